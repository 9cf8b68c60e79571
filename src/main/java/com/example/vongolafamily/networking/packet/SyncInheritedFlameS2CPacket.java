/*
 * Sends the server's inherited flame count to the client, where ClientInheritedFlameData.setFlames
 * stores it on the main thread.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.ClientInheritedFlameData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncInheritedFlameS2CPacket {

    private final int flames;

    public SyncInheritedFlameS2CPacket(int flames) {
        this.flames = flames;
    }

    public static void encode(SyncInheritedFlameS2CPacket message, FriendlyByteBuf buffer) {
        // A full 4-byte int in both directions, so any int value, negative ones included, arrives
        // unchanged.
        buffer.writeInt(message.flames);
    }

    public static SyncInheritedFlameS2CPacket decode(FriendlyByteBuf buffer) {
        return new SyncInheritedFlameS2CPacket(buffer.readInt());
    }

    public static void handle(SyncInheritedFlameS2CPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientInheritedFlameData.setFlames(message.flames));
        // Marked handled straight away; the store itself happens when the queued work runs.
        context.setPacketHandled(true);
    }
}
