// Stand-in for Minecraft 1.21.5's ToastManager (class_374): keeps each toast, prints its draw once when
// it is added, and updates it each tick with the time since then until it hides.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_374 {
    /** The toasts shown, with the time each was added. */
    public final Map<class_368, Long> toasts = new ConcurrentHashMap<>();

    public void method_1999(class_368 toast) {
        toasts.put(toast, System.currentTimeMillis());
        class_332 context = new class_332();
        toast.method_1986(context, new class_327(), 0);
        System.out.println("[toast] " + String.join(" | ", context.drawn));
    }

    void tick() {
        toasts.forEach((toast, added) -> {
            toast.method_61989(this, System.currentTimeMillis() - added);
            if (toast.method_61988() == class_368.class_369.field_2209) {
                toasts.remove(toast);
            }
        });
    }
}
