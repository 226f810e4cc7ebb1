// Stand-in for Minecraft 1.21.5's Screen (class_437): its widgets, clicks that reach and focus them,
// keys and typing for the focused one, and Esc that closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Esc closes even if method_25421 returns false, and scrolls reach no child; the game's Screen
 * checks that first, passes scrolls to the hovered child, and moves focus with Tab and arrow keys.
 */
public abstract class class_437 implements class_364, class_4068 {
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    private boolean focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.textRenderer;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : List.copyOf(children)) {
            ((class_4068) child).method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                children.forEach(c -> c.method_25365(c == child));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { // Esc
            method_25419();
            return true;
        }
        return children.stream().anyMatch(c -> c.method_25370() && c.method_25404(keyCode, scanCode, modifiers));
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return children.stream().anyMatch(c -> c.method_25370() && c.method_25400(chr, modifiers));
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
