/*
 * Ends an inherited Hyper session once its effect is gone. At the end phase of each server player
 * tick, it checks the vongolafamily_inherited_hyper_active flag in persistent data. If the flag is
 * set and the HYPER_WILL_MODE check fails, it clears the flag and calls
 * HyperDyingWillHandler.startCooldown.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class InheritedHyperCooldownEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {

        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        boolean inheritedHyperActive =
                player.getPersistentData().m_128471_("vongolafamily_inherited_hyper_active");

        if (!inheritedHyperActive) {
            return;
        }

        // The flag is cleared before the cooldown starts, so startCooldown runs once per session;
        // later ticks stop at the flag check until something sets the flag again.
        if (!player.m_21023_(ModEffects.HYPER_WILL_MODE.get())) {

            player.getPersistentData().m_128379_(
                    "vongolafamily_inherited_hyper_active",
                    false
            );

            HyperDyingWillHandler.startCooldown(player);
        }
    }
}
