package com.example.vongolafamily.network;

import com.example.vongolafamily.events.TranquilRainHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * The ring key's per-tick heartbeat: whether the primary key is down for a Rain, Lightning or
 * Storm hold. A hold that is running ends on the first beat whose flag is false. The packet comes
 * every tick, and every tick a screen is open, so each stop here is silent and does nothing when
 * nothing is running.
 */
public class AbilityHoldStatePacket {

    private static final String RAINY_HOLD_TAG = "vongolafamily_rainy10_hold";

    private final boolean holdRain;
    private final boolean holdLightning;
    private final boolean holdStorm;

    public AbilityHoldStatePacket(boolean holdRain, boolean holdLightning, boolean holdStorm) {
        this.holdRain = holdRain;
        this.holdLightning = holdLightning;
        this.holdStorm = holdStorm;
    }

    /**
     * Three booleans, read back in the same order.
     */
    public static void encode(AbilityHoldStatePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.holdRain);
        buf.writeBoolean(msg.holdLightning);
        buf.writeBoolean(msg.holdStorm);
    }

    public static AbilityHoldStatePacket decode(FriendlyByteBuf buf) {
        return new AbilityHoldStatePacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(AbilityHoldStatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // Registered without a direction: a copy arriving on the client has no sender and is
            // ignored.
            if (sp == null) return;

            // Rain: both Shigure holds, Rainy Every 10 Days and Tranquil Rain.
            if (!msg.holdRain) {
                if (sp.getPersistentData().m_128471_(RAINY_HOLD_TAG)) {
                    sp.getPersistentData().m_128379_(RAINY_HOLD_TAG, false);
                }
                if (TranquilRainHandler.isActive(sp)) TranquilRainHandler.stop(sp);
            }
            if (!msg.holdLightning) {
                StartElecttricoCornataHoldPacket.stop(sp);
            }
            if (!msg.holdStorm) {
                StartSistemaCaiHoldPacket.stop(sp);
            }
        });
        ctx.setPacketHandled(true);
    }
}
