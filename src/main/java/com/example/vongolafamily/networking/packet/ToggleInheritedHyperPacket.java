package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.InheritedAbilityManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sneak plus primary with the X-Gloves Version VR: toggles Hyper Dying Will Mode.
 */
public class ToggleInheritedHyperPacket {

    public static void encode(ToggleInheritedHyperPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ToggleInheritedHyperPacket decode(FriendlyByteBuf buf) {
        return new ToggleInheritedHyperPacket();
    }

    public static void handle(ToggleInheritedHyperPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // handleShiftPrimary checks the inherited Sky equipment before toggling.
            InheritedAbilityManager.handleShiftPrimary(sp);
        });
        ctx.setPacketHandled(true);
    }
}
