/*
 * Turns a pending zero-point blast into a trigger that fires on landing. The pending state is the
 * PENDING_KEY flag in the player's persistent data. Any end-of-tick check spent off the ground
 * sets AIRBORNE_KEY. The first later tick on the ground clears both flags, calls
 * ZeroPointBlastHandler.fire and then starts ZeroPointRecoveryHandler. While PENDING_KEY is set,
 * every fall event for the player gets a damage multiplier of zero.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.sky.ZeroPointBlastHandler;
import com.example.vongolafamily.ability.inherited.sky.ZeroPointRecoveryHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 待发状态下离地后再落地时释放零点爆破并开始恢复，期间免疫摔落伤害。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class ZeroPointBlastEvents {
    private static final String PENDING_KEY = "vongolafamily_zero_point_pending";
    private static final String AIRBORNE_KEY = "vongolafamily_zero_point_airborne";

    private ZeroPointBlastEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!player.getPersistentData().m_128471_(PENDING_KEY)) {
            return;
        }
        if (!player.m_20096_()) {
            player.getPersistentData().m_128379_(AIRBORNE_KEY, true);
            return;
        }
        // A player who is already standing when the blast becomes pending does not fire straight
        // away. They must leave the ground, and then land, first.
        if (!player.getPersistentData().m_128471_(AIRBORNE_KEY)) {
            return;
        }
        // Both flags are cleared before firing. This makes the blast fire once per pending
        // activation, even if the player stays on the ground on the ticks that follow.
        player.getPersistentData().m_128379_(PENDING_KEY, false);
        player.getPersistentData().m_128379_(AIRBORNE_KEY, false);
        player.f_19789_ = 0f;
        ZeroPointBlastHandler.fire(player);
        ZeroPointRecoveryHandler.startRecovery(player);
    }

    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.getPersistentData().m_128471_(PENDING_KEY)) {
            return;
        }
        // Fall damage is only zeroed while PENDING_KEY is set. Once the landing tick clears it,
        // later falls take normal damage.
        event.setDamageMultiplier(0f);
    }
}
