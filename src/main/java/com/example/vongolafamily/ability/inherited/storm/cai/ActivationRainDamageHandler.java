/*
 * Runs delayed area-damage zones added by create. Each zone sits in a shared static list, and the
 * end phase of every server tick ages it, waits out a warning period, then damages living entities
 * inside a horizontal circle every few ticks until its window closes. Zones keep the owner's UUID
 * and the dimension as text and look both up again on each pulse, so a zone keeps running after
 * its owner leaves.
 */
package com.example.vongolafamily.ability.inherited.storm.cai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class ActivationRainDamageHandler {
    private static final int WARNING_TICKS = 20;
    private static final int DAMAGE_DURATION_TICKS = 42;
    private static final int DAMAGE_INTERVAL_TICKS = 5;
    private static final int TOTAL_PULSES = 9;
    /**
     * With the timing below nine pulses land, about 40 damage per target in all (9 × 4.4444447).
     */
    private static final float DAMAGE_PER_PULSE = 4.4444447F;

    private static final List<RainZone> ACTIVE_ZONES = new ArrayList<>();

    private ActivationRainDamageHandler() {
    }

    public static void create(ServerPlayer owner, Vec3 center, double radius) {
        ACTIVE_ZONES.add(new RainZone(
                owner.m_20148_(),
                owner.f_19853_.m_46472_().m_135782_().toString(),
                center,
                radius
        ));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = event.getServer();
        Iterator<RainZone> iterator = ACTIVE_ZONES.iterator();

        while (iterator.hasNext()) {
            RainZone zone = iterator.next();
            // Age is raised before the checks, so ages 1 to 20 are the warning period and age 21
            // gives rainAge 0, the first pulse.
            zone.age++;

            if (zone.age <= WARNING_TICKS) {
                continue;
            }

            int rainAge = zone.age - WARNING_TICKS - 1;

            // Pulses fall at rainAge 0, 5 … 40; the zone is dropped at rainAge 42, which is age
            // 63.
            if (rainAge >= DAMAGE_DURATION_TICKS) {
                iterator.remove();
                continue;
            }

            if (rainAge % DAMAGE_INTERVAL_TICKS != 0) {
                continue;
            }

            ServerLevel level = findLevel(server, zone.dimension);

            // A dimension that is no longer loaded discards the zone instead of leaving it
            // waiting.
            if (level == null) {
                iterator.remove();
                continue;
            }

            ServerPlayer owner = server.m_6846_().m_11259_(zone.owner);
            // An offline owner falls back to DamageSource.f_19319_, and the filter below then
            // excludes no one.
            DamageSource source = owner != null
                    ? DamageSource.m_19344_(owner)
                    : DamageSource.f_19319_;

            // The box reaches 2 below and 4 above the centre; the circle test then trims its
            // corners, e.g. radius 3 rejects a target at dx 3, dz 1 because 10 exceeds 9.
            AABB searchBox = new AABB(
                    zone.center.f_82479_ - zone.radius,
                    zone.center.f_82480_ - 2.0D,
                    zone.center.f_82481_ - zone.radius,
                    zone.center.f_82479_ + zone.radius,
                    zone.center.f_82480_ + 4.0D,
                    zone.center.f_82481_ + zone.radius
            );

            List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    searchBox,
                    entity -> entity.m_6084_() && (owner == null || entity != owner)
            );

            double radiusSquared = zone.radius * zone.radius;

            for (LivingEntity target : targets) {
                double dx = target.m_20185_() - zone.center.f_82479_;
                double dz = target.m_20189_() - zone.center.f_82481_;

                if (dx * dx + dz * dz > radiusSquared) {
                    continue;
                }

                if (target.m_21254_()) {
                    target.m_5810_();
                }

                target.f_19802_ = 0;
                target.m_6469_(source, DAMAGE_PER_PULSE);
            }
        }
    }

    /**
     * Matches the level key's text form, the same form create stored; returns null when no loaded
     * level matches.
     */
    private static ServerLevel findLevel(MinecraftServer server, String dimension) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_().m_135782_().toString().equals(dimension)) {
                return level;
            }
        }

        return null;
    }

    private static class RainZone {
        private final UUID owner;
        private final String dimension;
        private final Vec3 center;
        private final double radius;
        private int age = 0;

        private RainZone(UUID owner, String dimension, Vec3 center, double radius) {
            this.owner = owner;
            this.dimension = dimension;
            this.center = center;
            this.radius = radius;
        }
    }
}
