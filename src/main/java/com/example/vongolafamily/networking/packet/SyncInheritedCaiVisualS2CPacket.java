/*
 * Tells a client whether a given player's CAI visual should show and with which fuel id. The
 * client stores this through InheritedCaiVisualState.update, keyed by that player's UUID. Because
 * entries are keyed per player, one client can hold visual state for several players.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.InheritedCaiVisualState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncInheritedCaiVisualS2CPacket {
    /**
     * Names whose visual this is; it need not be the player receiving the packet.
     */
    private final UUID playerId;
    private final boolean visible;
    private final int fuelId;

    public SyncInheritedCaiVisualS2CPacket(UUID playerId, boolean visible, int fuelId) {
        this.playerId = playerId;
        this.visible = visible;
        this.fuelId = fuelId;
    }

    /**
     * Wire order is UUID, boolean, then the fuel id through m_130130_. decode reads them in the
     * same order with the matching readers, so none of the three can move alone.
     */
    public static void encode(SyncInheritedCaiVisualS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeBoolean(packet.visible);
        buffer.m_130130_(packet.fuelId);
    }

    public static SyncInheritedCaiVisualS2CPacket decode(FriendlyByteBuf buffer) {
        return new SyncInheritedCaiVisualS2CPacket(
                buffer.m_130259_(),
                buffer.readBoolean(),
                buffer.m_130242_()
        );
    }

    public static void handle(SyncInheritedCaiVisualS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> InheritedCaiVisualState.update(packet.playerId, packet.visible, packet.fuelId));
        context.setPacketHandled(true);
    }
}
