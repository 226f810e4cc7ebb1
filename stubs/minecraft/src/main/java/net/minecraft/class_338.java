// Stand-in for Minecraft 1.21.5's ChatHud (class_338): keeps every message it is given and prints it
// with the click and hover actions of its parts.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_338 {
    public final List<class_2561> messages = new CopyOnWriteArrayList<>();

    public void method_1812(class_2561 message) {
        messages.add(message);
        StringBuilder line = new StringBuilder("[chat] " + message.getString().replaceAll("\u00a7.", ""));
        if (message instanceof class_5250 text) {
            for (class_2561 part : text.siblings) {
                class_2583 style = ((class_5250) part).style;
                if (style.click() != null) {
                    line.append("  {click: ").append(style.click()).append('}');
                }
                if (style.hover() instanceof class_2568.class_10613 hover) {
                    line.append("  {hover: ").append(hover.comp_3510().getString().replaceAll("\u00a7.", "")).append('}');
                }
            }
        }
        System.out.println(line);
    }
}
