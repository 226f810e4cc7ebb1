// Stand-in for Minecraft 1.21.5's Element (class_364).
package net.minecraft;

/**
 * Lacks the game's mouse release, drag and key-release methods.
 */
public interface class_364 {
    void method_25365(boolean focused);

    boolean method_25370();

    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
