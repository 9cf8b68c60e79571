package com.example.vongolafamily.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Ends the Sistema C.A.I. hold. The client sends it on release and every tick a screen is open,
 * so it is silent and harmless when no hold runs.
 */
public class StopSistemaCaiHoldPacket {

    public static void encode(StopSistemaCaiHoldPacket msg, FriendlyByteBuf buf) {}
    public static StopSistemaCaiHoldPacket decode(FriendlyByteBuf buf) { return new StopSistemaCaiHoldPacket(); }

    public static void handle(StopSistemaCaiHoldPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            StartSistemaCaiHoldPacket.stop(sp);
        });
        ctx.setPacketHandled(true);
    }
}
