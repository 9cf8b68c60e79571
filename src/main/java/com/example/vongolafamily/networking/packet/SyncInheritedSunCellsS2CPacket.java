/*
 * Sends a sun cell amount and two status flags to InheritedSunCellHudOverlay.accept on the
 * client's main thread. As a record, its three components make up the packet's whole state, and
 * encode and decode handle them in declaration order.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.hud.InheritedSunCellHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncInheritedSunCellsS2CPacket(float cells, boolean equipped, boolean sunlight) {
    public static void encode(SyncInheritedSunCellsS2CPacket msg, FriendlyByteBuf buf) {
        // A float and then two booleans, 6 bytes in all. decode must read in the same order,
        // because the two booleans cannot be told apart on the wire.
        buf.writeFloat(msg.cells);
        buf.writeBoolean(msg.equipped);
        buf.writeBoolean(msg.sunlight);
    }

    public static SyncInheritedSunCellsS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncInheritedSunCellsS2CPacket(buf.readFloat(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SyncInheritedSunCellsS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> InheritedSunCellHudOverlay.accept(msg.cells, msg.equipped, msg.sunlight));
        ctx.get().setPacketHandled(true);
    }
}
