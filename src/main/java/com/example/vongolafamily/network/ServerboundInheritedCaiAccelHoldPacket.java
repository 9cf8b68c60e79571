/*
 * Carries one boolean from the client saying whether the inherited C.A.I. accel input is held. On
 * the main thread it forwards that to InheritedCaiAccelHoldHandler as a start or stop call for the
 * sending player.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.inherited.storm.cai.InheritedCaiAccelHoldHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundInheritedCaiAccelHoldPacket {
    private final boolean holding;

    public ServerboundInheritedCaiAccelHoldPacket(boolean holding) {
        this.holding = holding;
    }

    /**
     * Writes the single boolean; decode reads it back from the same position, so the two must
     * change together.
     */
    public static void encode(ServerboundInheritedCaiAccelHoldPacket message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.holding);
    }

    public static ServerboundInheritedCaiAccelHoldPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundInheritedCaiAccelHoldPacket(buffer.readBoolean());
    }

    public static void handle(ServerboundInheritedCaiAccelHoldPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // No state is kept here: each packet makes exactly one start or stop call, so repeated
            // true packets call start again.
            if (message.holding) {
                InheritedCaiAccelHoldHandler.start(player);
            } else {
                InheritedCaiAccelHoldHandler.stop(player);
            }
        });
        context.setPacketHandled(true);
    }
}
