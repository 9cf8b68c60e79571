/*
 * Sends a cloud unit count from the server to the client HUD, which stores it through
 * CloudBarHudOverlay.setSyncedUnits on the client's main thread.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.hud.CloudBarHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncCloudUnitsS2CPacket {
    private final int units;

    public SyncCloudUnitsS2CPacket(int units) {
        this.units = units;
    }

    public static void encode(SyncCloudUnitsS2CPacket msg, FriendlyByteBuf buf) {
        // Written with m_130130_ and read back with m_130242_; these calls must stay a matching
        // pair or the decoded count will be wrong.
        buf.m_130130_(msg.units);
    }

    public static SyncCloudUnitsS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncCloudUnitsS2CPacket(buf.m_130242_());
    }

    public static void handle(SyncCloudUnitsS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CloudBarHudOverlay.setSyncedUnits(msg.units));
        ctx.get().setPacketHandled(true);
    }
}
