package com.example.vongolafamily.capability;

import com.example.vongolafamily.rings.PlayerRings;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FlameCapability {

    public static final Capability<IFlame> FLAME_CAPABILITY = CapabilityManager.get(new CapabilityToken<>(){});

    /**
     * VongolaFamily registers this class on the mod bus, where RegisterCapabilitiesEvent fires.
     */
    public static class Event {

        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            event.register(IFlame.class);
            // PlayerRingsProvider.PLAYER_RINGS, attached to players next to the flame.
            event.register(PlayerRings.class);
        }
    }
}
