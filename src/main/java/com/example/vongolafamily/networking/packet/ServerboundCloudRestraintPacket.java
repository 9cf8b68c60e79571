package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.cloud.CloudRestraintHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Primary tap with the inherited Cloud ring: Cloud Restraint. The packet carries no data; the
 * handler checks the ring and the Cloud flame itself.
 */
public class ServerboundCloudRestraintPacket {

    public static void encode(ServerboundCloudRestraintPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ServerboundCloudRestraintPacket decode(FriendlyByteBuf buf) {
        return new ServerboundCloudRestraintPacket();
    }

    public static void handle(ServerboundCloudRestraintPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Ring, flame, target and cost are all checked by the handler.
            CloudRestraintHandler.activate(sp);
        });
        ctx.setPacketHandled(true);
    }
}
