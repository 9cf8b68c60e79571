/*
 * Records, per player id, the tick at which an arrow was fired, and answers at most once per tick
 * whether particles should still spawn. notifyFired must run first, and the two static maps are
 * shared by both methods.
 */
package com.example.vongolafamily.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class CaiFlameArrowVisualHandler {

    private static final Map<Integer, Long> FIRING_TIMES = new HashMap<>();
    private static final Map<Integer, Long> LAST_PARTICLE_TICKS = new HashMap<>();

    private CaiFlameArrowVisualHandler() {
    }

    public static void notifyFired(int playerId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        FIRING_TIMES.put(playerId, mc.f_91073_.m_46467_());
        // Clearing the last-particle tick lets a refire within the same tick spawn particles
        // again.
        LAST_PARTICLE_TICKS.remove(playerId);
    }

    public static boolean shouldSpawnParticles(int playerId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return false;

        Long firedAt = FIRING_TIMES.get(playerId);
        if (firedAt == null) return false;

        long now = mc.f_91073_.m_46467_();

        // Particles are only shown during the first 10 ticks after firing, at most once per tick
        if (now < firedAt || now - firedAt >= 10L) {
            FIRING_TIMES.remove(playerId);
            LAST_PARTICLE_TICKS.remove(playerId);
            return false;
        }

        Long lastTick = LAST_PARTICLE_TICKS.get(playerId);
        // Example: fired at 100, calls at ticks 100 through 109 each return true once, and the
        // call at 110 removes both entries.
        if (lastTick != null && lastTick == now) return false;

        LAST_PARTICLE_TICKS.put(playerId, now);
        return true;
    }
}
