/*
 * Carries a fuel id chosen on the client and, on the server thread, stores it as the sender's
 * selected Cai fuel and shows the fuel's title to the player.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.server.InheritedCaiFuelManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundSelectCaiFuelPacket {

    /**
     * Sent as a plain int, so encode and decode are a single writeInt and readInt.
     */
    private final int fuelId;

    public ServerboundSelectCaiFuelPacket(int fuelId) {
        this.fuelId = fuelId;
    }

    public ServerboundSelectCaiFuelPacket(CaiFuelType fuel) {
        this(fuel.getId());
    }

    public static void encode(ServerboundSelectCaiFuelPacket message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.fuelId);
    }

    public static ServerboundSelectCaiFuelPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundSelectCaiFuelPacket(buffer.readInt());
    }

    public static void handle(ServerboundSelectCaiFuelPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!InheritedCaiFuelManager.canUseInheritedCai(player)) return;

            // Ids outside the enum's ordinal range are dropped before fromId is called, so an
            // out-of-range id from the client leaves the selection unchanged.
            if (message.fuelId < 0 || message.fuelId >= CaiFuelType.values().length) return;

            CaiFuelType selected = CaiFuelType.fromId(message.fuelId);
            InheritedCaiFuelManager.setSelectedFuel(player, selected);
            player.m_5661_(Component.m_237113_("Sistema C.A.I. Fuel: " + selected.getTitle()), true);
        });

        context.setPacketHandled(true);
    }
}
