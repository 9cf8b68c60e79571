package com.example.vongolafamily.networking.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Flight key released: turns inherited Sky propulsion off. Clearing a flag that is already clear
 * changes nothing, so it runs without gates or messages.
 */
public class StopInheritedSkyPropulsionPacket {

    private static final String PROPULSION_KEY = "vongolafamily_inherited_sky_propulsion";

    public static void encode(StopInheritedSkyPropulsionPacket message, FriendlyByteBuf buffer) {
    }

    public static StopInheritedSkyPropulsionPacket decode(FriendlyByteBuf buffer) {
        return new StopInheritedSkyPropulsionPacket();
    }

    public static void handle(StopInheritedSkyPropulsionPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            player.getPersistentData().m_128379_(PROPULSION_KEY, false);
        });
        context.setPacketHandled(true);
    }
}
