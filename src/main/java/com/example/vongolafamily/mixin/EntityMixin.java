/*
 * Overrides the color returned by Entity.getTeamColor. An entity in DevilsEyeClientState takes
 * priority; failing that, the type byte from HyperIntuitionClientState picks a color. With
 * neither, the original method runs unchanged.
 */
package com.example.vongolafamily.mixin;

import com.example.vongolafamily.client.DevilsEyeClientState;
import com.example.vongolafamily.client.HyperIntuitionClientState;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {
    /**
     * Injected at HEAD and cancellable, so setting a return value skips the original body
     * entirely.
     */
    @Inject(method = "getTeamColor", at = @At("HEAD"), cancellable = true)
    private void vongolafamily$hyperIntuitionColor(CallbackInfoReturnable<Integer> cir) {
        Entity entity = (Entity) (Object) this;

        // Devil's Eye: purple (#B56CFF).
        if (DevilsEyeClientState.contains(entity.m_19879_())) {
            cir.setReturnValue(0xB56CFF);
            return;
        }

        // Type 2 maps to 0xFF0000, 1 to 0x0000FF, and any other non-null value to 0xFFFFFF. Null
        // means no override.
        Byte type = HyperIntuitionClientState.getType(entity.m_19879_());
        if (type == null) {
            return;
        }
        if (type == 2) {
            cir.setReturnValue(0xFF0000);
        } else if (type == 1) {
            cir.setReturnValue(0x0000FF);
        } else {
            cir.setReturnValue(0xFFFFFF);
        }
    }
}
