package com.example.vongolafamily.network;

import com.example.vongolafamily.client.overlay.MareSkyFlightHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client state of the Sky Mare flight for the flight gauge: whether the player flies,
 * how many flight ticks are left and the full gauge.
 */
public class SyncMareSkyFlightS2CPacket {
    private final boolean flying;
    private final int flightTicksLeft;
    private final int maxFlightTicks;

    public SyncMareSkyFlightS2CPacket(boolean flying, int flightTicksLeft, int maxFlightTicks) {
        this.flying = flying;
        this.flightTicksLeft = flightTicksLeft;
        this.maxFlightTicks = maxFlightTicks;
    }

    public static void encode(SyncMareSkyFlightS2CPacket msg, FriendlyByteBuf buf) {
        // Read back in the same order by decode.
        buf.writeBoolean(msg.flying);
        buf.writeInt(msg.flightTicksLeft);
        buf.writeInt(msg.maxFlightTicks);
    }

    public static SyncMareSkyFlightS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncMareSkyFlightS2CPacket(buf.readBoolean(), buf.readInt(), buf.readInt());
    }

    public static void handle(SyncMareSkyFlightS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> MareSkyFlightHudOverlay.update(msg.flying, msg.flightTicksLeft, msg.maxFlightTicks));
        ctx.get().setPacketHandled(true);
    }
}
