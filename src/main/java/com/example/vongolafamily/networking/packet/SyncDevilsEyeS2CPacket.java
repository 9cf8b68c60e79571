package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.DevilsEyeClientState;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The ids of the invisible entities Devil's Eye reveals to this player. Every packet replaces the
 * previous set on the client; an empty set hides them all again.
 */
public class SyncDevilsEyeS2CPacket {

    private final Set<Integer> entityIds;

    public SyncDevilsEyeS2CPacket(Set<Integer> entityIds) {
        // Copied, so later changes to the caller's set do not alter this packet.
        this.entityIds = new HashSet<>(entityIds);
    }

    /**
     * Wire format: a count, then that many ids. It must match the order used in toBytes.
     */
    public SyncDevilsEyeS2CPacket(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        this.entityIds = new HashSet<>();
        for (int i = 0; i < size; i++) {
            entityIds.add(buffer.m_130242_());
        }
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130130_(entityIds.size());
        for (int id : entityIds) {
            buffer.m_130130_(id);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> DevilsEyeClientState.setRevealedEntities(entityIds)
                )
        );
        context.setPacketHandled(true);
        return true;
    }
}
