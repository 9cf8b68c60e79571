/*
 * Forwards server player events to InheritedCaiFuelManager. Each end-of-tick runs regeneration and
 * then the visual sync. Login sends a player their own visual state, tracking sends a tracked
 * player's state to the new tracker, and logout clears the player's sync state.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.server.InheritedCaiFuelManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class InheritedCaiFuelEvents {

    private InheritedCaiFuelEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Returns when the player's level has f_46443_ set; after that, only ServerPlayer
        // instances reach the manager.
        if (event.player.f_19853_.f_46443_) {
            return;
        }

        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer inheritor)) {
            return;
        }

        // Both are called in this order on every end-of-tick for each server player.
        InheritedCaiFuelManager.tickRegeneration(inheritor);
        InheritedCaiFuelManager.tickVisualSync(inheritor);
    }

    /**
     * Runs when one player begins tracking another entity; only player-to-player tracking sends
     * the tracked player's visual state to the tracker.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer trackerPlayer)) {
            return;
        }

        if (!(event.getTarget() instanceof ServerPlayer trackedPlayer)) {
            return;
        }

        InheritedCaiFuelManager.syncVisualTo(trackedPlayer, trackerPlayer);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        InheritedCaiFuelManager.syncVisualTo(player, player);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        InheritedCaiFuelManager.clearVisualSync(player);
    }
}
