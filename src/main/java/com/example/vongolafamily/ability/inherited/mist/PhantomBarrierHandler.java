/*
 * Keeps, per player UUID, the mirror entities forming that player's phantom barrier in a static
 * in-memory map. createBarrier replaces any earlier barrier with three fresh mirrors;
 * hasActiveBarrier answers from the mirrors' live state; removeBarrier and shatterBarrier drop the
 * entry, then dismiss or shatter the mirrors still alive.
 */
package com.example.vongolafamily.ability.inherited.mist;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.mist.PhantomBarrierMirrorEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PhantomBarrierHandler {
    private PhantomBarrierHandler() {
    }

    private static final Map<UUID, List<PhantomBarrierMirrorEntity>> ACTIVE_BARRIERS = new HashMap<>();

    public static boolean createBarrier(ServerPlayer player) {
        // Clearing first means a player never has two sets of mirrors tracked at once.
        removeBarrier(player, true);

        List<PhantomBarrierMirrorEntity> mirrors = new ArrayList<>();
        // Each mirror gets its index 0 to 2 along with the level and owning player.
        for (int i = 0; i < 3; i++) {
            PhantomBarrierMirrorEntity mirror = new PhantomBarrierMirrorEntity(
                    ModEntities.PHANTOM_BARRIER_MIRROR.get(),
                    player.f_19853_,
                    player,
                    i
            );
            player.f_19853_.m_7967_(mirror);
            mirrors.add(mirror);
        }

        ACTIVE_BARRIERS.put(player.m_20148_(), mirrors);
        // Always reports success.
        return true;
    }

    public static boolean hasActiveBarrier(ServerPlayer player) {
        List<PhantomBarrierMirrorEntity> mirrors = ACTIVE_BARRIERS.get(player.m_20148_());
        if (mirrors == null || mirrors.isEmpty()) {
            return false;
        }

        // One alive, non-shattering mirror is enough; when none remain, the stale entry is removed
        // so later calls stop at the null test.
        for (PhantomBarrierMirrorEntity mirror : mirrors) {
            if (mirror != null && mirror.m_6084_() && !mirror.isShattering()) {
                return true;
            }
        }

        ACTIVE_BARRIERS.remove(player.m_20148_());
        return false;
    }

    /**
     * Returns the stored list itself, or null when the player has no barrier.
     */
    public static List<PhantomBarrierMirrorEntity> getMirrors(ServerPlayer player) {
        return ACTIVE_BARRIERS.get(player.m_20148_());
    }

    public static void removeBarrier(ServerPlayer player, boolean dismissEntities) {
        // The entry is removed even when dismissEntities is false, leaving any mirrors running
        // untracked.
        List<PhantomBarrierMirrorEntity> mirrors = ACTIVE_BARRIERS.remove(player.m_20148_());
        if (mirrors == null) {
            return;
        }

        if (dismissEntities) {
            for (PhantomBarrierMirrorEntity mirror : mirrors) {
                if (mirror != null && mirror.m_6084_()) {
                    mirror.dismiss();
                }
            }
        }
    }

    public static void shatterBarrier(ServerPlayer player) {
        List<PhantomBarrierMirrorEntity> mirrors = ACTIVE_BARRIERS.remove(player.m_20148_());
        if (mirrors == null) {
            return;
        }

        for (PhantomBarrierMirrorEntity mirror : mirrors) {
            if (mirror != null && mirror.m_6084_()) {
                mirror.shatter();
            }
        }
    }
}
