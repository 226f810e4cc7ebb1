/*
 * Adds a "Joinify Social" button to class_442 at the end of its method_25426; pressing it opens
 * JoinifyScreen through class_310.method_1551().method_1507. This mixin does not extend class_437,
 * so it casts itself to reach the screen fields and calls method_37063 through ScreenInvoker.
 */
package com.selnetix.joinify.client.mixin;

import com.selnetix.joinify.client.screen.JoinifyScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects the Joinify button into the main title screen.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = class_442.class, priority = 1500)
public class TitleScreenMixin {

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // The double cast through Object is needed because the compiler sees this as
        // TitleScreenMixin, which is unrelated to class_437; at runtime the instance is the target
        // screen.
        class_437 self = (class_437) (Object) this;

        // Button sits at the right edge, vertically centred
        class_4185 joinifyButton = class_4185.method_46430(
                class_2561.method_43470("\u00a7dJoinify Social"),
                button -> {
                    class_310.method_1551().method_1507(new JoinifyScreen());
                })
                .method_46434(self.field_22789 - 110, self.field_22790 / 2, 100, 20)
                .method_46431();

        ((ScreenInvoker) self).invokeAddRenderableWidget(joinifyButton);
    }
}
