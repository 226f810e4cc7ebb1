/*
 * Injects an empty callback at the start of a MinecraftServer method, so the hook runs but changes
 * nothing.
 */
package com.selnetix.joinify.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class ExampleMixin {
	@Inject( method = "method_3735()V", at = @At("HEAD"))
	private void init(CallbackInfo info) {
	}
}
