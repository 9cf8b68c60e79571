/*
 * Each call collects the living entities within 20 blocks of the player and sends them to that
 * player in a SyncHyperIntuitionS2CPacket, as a map from entity id to a HyperIntuitionType byte.
 * When canUse fails or the HYPER_WILL_MODE effect is absent, an empty map is sent instead.
 */
package com.example.vongolafamily.ability.inherited.sky;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncHyperIntuitionS2CPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class HyperIntuitionHandler {
    private HyperIntuitionHandler() {
    }

    private static final double RANGE = 20.0D;

    public static void update(ServerPlayer player) {
        if (!InheritedSkyAbilityHelper.canUse(player) || !HyperDyingWillHandler.isActive(player)) {
            ModMessages.sendToPlayer(new SyncHyperIntuitionS2CPacket(new HashMap<>()), player);
            return;
        }

        // The box is inflated by RANGE on every axis; the filter then keeps only entities whose
        // squared distance is at most 400, cutting the cube down to a sphere.
        AABB searchBox = player.m_20191_().m_82400_(RANGE);
        List<LivingEntity> nearby = player.f_19853_.m_6443_(LivingEntity.class, searchBox,
                candidate -> candidate != player && candidate.m_6084_() && candidate.m_20280_(player) <= RANGE * RANGE);

        Map<Integer, Byte> sensed = new HashMap<>();
        for (LivingEntity entity : nearby) {
            sensed.put(entity.m_19879_(), classify(entity));
        }

        ModMessages.sendToPlayer(new SyncHyperIntuitionS2CPacket(sensed), player);
    }

    private static byte classify(LivingEntity entity) {
        // Checks run in order: players are PLAYER and Enemy types HOSTILE; a Mob with non-null
        // m_5448_ or type f_21641_ is also HOSTILE, and the rest PASSIVE.
        if (entity instanceof Player) {
            return HyperIntuitionType.PLAYER;
        }

        if (entity instanceof Enemy) {
            return HyperIntuitionType.HOSTILE;
        }

        if (entity instanceof Mob mob) {
            if (mob.m_5448_() != null) {
                return HyperIntuitionType.HOSTILE;
            }
            if (mob.m_6336_() == MobType.f_21641_) {
                return HyperIntuitionType.HOSTILE;
            }
        }

        return HyperIntuitionType.PASSIVE;
    }
}
