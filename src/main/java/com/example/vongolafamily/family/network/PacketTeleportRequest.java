/*
 * Client-to-server message in which the sending player asks for a teleport involving the member
 * named by targetUUID, handed on to FamilySavedData.sendTeleportRequest.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketTeleportRequest {
    private final UUID targetUUID;

    public PacketTeleportRequest(UUID targetUUID) {
        this.targetUUID = targetUUID;
    }

    public static void encode(PacketTeleportRequest msg, FriendlyByteBuf buf) {
        // The target UUID is the whole payload. The requester is not written, because the handler
        // takes it from the context's sender.
        buf.m_130077_(msg.targetUUID);
    }

    public static PacketTeleportRequest decode(FriendlyByteBuf buf) {
        return new PacketTeleportRequest(buf.m_130259_());
    }

    public static void handle(PacketTeleportRequest msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // A null sender leaves no requesting player, so no teleport request is made.
            ServerPlayer requester = ctx.getSender();
            if (requester != null) {
                FamilySavedData data = FamilySavedData.get(requester.m_9236_());
                data.sendTeleportRequest(requester, msg.targetUUID);
            }
        });
        ctx.setPacketHandled(true);
    }
}
