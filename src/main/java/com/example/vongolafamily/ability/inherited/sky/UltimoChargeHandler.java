/*
 * Tracks the Ultimo charge state and cooldown entirely in the player's persistent data.
 * startCharging records a charging flag, start and end ticks 100 apart and the player's current
 * position under the lock keys, and plays the charge sound. stopCharging clears the flag and
 * removes the other keys. The cooldown is an absolute end tick written by startCooldown, which
 * UltimoAttackHandler.fire calls, and read by isCooldownActive.
 */
package com.example.vongolafamily.ability.inherited.sky;

import com.example.vongolafamily.sound.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

public class UltimoChargeHandler {
    public static final String CHARGING_KEY = "vongolafamily_ultimo_charging";
    public static final String CHARGE_START_KEY = "vongolafamily_ultimo_charge_start";
    public static final String CHARGE_END_KEY = "vongolafamily_ultimo_charge_end";
    public static final String COOLDOWN_END_KEY = "vongolafamily_ultimo_cooldown_end";
    public static final String LOCK_X_KEY = "vongolafamily_ultimo_lock_x";
    public static final String LOCK_Y_KEY = "vongolafamily_ultimo_lock_y";
    public static final String LOCK_Z_KEY = "vongolafamily_ultimo_lock_z";

    public static final int CHARGE_TICKS = 100; // 5 segundos
    public static final int COOLDOWN_TICKS = 20 * 60 * 5; // 5 minutos

    private UltimoChargeHandler() {
    }

    public static boolean isCharging(ServerPlayer player) {
        return player.getPersistentData().m_128471_(CHARGING_KEY);
    }

    public static void startCharging(ServerPlayer player) {
        long now = player.f_19853_.m_46467_();

        player.getPersistentData().m_128379_(CHARGING_KEY, true);
        player.getPersistentData().m_128356_(CHARGE_START_KEY, now);
        // The end tick is absolute: charging at tick 1000 ends at 1100.
        player.getPersistentData().m_128356_(CHARGE_END_KEY, now + CHARGE_TICKS);

        player.getPersistentData().m_128347_(LOCK_X_KEY, player.m_20185_());
        player.getPersistentData().m_128347_(LOCK_Y_KEY, player.m_20186_());
        player.getPersistentData().m_128347_(LOCK_Z_KEY, player.m_20189_());

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.ULTIMO_CHARGE.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
    }

    public static void stopCharging(ServerPlayer player) {
        player.m_20242_(false);

        player.getPersistentData().m_128379_(CHARGING_KEY, false);
        player.getPersistentData().m_128473_(CHARGE_START_KEY);
        player.getPersistentData().m_128473_(CHARGE_END_KEY);
        player.getPersistentData().m_128473_(LOCK_X_KEY);
        player.getPersistentData().m_128473_(LOCK_Y_KEY);
        player.getPersistentData().m_128473_(LOCK_Z_KEY);
    }

    public static boolean isCooldownActive(ServerPlayer player) {
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_END_KEY);
        // The comparison is strict, so the cooldown ends on the exact end tick: set at tick 1000,
        // it expires at tick 7000.
        return player.f_19853_.m_46467_() < cooldownEnd;
    }

    public static void startCooldown(ServerPlayer player) {
        player.getPersistentData().m_128356_(COOLDOWN_END_KEY, player.f_19853_.m_46467_() + COOLDOWN_TICKS);
    }

    public static long getRemainingChargeTicks(ServerPlayer player) {
        long end = player.getPersistentData().m_128454_(CHARGE_END_KEY);
        // Clamped at zero: with an end of 1100, tick 1050 gives 50 and tick 1200 gives 0.
        return Math.max(0L, end - player.f_19853_.m_46467_());
    }
}
