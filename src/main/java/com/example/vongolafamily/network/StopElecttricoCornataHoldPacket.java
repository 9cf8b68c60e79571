package com.example.vongolafamily.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Ends Electtrico Cornata. The client sends it on release and every tick a screen is open, so it
 * is silent and harmless when no charge runs.
 */
public class StopElecttricoCornataHoldPacket {

    public static void encode(StopElecttricoCornataHoldPacket msg, FriendlyByteBuf buf) {}
    public static StopElecttricoCornataHoldPacket decode(FriendlyByteBuf buf) { return new StopElecttricoCornataHoldPacket(); }

    public static void handle(StopElecttricoCornataHoldPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // Registered without a direction: a copy arriving on the client has no sender.
            if (sp == null) return;
            StartElecttricoCornataHoldPacket.stop(sp);
        });
        ctx.setPacketHandled(true);
    }
}
