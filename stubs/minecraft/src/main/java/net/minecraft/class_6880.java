// Stand-in for Minecraft 1.21.5's RegistryEntry (class_6880) and its Reference (class_6883).
package net.minecraft;

public interface class_6880<T> {
    class class_6883<T> implements class_6880<T> {
        public final T value;

        public class_6883(T value) {
            this.value = value;
        }
    }
}
