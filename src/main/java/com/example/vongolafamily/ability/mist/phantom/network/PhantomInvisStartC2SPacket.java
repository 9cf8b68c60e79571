/*
 * Carries no data, so decode just builds an empty message; the handler queues the work and passes
 * the sending player to PhantomRingHandler.startInvisibility.
 */
package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent once when the secondary key goes down with the Phantom ring; the player stays invisible
 * until the stop packet.
 */
public class PhantomInvisStartC2SPacket {

    public static void encode(PhantomInvisStartC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static PhantomInvisStartC2SPacket decode(FriendlyByteBuf buffer) {
        return new PhantomInvisStartC2SPacket();
    }

    public static void handle(PhantomInvisStartC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the server thread, the same thread whose tick reads and changes the handler's
        // sets.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // startInvisibility checks the ring and the Mist flame itself, and an already
            // invisible player is neither changed nor reported again.
            PhantomRingHandler.startInvisibility(player);
        });
        context.setPacketHandled(true);
    }
}
