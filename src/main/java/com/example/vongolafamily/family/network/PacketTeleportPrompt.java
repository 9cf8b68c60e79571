/*
 * Server-to-client message announcing a pending teleport request, with the requester's UUID and a
 * name, which the client stores through ClientFamilyData.setPendingTeleport.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.client.ClientFamilyData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketTeleportPrompt {
    private final UUID requester;
    private final String name;

    public PacketTeleportPrompt(UUID requester, String name) {
        this.requester = requester;
        this.name = name;
    }

    public static void encode(PacketTeleportPrompt msg, FriendlyByteBuf buf) {
        // The requester UUID is optional on the wire: a flag comes first, and the UUID follows
        // only when it is non-null. The name is always written.
        buf.writeBoolean(msg.requester != null);
        if (msg.requester != null) {
            buf.m_130077_(msg.requester);
        }
        buf.m_130070_(msg.name);
    }

    public static PacketTeleportPrompt decode(FriendlyByteBuf buf) {
        // Reads the flag, then the UUID only if the flag is set, then the name, in the same order
        // as encode.
        UUID id = buf.readBoolean() ? buf.m_130259_() : null;
        return new PacketTeleportPrompt(id, buf.m_130277_());
    }

    public static void handle(PacketTeleportPrompt msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // As in PacketSyncFamilyData, the client-only call sits behind DistExecutor so it runs
        // only on the client dist.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientFamilyData.setPendingTeleport(msg.requester, msg.name)));
        ctx.setPacketHandled(true);
    }
}
