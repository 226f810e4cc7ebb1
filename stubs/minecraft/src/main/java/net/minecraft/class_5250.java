// Stand-in for Minecraft 1.21.5's MutableText (class_5250): a literal with a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a literal; the game's text can also hold translatable content.
 */
public class class_5250 implements class_2561 {
    public final String literal;
    public class_2583 style = class_2583.field_24360;
    public final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }
}
