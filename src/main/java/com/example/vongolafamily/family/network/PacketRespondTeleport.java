/*
 * Client-to-server answer from the player asked about a teleport, naming the requester by UUID and
 * carrying accept or reject.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketRespondTeleport {
    private final UUID requesterUUID;
    private final boolean accept;

    public PacketRespondTeleport(UUID requesterUUID, boolean accept) {
        this.requesterUUID = requesterUUID;
        this.accept = accept;
    }

    public static void encode(PacketRespondTeleport msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.requesterUUID);
        // On the wire the UUID comes first and the accept flag second, and decode reads them back
        // in that order.
        buf.writeBoolean(msg.accept);
    }

    public static PacketRespondTeleport decode(FriendlyByteBuf buf) {
        return new PacketRespondTeleport(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(PacketRespondTeleport msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // The sender is the player the original request was aimed at, and it goes to
            // respondTeleportRequest with the requester's UUID and the decision.
            ServerPlayer target = ctx.getSender();
            if (target != null) {
                FamilySavedData data = FamilySavedData.get(target.m_9236_());
                data.respondTeleportRequest(target, msg.requesterUUID, msg.accept);
            }
        });
        ctx.setPacketHandled(true);
    }
}
