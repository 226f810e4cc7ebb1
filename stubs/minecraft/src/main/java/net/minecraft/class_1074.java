// Stand-in for Minecraft 1.21.5's I18n (class_1074): of the game's translations only the language name is known here.
package net.minecraft;

public class class_1074 {
    public static String method_4662(String key, Object... args) {
        if (key.equals("language.name")) {
            return class_310.method_1551().method_1526().method_4669().equals("id_id") ? "Bahasa Indonesia" : "English";
        }
        return key;
    }
}
