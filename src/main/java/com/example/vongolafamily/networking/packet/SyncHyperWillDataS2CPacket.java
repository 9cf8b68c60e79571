/*
 * Three ints go from server to client through the static encode, decode and handle methods instead
 * of instance methods. decode must read the ints in the order encode writes them, and handle
 * passes them to HyperWillHudOverlay.setData on the main thread.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.HyperWillHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Hyper Will level, XP and the XP the next level needs, for the HUD bar.
 */
public class SyncHyperWillDataS2CPacket {

    private final int level;
    private final int xp;
    private final int need;

    public SyncHyperWillDataS2CPacket(int level, int xp, int need) {
        this.level = level;
        this.xp = xp;
        this.need = need;
    }

    public static void encode(SyncHyperWillDataS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
        buf.writeInt(msg.xp);
        buf.writeInt(msg.need);
    }

    public static SyncHyperWillDataS2CPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the three reads fill level, xp and need in
        // that order, the same order encode writes them.
        return new SyncHyperWillDataS2CPacket(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(SyncHyperWillDataS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> HyperWillHudOverlay.setData(msg.level, msg.xp, msg.need));
        ctx.get().setPacketHandled(true);
    }
}
