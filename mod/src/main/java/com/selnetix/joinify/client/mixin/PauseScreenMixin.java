/*
 * Appends a "Joinify Social" button to the screen class_433 once its method_25426 has run;
 * pressing the button opens JoinifyScreen through field_22787.method_1507.
 */
package com.selnetix.joinify.client.mixin;

import com.selnetix.joinify.client.screen.JoinifyScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_433.class)
public abstract class PauseScreenMixin extends class_437 {

    protected PauseScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * TAIL places this call at the end of method_25426, after the target's own body has run.
     */
    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void addJoinifyButton(CallbackInfo ci) {
        // Calculate x and y based on current screen dimensions
        int x = this.field_22789 / 2 - 102;
        int y = this.field_22790 / 4 + 144 - 16;

        class_4185 joinifyButton = class_4185.method_46430(class_2561.method_43470("Joinify Social"), button -> {
            this.field_22787.method_1507(new JoinifyScreen());
        }).method_46434(x, y, 204, 20).method_46431();

        this.method_37063(joinifyButton);
    }
}
