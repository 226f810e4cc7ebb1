/*
 * Exposes method_37063 of class_437 to code that holds a class_437 instance but does not extend
 * it; casting that instance to this interface gives access to the generated invoker.
 */
package com.selnetix.joinify.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public interface ScreenInvoker {
    @Invoker("method_37063")
    <T extends class_364 & class_4068 & class_6379> T invokeAddRenderableWidget(T drawableElement);
}
