// Stand-in for Minecraft 1.21.5's GameMenuScreen (class_433): the pause menu.
package net.minecraft;

/**
 * Lacks all buttons but Back to Game.
 */
public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), b -> method_25419())
                .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 24 - 16, 204, 20).method_46431());
    }
}
