// Stand-in for Minecraft 1.21.5's TextFieldWidget (class_342): holds the text typed into it while focused.
package net.minecraft;

/**
 * Text is only appended and backspaced at its end, with no cursor, selection or other keys, unlike
 * the game's field.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370()) {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (method_25370() && keyCode == 259 && !text.isEmpty()) { // Backspace
            text = text.substring(0, text.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget("field \"" + text + "\"", this, method_25370() ? " (focused)" : "");
    }
}
