// Stand-in for Minecraft 1.21.5's TitleScreen (class_442).
package net.minecraft;

/**
 * Singleplayer starts a world directly instead of opening world selection.
 */
public class class_442 extends class_437 {
    public class_442() {
        this(false);
    }

    public class_442(boolean doBackgroundFade) {
        this(doBackgroundFade, null);
    }

    public class_442(boolean doBackgroundFade, class_8020 logoDrawer) {
        super(class_2561.method_43470("Title Screen"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), b -> field_22787.startWorld())
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 48, 200, 20).method_46431());
    }
}
