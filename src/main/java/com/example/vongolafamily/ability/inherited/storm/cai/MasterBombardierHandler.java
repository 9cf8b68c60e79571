/*
 * Cancels attack events aimed at server players who pass the inherited Cai check, but only when
 * the damage source passes m_19372_; other sources, other players and entities that are not a
 * ServerPlayer are left alone.
 */
package com.example.vongolafamily.ability.inherited.storm.cai;

import com.example.vongolafamily.server.InheritedCaiFuelManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class MasterBombardierHandler {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!InheritedCaiFuelManager.canUseInheritedCai(player)) {
            return;
        }

        if (event.getSource().m_19372_()) {
            event.setCanceled(true);
        }
    }
}
