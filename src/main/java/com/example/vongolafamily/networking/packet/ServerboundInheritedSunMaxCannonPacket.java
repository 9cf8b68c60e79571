package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.sun.InheritedSunMaxCannonEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Primary press with the inherited Sun ring and True Handwraps: requests a Maximum Cannon shot.
 * The client sends it on the press edge, not on release.
 */
public class ServerboundInheritedSunMaxCannonPacket {

    public static void encode(ServerboundInheritedSunMaxCannonPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ServerboundInheritedSunMaxCannonPacket decode(FriendlyByteBuf buf) {
        return new ServerboundInheritedSunMaxCannonPacket();
    }

    public static void handle(ServerboundInheritedSunMaxCannonPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Equipment, pending charge, cooldown and cells are checked by request.
            InheritedSunMaxCannonEvents.request(sp);
        });
        ctx.setPacketHandled(true);
    }
}
