// Stand-in for Minecraft 1.21.5's SoundManager (class_1144): there is no sound device, so it only counts what is played.
package net.minecraft;

public class class_1144 {
    public int played;

    public void method_4873(class_1113 sound) {
        played++;
    }
}
