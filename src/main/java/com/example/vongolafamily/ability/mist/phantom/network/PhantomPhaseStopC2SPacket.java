package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent on release or when a screen opens. It ends phasing without gates or messages, and does
 * nothing when the player is not phasing.
 */
public class PhantomPhaseStopC2SPacket {

    public static void encode(PhantomPhaseStopC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static PhantomPhaseStopC2SPacket decode(FriendlyByteBuf buffer) {
        return new PhantomPhaseStopC2SPacket();
    }

    public static void handle(PhantomPhaseStopC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            PhantomRingHandler.stopPhase(player);
        });
        context.setPacketHandled(true);
    }
}
