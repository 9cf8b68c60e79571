/*
 * Client-to-server message that carries a family name and passcode; on the server it is handed to
 * FamilySavedData.createFamily together with the sending player.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketCreateFamily {
    private final String familyName;
    private final String passcode;

    public PacketCreateFamily(String familyName, String passcode) {
        this.familyName = familyName;
        // A null passcode becomes an empty string, so encode always has a string to write for it.
        this.passcode = (passcode != null) ? passcode : "";
    }

    public static void encode(PacketCreateFamily msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.familyName);
        buf.m_130070_(msg.passcode);
    }

    public static PacketCreateFamily decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first m_130277_ read is the name and the
        // second is the passcode, which matches the order in encode.
        return new PacketCreateFamily(buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(PacketCreateFamily msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Without a sending player there is no one to create the family for, and the message
            // does nothing.
            if (player != null) {
                FamilySavedData data = FamilySavedData.get(player.m_9236_());
                data.createFamily(player, msg.familyName, msg.passcode);
            }
        });
        ctx.setPacketHandled(true);
    }
}
