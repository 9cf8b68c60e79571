/*
 * Keeps a static list of short-lived mist clouds and redraws each one on every server tick.
 * spawnCloud registers a cloud and sends an opening burst of particles. The END phase of each
 * server tick ages every cloud and drops it once expired or once its level's m_7654_ returns null;
 * the rest go to renderCloudTick. That method widens each cloud over its first ten ticks and thins
 * it out over its last forty.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SprayingRainFogHandler {
    private SprayingRainFogHandler() {
    }

    /**
     * Age is incremented before this limit is checked, so a cloud is drawn at ages 1 through 99
     * and removed on the tick it reaches 100.
     */
    private static final int FOG_DURATION_TICKS = 100;
    private static final int EXPAND_TICKS = 10;
    private static final int FADE_START_TICKS = 60;
    private static final double MAX_RADIUS = 6.0D;
    private static final int PARTICLES_PER_TICK = 36;
    private static final DustParticleOptions BLUE_MIST = new DustParticleOptions(new Vector3f(0.55F, 0.82F, 1.00F), 1.7F);
    private static final DustParticleOptions PALE_MIST = new DustParticleOptions(new Vector3f(0.82F, 0.94F, 1.00F), 1.5F);
    /**
     * One list shared by every level; spawnCloud appends to it and entries leave only through
     * onServerTick's iterator.
     */
    private static final List<Cloud> CLOUDS = new ArrayList<>();

    public static void spawnCloud(ServerLevel level, Vec3 center) {
        CLOUDS.add(new Cloud(level, center));
        level.m_8767_(ParticleTypes.f_123759_, center.f_82479_, center.f_82480_ + 1.0D, center.f_82481_, 40, 0.8D, 0.5D, 0.8D, 0.03D);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase advances clouds, so each cloud ages once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Iterator<Cloud> iterator = CLOUDS.iterator();
        while (iterator.hasNext()) {
            Cloud cloud = iterator.next();
            cloud.age++;

            if (cloud.age >= FOG_DURATION_TICKS) {
                iterator.remove();
                continue;
            }

            ServerLevel level = cloud.level;
            if (level.m_7654_() == null) {
                iterator.remove();
                continue;
            }

            renderCloudTick(cloud);
        }
    }

    private static void renderCloudTick(Cloud cloud) {
        ServerLevel level = cloud.level;
        // Radius grows linearly to MAX_RADIUS over EXPAND_TICKS: at age 5 it is 3.0, and from age
        // 10 on it stays 6.0.
        double expansion = Math.min(1.0D, cloud.age / (double) EXPAND_TICKS);
        double radius = MAX_RADIUS * expansion;
        // After FADE_START_TICKS the particle count shrinks linearly: age 80 gives fade 0.5 and 18
        // particles; age 99 gives 0.9, truncated to 0, so the floor of 1 applies.
        double fade = cloud.age <= FADE_START_TICKS ? 1.0D : (FOG_DURATION_TICKS - cloud.age) / (double) (FOG_DURATION_TICKS - FADE_START_TICKS);
        int count = Math.max(1, (int) (PARTICLES_PER_TICK * fade));

        for (int i = 0; i < count; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // Taking the square root of the random value spreads points evenly over the disc's
            // area instead of bunching them at the center.
            double distance = Math.sqrt(level.f_46441_.m_188500_()) * radius;

            double x = cloud.center.f_82479_ + Math.cos(angle) * distance;
            double y = cloud.center.f_82480_ + 0.15D + level.f_46441_.m_188500_() * 2.3D;
            double z = cloud.center.f_82481_ + Math.sin(angle) * distance;

            // Cycle of four: i%4 values 0 and 1 pick the two vanilla particle types, 2 picks
            // BLUE_MIST and 3 picks PALE_MIST.
            if (i % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0.12D, 0.08D, 0.12D, 0.005D);
            } else if (i % 4 == 1) {
                level.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0.08D, 0.08D, 0.08D, 0.005D);
            } else {
                level.m_8767_(i % 2 == 0 ? BLUE_MIST : PALE_MIST, x, y, z, 1, 0.08D, 0.08D, 0.08D, 0.0D);
            }
        }
    }

    private static final class Cloud {
        final ServerLevel level;
        final Vec3 center;
        int age;

        Cloud(ServerLevel level, Vec3 center) {
            this.level = level;
            this.center = center;
        }
    }
}
