/*
 * Server handler for the client's "Shigure hold" key, which switches the sender's Rain flame
 * between its two Shigure modes. The packet carries no payload. On the server thread, the sender
 * must be alive, not under an active flame freeze, wearing the required Rain ring, and holding a
 * Rain-type flame capability. The current Shigure form then decides the action: Rainy Every 10
 * Days stops Tranquil Rain and sets a persistent hold flag, while Tranquil Rain clears that flag
 * and starts TranquilRainHandler.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.events.TranquilRainHandler;
import com.example.vongolafamily.util.RingRequirementHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class StartShigureHoldPacket {

    /**
     * Persistent-data boolean marking that the Rainy Every 10 Days hold is active; it is set or
     * cleared here on each press.
     */
    private static final String RAINY_HOLD_TAG = "vongolafamily_rainy10_hold";

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    /**
     * Empty payload: the packet's arrival is the whole message, so encode writes nothing and
     * decode reads nothing.
     */
    public static void encode(StartShigureHoldPacket msg, FriendlyByteBuf buf) {
    }

    public static StartShigureHoldPacket decode(FriendlyByteBuf buf) {
        return new StartShigureHoldPacket();
    }

    public static void handle(StartShigureHoldPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!player.m_6084_()) return;

            // A freeze only blocks while the game time is at or before the stored end tick; after
            // that the press goes through, but the expired tags are left in place here.
            if (player.getPersistentData().m_128471_(FROZEN)) {
                long end = player.getPersistentData().m_128454_(FROZEN_END);
                if (player.f_19853_.m_46467_() <= end) {
                    return;
                }
            }

            if (!RingRequirementHelper.hasRequiredFlameRing(player, "Rain")) return;

            player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
                String type = flame.getFlameType();
                // The type comparison ignores case, so "rain" and "RAIN" pass as well as "Rain".
                if (type == null || !"Rain".equalsIgnoreCase(type)) return;

                IFlame.ShigureForm form = flame.getShigureForm();
                if (form == null) return;

                // Each branch switches off the other mode's state before turning on its own. Forms
                // other than these two match no case and change nothing.
                switch (form) {
                    case RAINY_EVERY_10_DAYS -> {
                        TranquilRainHandler.stop(player);
                        player.getPersistentData().m_128379_(RAINY_HOLD_TAG, true);
                    }
                    case TRANQUIL_RAIN -> {
                        player.getPersistentData().m_128379_(RAINY_HOLD_TAG, false);
                        TranquilRainHandler.start(player);
                    }
                }
            });
        });
        context.setPacketHandled(true);
    }
}
