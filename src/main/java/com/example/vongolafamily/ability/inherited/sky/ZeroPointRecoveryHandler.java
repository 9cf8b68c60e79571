/*
 * Keeps a per-player recovery deadline in persistent data: startRecovery stores the level time
 * value plus 100 ticks, isRecovering compares the current value against it, and
 * showRecoveryMessage sends a fixed text.
 */
package com.example.vongolafamily.ability.inherited.sky;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ZeroPointRecoveryHandler {
    private static final String RECOVERY_UNTIL_KEY =
            "vongolafamily_zero_point_recovery_until";

    private static final int RECOVERY_TICKS = 100;

    public static void startRecovery(ServerPlayer player) {
        long recoveryUntil = player.f_19853_.m_46467_() + RECOVERY_TICKS;

        player.getPersistentData().m_128356_(RECOVERY_UNTIL_KEY, recoveryUntil);
    }

    public static boolean isRecovering(ServerPlayer player) {
        long recoveryUntil = player.getPersistentData().m_128454_(RECOVERY_UNTIL_KEY);

        // Strict comparison: at exactly the stored tick recovery is already over.
        return player.f_19853_.m_46467_() < recoveryUntil;
    }

    public static void showRecoveryMessage(ServerPlayer player) {
        player.m_5661_(
                Component.m_237113_("I haven't returned to Hyper Will Mode yet."),
                true
        );
    }

    private ZeroPointRecoveryHandler() {
    }
}
