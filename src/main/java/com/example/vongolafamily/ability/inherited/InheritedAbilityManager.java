/*
 * Routes inherited-ability input actions for a server player. Only the shift-primary action has an
 * effect: it toggles Hyper Dying Will once the Sky helper allows use. The primary, secondary and
 * flight actions return without doing anything.
 */
package com.example.vongolafamily.ability.inherited;

import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;

import net.minecraft.server.level.ServerPlayer;

public class InheritedAbilityManager {
    
    public static void handlePrimary(ServerPlayer player) {
        // Nothing for now
    }

    public static void handleSecondary(ServerPlayer player) {
        // Nothing for now
    }

    public static void handleShiftPrimary(ServerPlayer player) {
        if (!InheritedSkyAbilityHelper.canUse(player)) {
            return;
        }

        // Toggle Hyper Dying Will
        HyperDyingWillHandler.toggle(player);
    }

    public static void handleFlight(ServerPlayer player) {
        // Nothing for now
    }
}
