/*
 * Casts Rolling Rain by spawning a vortex entity owned by the player. It first checks that the
 * player can use inherited Rain, that Rolling Rain is the selected stance, and that the cooldown
 * tick in persistent data has passed. The cooldown is stored only once the vortex is actually in
 * the world.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.rain.RollingRainVortexEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;

public final class InheritedRollingRainAbility {

    private static final String COOLDOWN_END = "vongolafamily_rolling_rain_cooldown_end";
    private static final int ACTIVE_TICKS = 5 * 20;
    private static final int COOLDOWN_AFTER_END_TICKS = 15 * 20;

    private InheritedRollingRainAbility() {
    }

    public static void tryUse(ServerPlayer player) {
        // Fails silently without a message, unlike the cooldown case below.
        if (!InheritedRainStanceManager.canUseInheritedRain(player)) {
            return;
        }

        if (InheritedRainStanceManager.getSelectedStance(player) != InheritedRainStance.ROLLING_RAIN) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        long readyAt = player.getPersistentData().m_128454_(COOLDOWN_END);
        if (now < readyAt) {
            double seconds = (readyAt - now) / 20.0;
            player.m_5661_(Component.m_237113_(String.format("Rolling Rain cooldown: %.1fs", seconds)), true);
            return;
        }

        RollingRainVortexEntity vortex = ModEntities.ROLLING_RAIN_VORTEX.get().m_20615_(player.f_19853_);
        // If the entity type can't create an instance, nothing happens and no cooldown is set.
        if (vortex == null) {
            return;
        }

        vortex.setOwner(player);
        if (!player.f_19853_.m_7967_(vortex)) {
            return;
        }

        // One stored end tick covers both the active time and the cooldown after it: 100 + 300 =
        // 400 ticks, so the next cast is possible 20 s after this one.
        player.getPersistentData().m_128356_(COOLDOWN_END, now + ACTIVE_TICKS + COOLDOWN_AFTER_END_TICKS);
        player.m_21011_(InteractionHand.MAIN_HAND, true);

        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_12518_, SoundSource.PLAYERS, 0.9F, 1.1F);
    }
}
