package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent once when the primary key has been held past the threshold with the Phantom ring; the
 * player phases until the stop packet.
 */
public class PhantomPhaseStartC2SPacket {

    public static void encode(PhantomPhaseStartC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static PhantomPhaseStartC2SPacket decode(FriendlyByteBuf buffer) {
        return new PhantomPhaseStartC2SPacket();
    }

    public static void handle(PhantomPhaseStartC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            PhantomRingHandler.startPhase(player);
        });
        context.setPacketHandled(true);
    }
}
