/*
 * Client-to-server answer to a pending join request, naming the applicant by UUID and carrying
 * accept or reject.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketRespondJoinRequest {
    private final UUID applicantUUID;
    private final boolean accept;

    public PacketRespondJoinRequest(UUID applicantUUID, boolean accept) {
        this.applicantUUID = applicantUUID;
        this.accept = accept;
    }

    public static void encode(PacketRespondJoinRequest msg, FriendlyByteBuf buf) {
        // The UUID written here with m_130077_ is read back with m_130259_ before the boolean, so
        // decode must keep this order.
        buf.m_130077_(msg.applicantUUID);
        buf.writeBoolean(msg.accept);
    }

    public static PacketRespondJoinRequest decode(FriendlyByteBuf buf) {
        return new PacketRespondJoinRequest(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(PacketRespondJoinRequest msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // The sending player is handed to respondJoinRequest in the boss role, together with
            // the applicant's UUID and the decision.
            ServerPlayer boss = ctx.getSender();
            if (boss != null) {
                FamilySavedData data = FamilySavedData.get(boss.m_9236_());
                data.respondJoinRequest(boss, msg.applicantUUID, msg.accept);
            }
        });
        ctx.setPacketHandled(true);
    }
}
