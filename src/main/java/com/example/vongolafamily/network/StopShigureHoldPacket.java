package com.example.vongolafamily.network;

import com.example.vongolafamily.events.TranquilRainHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty request to end the Shigure hold: the reverse of StartShigureHoldPacket. The client sends it
 * on every release and on every tick a screen is open, so it runs without gates or messages and
 * clearing an already clear state changes nothing.
 */
public class StopShigureHoldPacket {

    private static final String RAINY_HOLD_TAG = "vongolafamily_rainy10_hold";

    public static void encode(StopShigureHoldPacket msg, FriendlyByteBuf buf) {
    }

    public static StopShigureHoldPacket decode(FriendlyByteBuf buf) {
        return new StopShigureHoldPacket();
    }

    public static void handle(StopShigureHoldPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Both forms' hold states end: the rainy-ten-days tag and the tranquil-rain stance.
            player.getPersistentData().m_128379_(RAINY_HOLD_TAG, false);
            TranquilRainHandler.stop(player);
        });
        context.setPacketHandled(true);
    }
}
