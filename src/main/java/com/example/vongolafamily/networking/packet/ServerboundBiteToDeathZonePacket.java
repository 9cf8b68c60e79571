package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.cloud.BiteToDeathZoneHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sneak plus secondary with the inherited Cloud ring: opens the Bite to Death zone. The packet
 * carries no data.
 */
public class ServerboundBiteToDeathZonePacket {

    public static void encode(ServerboundBiteToDeathZonePacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ServerboundBiteToDeathZonePacket decode(FriendlyByteBuf buf) {
        return new ServerboundBiteToDeathZonePacket();
    }

    public static void handle(ServerboundBiteToDeathZonePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Ring and Cloud flame are checked by the handler.
            BiteToDeathZoneHandler.activate(sp);
        });
        ctx.setPacketHandled(true);
    }
}
