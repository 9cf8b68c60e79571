/*
 * Handles a client's choice of Rain stance on the server: the client sends the stance as an int
 * id, and the server checks it before storing it. On the server thread, the sender is dropped if
 * they are missing, not allowed to use inherited Rain, or sent an id outside the stance enum.
 * Otherwise the stance is saved through InheritedRainStanceManager and its title is shown to the
 * player on the action bar.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.inherited.rain.InheritedRainStance;
import com.example.vongolafamily.ability.inherited.rain.InheritedRainStanceManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundSelectRainStancePacket {

    /**
     * Ordinal-style id taken from InheritedRainStance.getId(); it is range-checked only on the
     * server side, in handle.
     */
    private final int stanceId;

    public ServerboundSelectRainStancePacket(int stanceId) {
        this.stanceId = stanceId;
    }

    public ServerboundSelectRainStancePacket(InheritedRainStance stance) {
        this.stanceId = stance.getId();
    }

    /**
     * Writes a fixed four-byte int, which decode must read back in the same order.
     */
    public static void encode(ServerboundSelectRainStancePacket message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.stanceId);
    }

    public static ServerboundSelectRainStancePacket decode(FriendlyByteBuf buffer) {
        return new ServerboundSelectRainStancePacket(buffer.readInt());
    }

    public static void handle(ServerboundSelectRainStancePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // The permission check runs before the id is validated, so a player without inherited
            // Rain gets no reply whatever id they send.
            if (!InheritedRainStanceManager.canUseInheritedRain(player)) {
                return;
            }

            // Guards fromId against a forged or stale id; with a three-value enum, for example,
            // only 0, 1 and 2 pass, and anything else is ignored without a message.
            if (message.stanceId < 0 || message.stanceId >= InheritedRainStance.values().length) {
                return;
            }

            InheritedRainStance stance = InheritedRainStance.fromId(message.stanceId);
            InheritedRainStanceManager.setSelectedStance(player, stance);

            // The true flag puts the confirmation on the action bar rather than in chat.
            player.m_5661_(Component.m_237113_(
                    "Rain Stance: " + stance.getTitle()
            ), true);
        });
        context.setPacketHandled(true);
    }
}
