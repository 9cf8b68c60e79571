/*
 * Sends the remaining ticks of the maximum break timer to the same HUD overlay used for sun cells.
 * The value is passed to acceptMaximumBreak on the client's main thread.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.hud.InheritedSunCellHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncMaximumBreakTimerS2CPacket {
    /**
     * A tick count exactly as the server sends it; this class does no conversion to other units.
     */
    private final int remainingTicks;

    public SyncMaximumBreakTimerS2CPacket(int remainingTicks) {
        this.remainingTicks = remainingTicks;
    }

    public static void encode(SyncMaximumBreakTimerS2CPacket msg, FriendlyByteBuf buf) {
        // Written with m_130130_ and read with m_130242_ in decode; the two must change together.
        buf.m_130130_(msg.remainingTicks);
    }

    public static SyncMaximumBreakTimerS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncMaximumBreakTimerS2CPacket(buf.m_130242_());
    }

    public static void handle(SyncMaximumBreakTimerS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> InheritedSunCellHudOverlay.acceptMaximumBreak(msg.remainingTicks));
        ctx.get().setPacketHandled(true);
    }
}
