package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.lightning.ThunderSetLogic;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by ThunderSetClientDelay once the Thunder Set sound has played out. The server decides
 * everything from the sender's state.
 */
public class ActivateThunderSetPacket {

    public ActivateThunderSetPacket() {
    }

    public void toBytes(FriendlyByteBuf buf) {
        // No payload needed
    }

    public static ActivateThunderSetPacket newMsg(FriendlyByteBuf buf) {
        return new ActivateThunderSetPacket();
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // The duration grows with the Hyper Will level; the flame, ring, horns and an active
            // set are checked by tryActivate.
            int hyperWillLevel = player.getPersistentData().m_128451_("vongolafamily_hyper_level");
            ThunderSetLogic.tryActivate(player, hyperWillLevel);
        });
        context.setPacketHandled(true);
        return true;
    }
}
