package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.sky.UltimoAttackHandler;
import com.example.vongolafamily.ability.inherited.sky.UltimoChargeHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary key released with the X-Gloves. X-Burner Ultimo gives a 5 second frame to aim: letting
 * go during the charge launches it at once, and UltimoChargeEvents fires it when the frame runs
 * out. A release with no charge running does nothing.
 */
public class ReleaseInheritedSkySecondaryPacket {

    public static void encode(ReleaseInheritedSkySecondaryPacket message, FriendlyByteBuf buffer) {
    }

    public static ReleaseInheritedSkySecondaryPacket decode(FriendlyByteBuf buffer) {
        return new ReleaseInheritedSkySecondaryPacket();
    }

    public static void handle(ReleaseInheritedSkySecondaryPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            if (!UltimoChargeHandler.isCharging(player)) {
                return;
            }
            // Same order as the timed launch: the lock ends, then the beam fires, and the fall so
            // far is forgiven.
            UltimoChargeHandler.stopCharging(player);
            UltimoAttackHandler.fire(player);
            player.f_19789_ = 0f;
        });
        context.setPacketHandled(true);
    }
}
