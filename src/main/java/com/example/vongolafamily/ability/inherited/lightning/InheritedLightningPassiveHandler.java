/*
 * Refreshes three short, hidden effects on server players who pass
 * InheritedLightningAbilityHelper.canUse. It runs at the END phase, only when the player's
 * f_19797_ counter is a multiple of 20, so the effects fade once the player stops qualifying.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedLightningPassiveHandler {
    private InheritedLightningPassiveHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 != 0) return;

        if (!InheritedLightningAbilityHelper.canUse(player)) {
            return;
        }

        applyPassive(player, MobEffects.f_19600_);
        applyPassive(player, MobEffects.f_19606_);
        applyPassive(player, MobEffects.f_19596_);
    }

    private static void applyPassive(ServerPlayer player, MobEffect effect) {
        // Duration 40, amplifier 0, with the ambient, particle and icon flags all false. If the
        // counter advances once per tick, 40 is twice the spacing of the modulo check, so each
        // refresh lands before the previous effect runs out.
        player.m_7292_(new MobEffectInstance(effect, 40, 0, false, false, false));
    }
}
