/*
 * Listens on the FORGE bus and empties InheritedCaiVisualState when the client player logs out, so
 * per-player entries from one session are not read after reconnecting.
 */
package com.example.vongolafamily.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class InheritedCaiVisualClientEvents {
    private InheritedCaiVisualClientEvents() {
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        InheritedCaiVisualState.clear();
    }
}
