/*
 * Holds the set's state machine, stored entirely in the player's persistent data so it survives
 * across ticks and sessions. tryStart acts as a toggle: it ends an active set, ignores calls
 * during a transformation, reports any remaining cooldown, or else begins a 62-tick
 * transformation. The tick handler later calls activate, which picks the duration from the hyper
 * level, syncs the client and records the end tick. Deactivate clears the state, syncs the client,
 * plays a sound and starts the cooldown. The combat, tick and particle code all check isActive, so
 * the active flag switches those effects on and off.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.sound.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

public final class InheritedThunderSetLogic {
    private InheritedThunderSetLogic() {
    }

    private static final String TRANSFORMING_KEY = "vongolafamily_inherited_thunder_set_transforming";
    private static final String ACTIVATE_TICK_KEY = "vongolafamily_inherited_thunder_set_activate_tick";
    private static final String ACTIVE_KEY = "vongolafamily_inherited_thunder_set_active";

    /**
     * The end and saved-remaining keys are public because the tick handler also reads and writes
     * them.
     */
    public static final String COOLDOWN_END_KEY = "vongolafamily_inherited_thunder_set_cooldown_end";
    public static final String END_TICK_KEY = "vongolafamily_inherited_thunder_set_end";
    public static final String SAVED_REMAINING_TICKS_KEY = "vongolafamily_inherited_thunder_set_saved_remaining";

    /**
     * All durations are in game ticks: at 20 ticks per second, the normal set lasts 5 minutes, the
     * mastered set 10 minutes, and the cooldown 2 minutes.
     */
    public static final int TRANSFORMATION_TICKS = 62;
    public static final int NORMAL_DURATION_TICKS = 6000;
    public static final int MASTERED_DURATION_TICKS = 12000;
    public static final int MASTERED_HYPER_WILL_LEVEL = 30;
    public static final int COOLDOWN_TICKS = 2400;

    public static void tryStart(ServerPlayer player) {
        if (!InheritedLightningAbilityHelper.canUse(player)) {
            return;
        }

        // Pressing while the set is active ends it, which also starts the cooldown.
        if (isActive(player)) {
            deactivate(player);
            return;
        }

        if (isTransforming(player)) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        // A missing key reads as 0, so a player who has never used the set is past any cooldown.
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_END_KEY);

        if (now < cooldownEnd) {
            long ticksLeft = cooldownEnd - now;
            // Rounds up to whole seconds: 21 ticks left shows as 2s and 20 ticks as 1s, so the
            // message never reads 0s while the player is blocked.
            long secondsLeft = (ticksLeft + 19L) / 20L;

            player.m_5661_(
                    Component.m_237113_("Inherited Thunder Set: " + secondsLeft + "s"),
                    true
            );

            return;
        }

        player.getPersistentData().m_128379_(TRANSFORMING_KEY, true);
        // Example: if started at game time 1000, the set activates at the first end-of-tick at or
        // after 1062.
        player.getPersistentData().m_128356_(ACTIVATE_TICK_KEY, now + TRANSFORMATION_TICKS);

        InheritedThunderSetHandler.playTransformationSound(player);
    }

    public static boolean isTransforming(ServerPlayer player) {
        return player.getPersistentData().m_128471_(TRANSFORMING_KEY);
    }

    public static boolean isActive(ServerPlayer player) {
        return player.getPersistentData().m_128471_(ACTIVE_KEY);
    }

    public static long getActivationTick(ServerPlayer player) {
        return player.getPersistentData().m_128454_(ACTIVATE_TICK_KEY);
    }

    public static long getEndTick(ServerPlayer player) {
        return player.getPersistentData().m_128454_(END_TICK_KEY);
    }

    public static void clearTransformation(ServerPlayer player) {
        player.getPersistentData().m_128473_(TRANSFORMING_KEY);
        player.getPersistentData().m_128473_(ACTIVATE_TICK_KEY);
    }

    public static void activate(ServerPlayer player) {
        // Cleared before the access check, so a refused activation does not leave the player stuck
        // in the transformation.
        clearTransformation(player);

        if (!InheritedLightningAbilityHelper.canUse(player)) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        int hyperWillLevel = player.getPersistentData().m_128451_("vongolafamily_hyper_level");
        // A level of 30 or above gets 12000 ticks, while 29 gets 6000; a missing level reads as 0.
        int durationTicks = hyperWillLevel >= MASTERED_HYPER_WILL_LEVEL
                ? MASTERED_DURATION_TICKS
                : NORMAL_DURATION_TICKS;

        ModMessages.sendToPlayer(new SyncInheritedThunderSetS2CPacket(true, durationTicks), player);

        player.getPersistentData().m_128379_(ACTIVE_KEY, true);

        // Drops any value saved at an earlier logout, so the next login resumes from this new end
        // tick instead.
        player.getPersistentData().m_128473_(SAVED_REMAINING_TICKS_KEY);
        player.getPersistentData().m_128356_(END_TICK_KEY, now + durationTicks);

        InheritedThunderSetHandler.spawnHarmlessLightning(player);

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.INHERITED_THUNDER_SET_ACTIVATE.get(),
                SoundSource.MASTER,
                4.0F,
                1.0F
        );
    }

    public static void deactivate(ServerPlayer player) {
        clearTransformation(player);

        // Read after the transformation is cleared but before the flag is reset; it decides
        // whether the rest of the method runs.
        boolean wasActive = isActive(player);

        player.getPersistentData().m_128379_(ACTIVE_KEY, false);
        player.getPersistentData().m_128473_(END_TICK_KEY);

        // Cancelling a transformation, or calling this on an inactive player, stops here with no
        // sound, packet or cooldown.
        if (!wasActive) {
            return;
        }

        player.getPersistentData().m_128473_(SAVED_REMAINING_TICKS_KEY);

        ModMessages.sendToPlayer(new SyncInheritedThunderSetS2CPacket(false, 0), player);

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.INHERITED_THUNDER_SET_DEACTIVATE.get(),
                SoundSource.MASTER,
                4.0F,
                1.0F
        );

        // The cooldown counts from the moment of deactivation, whether that came from a toggle,
        // expiry or loss of access.
        player.getPersistentData().m_128356_(
                COOLDOWN_END_KEY,
                player.f_19853_.m_46467_() + COOLDOWN_TICKS
        );
    }

    public static void tickVisualParticles(ServerPlayer player) {
        if (!isActive(player)) {
            return;
        }

        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        // Particles are emitted only on every fourth player tick. The modulo-8 blocks add more on
        // every other such tick, so 4 particles spawn on the other emitting ticks and 9 on
        // multiples of 8.
        if ((player.f_19797_ % 4) != 0) {
            return;
        }

        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();

        // The yaw is turned into a sine and cosine once, so every offset below rotates with the
        // player's facing.
        double radians = Math.toRadians(player.m_146908_());

        double sin = Math.sin(radians);
        double cos = Math.cos(radians);

        spawnThunderEndRod(level, x, y, z, sin, cos, -0.58D, 1.30D, 0.02D);
        spawnThunderEndRod(level, x, y, z, sin, cos, 0.58D, 1.30D, 0.02D);

        if ((player.f_19797_ % 8) == 0) {
            spawnThunderEndRod(level, x, y, z, sin, cos, -0.54D, 1.05D, 0.03D);
            spawnThunderEndRod(level, x, y, z, sin, cos, 0.54D, 1.05D, 0.03D);
        }

        if ((player.f_19797_ % 8) == 0) {
            spawnThunderEndRod(level, x, y, z, sin, cos, 0.28D, 1.12D, -0.13D);
        }

        spawnThunderEndRod(level, x, y, z, sin, cos, -0.30D, 0.55D, 0.01D);
        spawnThunderEndRod(level, x, y, z, sin, cos, 0.30D, 0.55D, 0.01D);

        if ((player.f_19797_ % 8) == 0) {
            spawnThunderEndRod(level, x, y, z, sin, cos, -0.27D, 0.22D, -0.03D);
            spawnThunderEndRod(level, x, y, z, sin, cos, 0.27D, 0.22D, -0.03D);
        }
    }

    private static void spawnThunderEndRod(
            ServerLevel level,
            double playerX,
            double playerY,
            double playerZ,
            double sin,
            double cos,
            double localX,
            double localY,
            double localZ
    ) {
        // Rotate the local offset by the player's yaw
        double worldX = playerX + (localX * cos) - (localZ * sin);
        double worldZ = playerZ + (localX * sin) + (localZ * cos);
        double worldY = playerY + localY;

        // Each call sends one particle with a spread of 0.07 per axis. Example of the rotation: at
        // a yaw of 90 degrees, sin is 1 and cos is 0, so a local offset of (0.58, 1.30, 0.02)
        // lands at x minus 0.02 and z plus 0.58.
        level.m_8767_(
                ParticleTypes.f_123810_,
                worldX,
                worldY,
                worldZ,
                1,
                0.07D,
                0.07D,
                0.07D,
                0.003D
        );
    }

    public static void resetCooldown(ServerPlayer player) {
        // Zero is at or below any game time, so the next tryStart passes the cooldown check at
        // once.
        player.getPersistentData().m_128356_(COOLDOWN_END_KEY, 0L);
    }
}
