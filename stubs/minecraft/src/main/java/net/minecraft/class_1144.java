// Stand-in for Minecraft 1.21.5's SoundManager (class_1144): there is no sound device here.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1113 sound) {
    }
}
