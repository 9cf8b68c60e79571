package com.example.vongolafamily.network;

import com.example.vongolafamily.events.MareRingEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary key with the Rain Mare ring: turns the Rain Mare transformation on or off.
 * MareRingEvents.toggle checks the flame, the ring, the freeze and the cooldown.
 */
public class ToggleMareRainPacket {

    /**
     * The packet carries no data; the server decides everything from the sender's own state.
     */
    public static void encode(ToggleMareRainPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ToggleMareRainPacket decode(FriendlyByteBuf buf) {
        return new ToggleMareRainPacket();
    }

    public static void handle(ToggleMareRainPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // A packet with no sending player is dropped.
            if (sp == null) return;
            MareRingEvents.toggle(sp, MareRingEvents.Mare.RAIN);
        });
        ctx.setPacketHandled(true);
    }
}
