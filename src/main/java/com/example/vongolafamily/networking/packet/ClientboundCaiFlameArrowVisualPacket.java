/*
 * Client-bound notice that a player fired a Cai flame arrow. It carries only that player's entity
 * id, and on the client thread it hands the id to CaiFlameArrowVisualHandler to play the visual.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.CaiFlameArrowVisualHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundCaiFlameArrowVisualPacket {
    private final int playerId;

    public ClientboundCaiFlameArrowVisualPacket(int playerId) {
        this.playerId = playerId;
    }

    public static void encode(ClientboundCaiFlameArrowVisualPacket packet, FriendlyByteBuf buffer) {
        // The entity id goes out as a var-int, so decode must read a var-int rather than a fixed
        // int.
        buffer.m_130130_(packet.playerId);
    }

    public static ClientboundCaiFlameArrowVisualPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundCaiFlameArrowVisualPacket(buffer.m_130242_());
    }

    public static void handle(ClientboundCaiFlameArrowVisualPacket packet,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> CaiFlameArrowVisualHandler.notifyFired(packet.playerId));
        context.setPacketHandled(true);
    }
}
