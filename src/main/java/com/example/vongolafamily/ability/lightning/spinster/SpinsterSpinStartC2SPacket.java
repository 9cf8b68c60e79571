package com.example.vongolafamily.ability.lightning.spinster;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent once when the primary key has been held past the threshold with the Spinster ring; the
 * spin runs in SpinsterRingHandler until the stop packet.
 */
public class SpinsterSpinStartC2SPacket {

    public static void encode(SpinsterSpinStartC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static SpinsterSpinStartC2SPacket decode(FriendlyByteBuf buffer) {
        return new SpinsterSpinStartC2SPacket();
    }

    public static void handle(SpinsterSpinStartC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            SpinsterRingHandler.startSpin(player);
        });
        context.setPacketHandled(true);
    }
}
