/*
 * Asks the server to remove the sending player from their family. The packet carries no bytes; the
 * server resolves the sender, fetches FamilySavedData through the player and calls leaveFamily on
 * it.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketLeaveFamily {

    /**
     * Nothing is sent. The player leaving is always the packet's sender.
     */
    public PacketLeaveFamily() {
    }

    public static void encode(PacketLeaveFamily msg, FriendlyByteBuf buf) {
    }

    public static PacketLeaveFamily decode(FriendlyByteBuf buf) {
        return new PacketLeaveFamily();
    }

    public static void handle(PacketLeaveFamily msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers this to the server's main thread, since handle itself runs on the
        // network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sending player, nothing is done.
            if (player != null) {
                FamilySavedData data = FamilySavedData.get(player.m_9236_());
                // A player in no family is ignored by leaveFamily.
                data.leaveFamily(player);
            }
        });
        ctx.setPacketHandled(true);
    }
}
