package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent when the secondary key comes up or a screen opens. It ends invisibility without gates or
 * messages, and does nothing when the player is not invisible through the ring.
 */
public class PhantomInvisStopC2SPacket {

    public static void encode(PhantomInvisStopC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static PhantomInvisStopC2SPacket decode(FriendlyByteBuf buffer) {
        return new PhantomInvisStopC2SPacket();
    }

    public static void handle(PhantomInvisStopC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            PhantomRingHandler.stopInvisibility(player);
        });
        context.setPacketHandled(true);
    }
}
