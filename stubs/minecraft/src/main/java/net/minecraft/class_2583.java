// Stand-in for Minecraft 1.21.5's Style (class_2583): immutable, each with* call gives a new style.
package net.minecraft;

/**
 * Keeps only five of the game's Style parts; italic, font and the rest are missing.
 */
public record class_2583(class_124 color, Boolean bold, Boolean underline, class_2558 click, class_2568 hover) {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold, underline, click, hover);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, underline, click, hover);
    }

    public class_2583 method_30938(Boolean underline) {
        return new class_2583(color, bold, underline, click, hover);
    }

    public class_2583 method_10958(class_2558 click) {
        return new class_2583(color, bold, underline, click, hover);
    }

    public class_2583 method_10949(class_2568 hover) {
        return new class_2583(color, bold, underline, click, hover);
    }
}
