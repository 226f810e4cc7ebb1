/*
 * Toast that shows a title and a description in a 180 by 32 box with a filled background and a
 * border. method_61989 stores the time value it is handed. method_61988 answers field_2210 until
 * that value reaches 7000, and field_2209 from then on. send is the entry point for other code.
 */
package com.selnetix.joinify.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;

/**
 * Custom Joinify toast.
 */
@Environment(EnvType.CLIENT)
public class JoinifyNotificationToast implements class_368 {

    private final class_2561 title;
    private final class_2561 description;
    private long lastTimeElapsed = 0;

    public JoinifyNotificationToast(class_2561 title, class_2561 description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public void method_61989(class_374 manager, long started) {
        // Despite the field's name, this holds the latest started value supplied by the caller;
        // method_61988 compares it against 7000.
        this.lastTimeElapsed = started;
    }

    @Override
    public class_368.class_369 method_61988() {
        return lastTimeElapsed < 7000
                ? class_368.class_369.field_2210
                : class_368.class_369.field_2209;
    }

    @Override
    public void method_1986(class_332 g, class_327 textRenderer, long started) {
        int width = this.method_29049();
        int height = this.method_29050();
        // Translucent background
        g.method_25294(0, 0, width, height, 0xEE111111);
        // Joinify theme border
        g.method_49601(0, 0, width, height, 0xFFD665E0);

        g.method_51439(textRenderer, this.title, 10, 6, 0xFFFFFF, false);
        g.method_51439(textRenderer, this.description, 10, 18, 0xAAAAAA, false);
    }

    @Override
    public int method_29049() {
        return 180;
    }

    @Override
    public int method_29050() {
        return 32;
    }

    public Object method_1987() {
        return class_368.field_2208;
    }

    // Static Helper for cleaner usage
    public static void send(String title, String body) {
        // The toast is built and queued inside the task passed to execute on the class_310
        // instance, not directly in the calling code.
        class_310.method_1551().execute(() -> {
            class_310.method_1551().method_1566().method_1999(
                new JoinifyNotificationToast(class_2561.method_43470(title), class_2561.method_43470(body))
            );
        });
    }
}
