// Stand-in for Minecraft 1.21.5's LanguageManager (class_1076).
package net.minecraft;

public class class_1076 {
    private String language = "en_us";

    public String method_4669() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
