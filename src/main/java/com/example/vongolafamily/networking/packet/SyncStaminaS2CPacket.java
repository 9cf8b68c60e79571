/*
 * Two ints, current then maximum stamina, are written by toBytes and read back in the same order
 * by the buffer constructor. handle then passes them to StaminaHudOverlay on the main thread.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.StaminaHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Current and maximum stamina, sent by Stamina on every change.
 */
public class SyncStaminaS2CPacket {

    private final int cur;
    private final int max;

    public SyncStaminaS2CPacket(int cur, int max) {
        this.cur = cur;
        this.max = max;
    }

    /**
     * Each readInt takes four bytes, so reading max first would swap the two values: 30 of 100
     * would show as 100 of 30.
     */
    public SyncStaminaS2CPacket(FriendlyByteBuf buffer) {
        this.cur = buffer.readInt();
        this.max = buffer.readInt();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeInt(cur);
        buffer.writeInt(max);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> StaminaHudOverlay.setStamina(cur, max));
        context.setPacketHandled(true);
        return true;
    }
}
