package com.example.vongolafamily.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary released: a full X-Burner charge fires, a short one is dropped. Silent, and harmless
 * when nothing is charging.
 */
public class StopXBurnerChargePacket {

    public static void encode(StopXBurnerChargePacket msg, FriendlyByteBuf buf) {}
    public static StopXBurnerChargePacket decode(FriendlyByteBuf buf) { return new StopXBurnerChargePacket(); }

    public static void handle(StopXBurnerChargePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            StartXBurnerChargePacket.release(sp);
        });
        ctx.setPacketHandled(true);
    }
}
