package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.mist.MistSixPathsHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary tap with the Vongola Mist ring: selects the next of the six realms without casting
 * it.
 */
public class CycleMistSixPathsPacket {

    public static void encode(CycleMistSixPathsPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static CycleMistSixPathsPacket decode(FriendlyByteBuf buf) {
        return new CycleMistSixPathsPacket();
    }

    public static void handle(CycleMistSixPathsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // cycleRealm checks the Mist ring and flame and shows the new realm on the action bar.
            MistSixPathsHandler.cycleRealm(sp);
        });
        ctx.setPacketHandled(true);
    }
}
