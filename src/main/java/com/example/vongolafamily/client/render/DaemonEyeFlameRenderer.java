/*
 * Spawns purple dust particles at a point just in front of and beside a player's eyes, using the
 * frame's partial tick. render first filters out cases where nothing should spawn.
 * getDaemonEyeWorldPosition then builds the point from the player's interpolated position and head
 * angles. Finally the particles are added to the client level.
 */
package com.example.vongolafamily.client.render;

import com.mojang.math.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class DaemonEyeFlameRenderer {

    /**
     * Dust colour given as red, green and blue fractions, with particle size 0.65; both spawns
     * share it.
     */
    private static final DustParticleOptions MIST_FLAME = new DustParticleOptions(
            new Vector3f(0.62F, 0.38F, 0.88F),
            0.65F
    );

    private DaemonEyeFlameRenderer() {}

    public static void render(AbstractClientPlayer player, float partialTicks) {
        Minecraft minecraft = Minecraft.m_91087_();

        // Without a client level there is nowhere to add particles.
        if (minecraft.f_91073_ == null) {
            return;
        }

        // Skips the client's own player when the options' camera type reports first person.
        if (minecraft.f_91074_ == player && minecraft.f_91066_.m_92176_().m_90612_()) {
            return;
        }

        // Throttles by the player's tick count. Odd ticks spawn nothing, even ticks spawn one
        // particle, and ticks divisible by 4 also spawn the higher one. For example, tick 6 gives
        // one particle and tick 8 gives two.
        if (player.f_19797_ % 2 != 0) {
            return;
        }

        Vec3 eyePos = getDaemonEyeWorldPosition(player, partialTicks);

        // Lower particle, 0.055 above the eye point, given an upward velocity of 0.006.
        minecraft.f_91073_.m_7106_(
                MIST_FLAME,
                eyePos.f_82479_,
                eyePos.f_82480_ + 0.055D,
                eyePos.f_82481_,
                0.0D,
                0.006D,
                0.0D
        );

        if (player.f_19797_ % 4 == 0) {
            minecraft.f_91073_.m_7106_(
                    MIST_FLAME,
                    eyePos.f_82479_,
                    eyePos.f_82480_ + 0.095D,
                    eyePos.f_82481_,
                    0.0D,
                    0.009D,
                    0.0D
            );
        }
    }

    private static Vec3 getDaemonEyeWorldPosition(AbstractClientPlayer player, float partialTicks) {
        // Position, head yaw and pitch are each blended between last tick and this tick by
        // partialTicks, so the point moves smoothly between ticks.
        double playerX = Mth.m_14139_(partialTicks, player.f_19790_, player.m_20185_());
        double playerY = Mth.m_14139_(partialTicks, player.f_19791_, player.m_20186_());
        double playerZ = Mth.m_14139_(partialTicks, player.f_19792_, player.m_20189_());

        float yaw = Mth.m_14189_(partialTicks, player.f_20886_, player.m_6080_());
        float pitch = Mth.m_14179_(partialTicks, player.f_19860_, player.m_146909_());

        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);

        double forward = 0.255D;
        double side = 0.095D;
        double heightFromEye = 0.015D;

        // The forward offset follows the look direction. Its horizontal part shrinks by
        // cos(pitch), and its vertical part is -sin(pitch) times 0.255. With yaw 0 and pitch 0,
        // forwardX = 0, forwardZ = 0.255 and forwardY = 0.
        double horizontal = Math.cos(pitchRad);

        double forwardX = -Math.sin(yawRad) * forward * horizontal;
        double forwardZ = Math.cos(yawRad) * forward * horizontal;
        double forwardY = -Math.sin(pitchRad) * forward;

        // Sideways unit vector perpendicular to the yaw; it ignores pitch. At yaw 0 it is (-1, 0),
        // which gives x = playerX - 0.095 and z = playerZ + 0.255.
        double sideX = -Math.cos(yawRad);
        double sideZ = -Math.sin(yawRad);

        double x = playerX + forwardX + sideX * side;
        // Height starts at the player's feet, adds the eye height from m_20192_ and 0.015, then
        // adds the pitch term.
        double y = playerY + player.m_20192_() + heightFromEye + forwardY;
        double z = playerZ + forwardZ + sideZ * side;

        return new Vec3(x, y, z);
    }
}
