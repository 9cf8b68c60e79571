package com.example.vongolafamily.ability.inherited.lightning;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Primary tap with the inherited Lightning ring: arms Thunder Follows Lightning. It only arms
 * while the inherited Thunder Set is active and the main hand is empty.
 */
public class ThunderFollowsLightningC2SPacket {

    public static void encode(ThunderFollowsLightningC2SPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ThunderFollowsLightningC2SPacket decode(FriendlyByteBuf buf) {
        return new ThunderFollowsLightningC2SPacket();
    }

    public static void handle(ThunderFollowsLightningC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // tryArm checks the ring, the set and the empty hand, and says why it refuses.
            ThunderFollowsLightningHandler.tryArm(sp);
        });
        ctx.setPacketHandled(true);
    }
}
