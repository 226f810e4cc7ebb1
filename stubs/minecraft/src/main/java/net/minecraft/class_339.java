// Stand-in for Minecraft 1.21.5's ClickableWidget (class_339): a box that takes clicks while active.
package net.minecraft;

/**
 * Any button clicks it silently; the game's widget takes only left clicks and plays a sound.
 */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    public boolean field_22763 = true;
    protected final int x, y, width, height;
    protected final class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            onClick();
            return true;
        }
        return false;
    }

    protected void onClick() {
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }
}
