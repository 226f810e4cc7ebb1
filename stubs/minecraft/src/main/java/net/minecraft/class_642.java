// Stand-in for Minecraft 1.21.5's ServerInfo (class_642).
package net.minecraft;

public class class_642 {
    public class_642(String name, String address, class_8678 serverType) {
    }

    public enum class_8678 {
        field_45611 // OTHER
    }
}
