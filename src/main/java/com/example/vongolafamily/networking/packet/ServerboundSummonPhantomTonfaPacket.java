package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.cloud.PhantomTonfaHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sneak plus primary with the inherited Cloud ring: summons one Phantom Tonfa. The packet carries
 * no data.
 */
public class ServerboundSummonPhantomTonfaPacket {

    public static void encode(ServerboundSummonPhantomTonfaPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ServerboundSummonPhantomTonfaPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSummonPhantomTonfaPacket();
    }

    public static void handle(ServerboundSummonPhantomTonfaPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // The handler checks eligibility and the Tonfa limit.
            PhantomTonfaHandler.summon(sp);
        });
        ctx.setPacketHandled(true);
    }
}
