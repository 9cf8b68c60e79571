package com.example.vongolafamily.ability.lightning.spinster;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent on release or when a screen opens. It ends the spin without gates or messages, and does
 * nothing when no spin is running.
 */
public class SpinsterSpinStopC2SPacket {

    public static void encode(SpinsterSpinStopC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static SpinsterSpinStopC2SPacket decode(FriendlyByteBuf buffer) {
        return new SpinsterSpinStopC2SPacket();
    }

    public static void handle(SpinsterSpinStopC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            SpinsterRingHandler.stopSpin(player);
        });
        context.setPacketHandled(true);
    }
}
