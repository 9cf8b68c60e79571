/*
 * Client-to-server message for joining a family either by sending a join request or by giving a
 * passcode, with isRequest choosing which path the server takes.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketJoinFamily {
    private final String familyName;
    private final String passcode;
    private final boolean isRequest;

    public PacketJoinFamily(String familyName, String passcode, boolean isRequest) {
        this.familyName = familyName;
        // A null passcode becomes an empty string so encode can write it, and the field is sent
        // even when isRequest is true.
        this.passcode = (passcode != null) ? passcode : "";
        this.isRequest = isRequest;
    }

    public static void encode(PacketJoinFamily msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.familyName);
        buf.m_130070_(msg.passcode);
        buf.writeBoolean(msg.isRequest);
    }

    public static PacketJoinFamily decode(FriendlyByteBuf buf) {
        // Reads the name, then the passcode, then the flag, in the same order encode wrote them,
        // relying on left-to-right evaluation of the arguments.
        return new PacketJoinFamily(buf.m_130277_(), buf.m_130277_(), buf.readBoolean());
    }

    public static void handle(PacketJoinFamily msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                FamilySavedData data = FamilySavedData.get(player.m_9236_());
                // A request goes to requestJoinFamily, which receives no passcode; otherwise
                // joinFamilyPasscode gets both the name and the passcode.
                if (msg.isRequest) {
                    data.requestJoinFamily(player, msg.familyName);
                } else {
                    data.joinFamilyPasscode(player, msg.familyName, msg.passcode);
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
