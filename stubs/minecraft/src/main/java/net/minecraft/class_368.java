// Stand-in for Minecraft 1.21.5's Toast (class_368) and its Visibility (class_369).
package net.minecraft;

public interface class_368 {
    Object field_2208 = new Object();

    void method_61989(class_374 manager, long time);

    class_369 method_61988();

    void method_1986(class_332 context, class_327 textRenderer, long startTime);

    default int method_29049() {
        return 160;
    }

    default int method_29050() {
        return 32;
    }

    default Object method_1987() {
        return field_2208;
    }

    enum class_369 {
        field_2210, // SHOW
        field_2209 // HIDE
    }
}
