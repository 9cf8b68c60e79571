/*
 * Carries the set's on/off state and remaining ticks from server to client, where they are stored
 * in the client-side state on the main thread.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncInheritedThunderSetS2CPacket {
    private final boolean active;
    private final int remainingTicks;

    public SyncInheritedThunderSetS2CPacket(boolean active, int remainingTicks) {
        this.active = active;
        this.remainingTicks = remainingTicks;
    }

    /**
     * Writes the boolean and then the int; decode must read them in the same order, or the fields
     * shift.
     */
    public static void encode(SyncInheritedThunderSetS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        buf.writeInt(msg.remainingTicks);
    }

    public static SyncInheritedThunderSetS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncInheritedThunderSetS2CPacket(
                buf.readBoolean(),
                buf.readInt()
        );
    }

    public static void handle(SyncInheritedThunderSetS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        // enqueueWork moves the update onto the main thread, and DistExecutor keeps the
        // client-only state class from loading on a dedicated server.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> InheritedThunderSetClientState.set(msg.active, msg.remainingTicks)
                )
        );

        context.setPacketHandled(true);
    }
}
