package com.example.vongolafamily.ability.inherited.lightning;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary tap with the inherited Lightning ring. tryStart toggles: it ends an active set and
 * otherwise starts one.
 */
public class ActivateInheritedThunderSetC2SPacket {

    public static void encode(ActivateInheritedThunderSetC2SPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ActivateInheritedThunderSetC2SPacket decode(FriendlyByteBuf buf) {
        return new ActivateInheritedThunderSetC2SPacket();
    }

    public static void handle(ActivateInheritedThunderSetC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // tryStart checks the ring and flame itself.
            InheritedThunderSetLogic.tryStart(sp);
        });
        ctx.setPacketHandled(true);
    }
}
