package com.example.vongolafamily.ability.stamina;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncStaminaS2CPacket;

import net.minecraft.server.level.ServerPlayer;

/**
 * Stamina for the Vongola Lightning moves, kept in the player's persistent data. Thunder Set sets
 * the maximum and fills it; Electtrico moves spend it. Every change is sent to the player's HUD.
 */
public final class Stamina {

    private static final String CUR = "vongolafamily_stamina";
    private static final String MAX = "vongolafamily_stamina_max";
    /**
     * The maximum before Thunder Set first sets one; the same base ThunderSetLogic scales from.
     */
    private static final int DEFAULT_MAX = 100;

    private Stamina() {}

    /**
     * A player who never had stamina set has none.
     */
    public static int getCur(ServerPlayer sp) {
        return sp.getPersistentData().m_128451_(CUR);
    }

    public static int getMax(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128441_(MAX)) return DEFAULT_MAX;
        return sp.getPersistentData().m_128451_(MAX);
    }

    /**
     * Spends amount only when the player has that much; otherwise nothing is spent and the result
     * is false.
     */
    public static boolean consume(ServerPlayer sp, int amount) {
        int cur = getCur(sp);
        if (cur < amount) return false;
        sp.getPersistentData().m_128405_(CUR, cur - amount);
        sync(sp);
        return true;
    }

    /**
     * Current stamina above the new maximum is cut down to it.
     */
    public static void setMax(ServerPlayer sp, int max) {
        sp.getPersistentData().m_128405_(MAX, max);
        if (getCur(sp) > max) {
            sp.getPersistentData().m_128405_(CUR, max);
        }
        sync(sp);
    }

    public static void fillToMax(ServerPlayer sp) {
        sp.getPersistentData().m_128405_(CUR, getMax(sp));
        sync(sp);
    }

    private static void sync(ServerPlayer sp) {
        ModMessages.sendToPlayer(new SyncStaminaS2CPacket(getCur(sp), getMax(sp)), sp);
    }
}
