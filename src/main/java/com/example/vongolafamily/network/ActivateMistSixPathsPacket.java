package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.mist.MistSixPathsHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Primary tap with the Vongola Mist ring: casts the selected realm.
 */
public class ActivateMistSixPathsPacket {

    public static void encode(ActivateMistSixPathsPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ActivateMistSixPathsPacket decode(FriendlyByteBuf buf) {
        return new ActivateMistSixPathsPacket();
    }

    public static void handle(ActivateMistSixPathsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // activateSelected checks the ring, the cast lock, the cooldown and an active realm.
            MistSixPathsHandler.activateSelected(sp);
        });
        ctx.setPacketHandled(true);
    }
}
