package com.example.vongolafamily.networking.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Flight key pressed with the X-Gloves: turns on inherited Sky propulsion. The tick handlers that
 * read the flag check the gloves, Hyper mode, the freeze and the flames, and drop it when they
 * fail.
 */
public class StartInheritedSkyPropulsionPacket {

    private static final String PROPULSION_KEY = "vongolafamily_inherited_sky_propulsion";

    public static void encode(StartInheritedSkyPropulsionPacket message, FriendlyByteBuf buffer) {
    }

    public static StartInheritedSkyPropulsionPacket decode(FriendlyByteBuf buffer) {
        return new StartInheritedSkyPropulsionPacket();
    }

    public static void handle(StartInheritedSkyPropulsionPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            player.getPersistentData().m_128379_(PROPULSION_KEY, true);
        });
        context.setPacketHandled(true);
    }
}
