/*
 * Keeps a player's inherited flame pool as an integer in persistent player data, capped at
 * MAX_FLAMES, with a separate fractional accumulator so that regeneration can add less than one
 * flame per call. Reads and writes clamp the pool to 0..MAX_FLAMES, and a player with no stored
 * value starts full.
 */
package com.example.vongolafamily.ability.inherited;

import net.minecraft.server.level.ServerPlayer;

public class InheritedFlameHandler {

    public static final String FLAMES_KEY = "vongolafamily_inherited_flames";
    public static final String REGEN_ACCUMULATOR_KEY = "vongolafamily_inherited_flame_regen_accumulator";
    public static final int MAX_FLAMES = 1000;

    /**
     * A missing entry is written as full and returned, so the first read gives 1000; stored values
     * out of range are clamped on read but not rewritten.
     */
    public static int getFlames(ServerPlayer player) {
        if (!player.getPersistentData().m_128441_(FLAMES_KEY)) {
            player.getPersistentData().m_128405_(FLAMES_KEY, MAX_FLAMES);
            return MAX_FLAMES;
        }
        int amt = player.getPersistentData().m_128451_(FLAMES_KEY);
        return Math.max(0, Math.min(amt, MAX_FLAMES));
    }

    public static void setFlames(ServerPlayer player, int amount) {
        int clamped = Math.max(0, Math.min(amount, MAX_FLAMES));
        player.getPersistentData().m_128405_(FLAMES_KEY, clamped);
    }

    /**
     * Rounded whole percent: 555 flames gives 55.5, which rounds to 56.
     */
    public static int getPercent(ServerPlayer player) {
        int flames = getFlames(player);
        return (int) Math.round((flames / (double) MAX_FLAMES) * 100.0);
    }

    /**
     * Zero or negative requests succeed without spending anything; otherwise nothing is taken
     * unless the whole amount is available.
     */
    public static boolean consume(ServerPlayer player, int amount) {
        if (amount <= 0) return true;
        int current = getFlames(player);
        if (current < amount) return false;
        setFlames(player, current - amount);
        return true;
    }

    public static void refill(ServerPlayer player) {
        setFlames(player, MAX_FLAMES);
        player.getPersistentData().m_128347_(REGEN_ACCUMULATOR_KEY, 0.0);
    }

    /**
     * Each call adds 5/9 to the accumulator and moves any whole part into the pool. Starting from
     * 0, the accumulator reads 0.56, then 1.11 (one flame added, 0.11 kept), then 0.67, then 1.22,
     * and so on, so about five flames arrive per nine calls. When the pool is full the accumulator
     * is reset to zero, so fractions do not build up.
     */
    public static void regenerate(ServerPlayer player) {
        int current = getFlames(player);
        if (current >= MAX_FLAMES) {
            player.getPersistentData().m_128347_(REGEN_ACCUMULATOR_KEY, 0.0);
            return;
        }
        
        double accumulator = player.getPersistentData().m_128459_(REGEN_ACCUMULATOR_KEY);
        // 5 / 9 flames per tick
        accumulator += (5.0 / 9.0);
        
        int wholeFuel = (int) accumulator;
        if (wholeFuel > 0) {
            setFlames(player, current + wholeFuel);
            accumulator -= wholeFuel;
        }
        player.getPersistentData().m_128347_(REGEN_ACCUMULATOR_KEY, accumulator);
    }
}
