// Stand-in for Minecraft 1.21.5's DrawContext (class_332): draws no pixels, it records each text and widget drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing, unlike the game: fills and borders are ignored; text is logged without § codes,
 * returning x plus six per character.
 */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    private int text(String s, int x, int y, String how) {
        String plain = s.replaceAll("\u00a7.", "");
        drawn.add(how + "\"" + plain + "\" " + x + "," + y);
        return x + 6 * plain.length();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_25300(class_327 renderer, String s, int centerX, int y, int color) {
        text(s, centerX, y, "centred ");
    }

    public int method_25303(class_327 renderer, String s, int x, int y, int color) {
        return text(s, x, y, "");
    }

    public int method_51433(class_327 renderer, String s, int x, int y, int color, boolean shadow) {
        return text(s, x, y, "");
    }

    public int method_51439(class_327 renderer, class_2561 t, int x, int y, int color, boolean shadow) {
        return text(t.getString(), x, y, "");
    }

    /** Records a widget: its kind and label, position and size. */
    void widget(String label, class_339 w, String state) {
        drawn.add(label.replaceAll("\u00a7.", "") + " " + w.x + "," + w.y + " " + w.width + "\u00d7" + w.height + state);
    }
}
