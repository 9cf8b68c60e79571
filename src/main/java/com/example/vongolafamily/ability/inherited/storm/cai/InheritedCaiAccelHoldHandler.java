/*
 * Maps each holding player's UUID to the tick of their last shot: start adds an entry, stop
 * removes it, and the end phase of each server tick fires a bullet for every entry whose 2-tick
 * interval has passed. Each shot re-checks that the player passes m_6084_, may use inherited Cai,
 * still has SUN selected and can pay one SUN fuel; any failure ends the hold.
 */
package com.example.vongolafamily.ability.inherited.storm.cai;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;
import com.example.vongolafamily.server.InheritedCaiFuelManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class InheritedCaiAccelHoldHandler {
    private static final int FIRE_INTERVAL_TICKS = 2;
    private static final int FUEL_PER_BULLET = 1;

    private static final Map<UUID, Long> FIRING_PLAYERS = new HashMap<>();

    private InheritedCaiAccelHoldHandler() {
    }

    public static void start(ServerPlayer player) {
        if (!InheritedCaiFuelManager.canUseInheritedCai(player)) {
            return;
        }

        if (InheritedCaiFuelManager.getSelectedFuel(player) != CaiFuelType.SUN) {
            return;
        }

        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.SUN, FUEL_PER_BULLET)) {
            return;
        }

        // Storing now minus 2 makes the gap equal FIRE_INTERVAL_TICKS, so the first check after
        // start fires at once instead of waiting two ticks.
        FIRING_PLAYERS.put(player.m_20148_(), player.f_19853_.m_46467_() - FIRE_INTERVAL_TICKS);
    }

    public static void stop(ServerPlayer player) {
        FIRING_PLAYERS.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (FIRING_PLAYERS.isEmpty()) {
            return;
        }

        // Keys are copied first because tickFiringPlayer can call stop, which removes from the map
        // during the loop.
        UUID[] players = FIRING_PLAYERS.keySet().toArray(new UUID[0]);

        for (UUID uuid : players) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(uuid);

            // Players no longer found by UUID are dropped from the map.
            if (player == null) {
                FIRING_PLAYERS.remove(uuid);
                continue;
            }

            tickFiringPlayer(player);
        }
    }

    private static void tickFiringPlayer(ServerPlayer player) {
        if (!player.m_6084_()) {
            stop(player);
            return;
        }

        if (!InheritedCaiFuelManager.canUseInheritedCai(player)) {
            stop(player);
            return;
        }

        if (InheritedCaiFuelManager.getSelectedFuel(player) != CaiFuelType.SUN) {
            stop(player);
            return;
        }

        long now = player.f_19853_.m_46467_();
        // The default of now gives a gap of 0, so a missing entry never fires.
        long lastShot = FIRING_PLAYERS.getOrDefault(player.m_20148_(), now);

        if (now - lastShot < FIRE_INTERVAL_TICKS) {
            return;
        }

        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.SUN, FUEL_PER_BULLET)) {
            stop(player);
            return;
        }

        // Fuel is checked and then consumed; a failed consume also ends the hold.
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.SUN, FUEL_PER_BULLET)) {
            stop(player);
            return;
        }

        InheritedSunStormAccelBulletEntity bullet =
                new InheritedSunStormAccelBulletEntity(
                        ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(),
                        player.f_19853_,
                        player
                );

        player.f_19853_.m_7967_(bullet);

        // The stored tick moves only after a bullet is spawned, so while held a shot fires every 2
        // ticks.
        FIRING_PLAYERS.put(player.m_20148_(), now);
    }
}
