package com.example.vongolafamily.network;

import com.example.vongolafamily.events.MareRingEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary key with the Lightning Mare ring: turns the Lightning Mare transformation on or
 * off. MareRingEvents.toggle checks the flame, the ring, the freeze and the cooldown.
 */
public class ToggleMareLightningPacket {

    /**
     * The packet carries no data; the server decides everything from the sender's own state.
     */
    public static void encode(ToggleMareLightningPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ToggleMareLightningPacket decode(FriendlyByteBuf buf) {
        return new ToggleMareLightningPacket();
    }

    public static void handle(ToggleMareLightningPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // A packet with no sending player is dropped.
            if (sp == null) return;
            MareRingEvents.toggle(sp, MareRingEvents.Mare.LIGHTNING);
        });
        ctx.setPacketHandled(true);
    }
}
