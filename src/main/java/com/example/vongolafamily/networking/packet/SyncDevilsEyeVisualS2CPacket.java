/*
 * One boolean goes from server to client: toBytes writes it, the buffer constructor reads it back,
 * and handle passes it to DevilsEyeVisualState on the client's main thread.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.DevilsEyeVisualState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Whether Devil's Eye is on for this player, so the client draws the eye layer.
 */
public class SyncDevilsEyeVisualS2CPacket {

    private final boolean active;

    public SyncDevilsEyeVisualS2CPacket(boolean active) {
        this.active = active;
    }

    /**
     * Reads the one boolean that toBytes writes; nothing else is on the wire.
     */
    public SyncDevilsEyeVisualS2CPacket(FriendlyByteBuf buffer) {
        this.active = buffer.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeBoolean(active);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued for the main thread, and unsafeRunWhenOn runs it only on the client,
        // where DevilsEyeVisualState is used.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> DevilsEyeVisualState.setActive(active)
                )
        );
        context.setPacketHandled(true);
        return true;
    }
}
