/*
 * Stores which Mist realm a player has picked so that
 * ServerboundActivateInheritedMistSecondaryPacket can activate it later. The index travels as a
 * 4-byte int. On the server thread the handler requires a sender, an INHERITED_MIST_RING in a
 * Curios slot and a ROKUDO_TRIDENT from m_21205_. It then passes the index to
 * MistSixPathsHandler.setInheritedSelectedRealm.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.mist.MistSixPathsHandler;
import com.example.vongolafamily.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class ServerboundSelectMistRealmPacket {
    /**
     * Taken unchanged from the client; this class does no range check, so any bounds on the index
     * are left to MistSixPathsHandler.
     */
    private final int realmIndex;

    public ServerboundSelectMistRealmPacket(int realmIndex) {
        this.realmIndex = realmIndex;
    }

    public static void encode(ServerboundSelectMistRealmPacket message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.realmIndex);
    }

    public static ServerboundSelectMistRealmPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundSelectMistRealmPacket(buffer.readInt());
    }

    public static void handle(ServerboundSelectMistRealmPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // A missing ring or trident drops the request silently, without the message the
            // activation packet sends.
            boolean hasInheritedRing = CuriosApi.getCuriosHelper()
                    .findFirstCurio(player, stack -> stack.m_41720_() == ModItems.INHERITED_MIST_RING.get())
                    .isPresent();
            if (!hasInheritedRing) {
                return;
            }

            if (!(player.m_21205_().m_41720_() == ModItems.ROKUDO_TRIDENT.get())) {
                return;
            }

            // Storing -1 here would leave the value the activation packet treats as no realm
            // selected.
            MistSixPathsHandler.setInheritedSelectedRealm(player, message.realmIndex);
        });
        context.setPacketHandled(true);
    }
}
