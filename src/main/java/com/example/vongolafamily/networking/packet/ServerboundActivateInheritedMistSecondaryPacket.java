/*
 * Handles a client request with no data that triggers the Mist realm the player has already
 * selected. On the server thread it requires a sender, an INHERITED_MIST_RING in a Curios slot and
 * a ROKUDO_TRIDENT in the stack from m_21205_. It then asks MistSixPathsHandler for the stored
 * realm and activates it. The selection is written by ServerboundSelectMistRealmPacket, so that
 * packet must arrive first or the player only sees the -1 message.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.mist.MistSixPathsHandler;
import com.example.vongolafamily.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class ServerboundActivateInheritedMistSecondaryPacket {
    /**
     * The packet has no fields, so nothing is written and decode just builds an empty instance.
     */
    public static void encode(ServerboundActivateInheritedMistSecondaryPacket message, FriendlyByteBuf buffer) {
    }

    public static ServerboundActivateInheritedMistSecondaryPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundActivateInheritedMistSecondaryPacket();
    }

    public static void handle(ServerboundActivateInheritedMistSecondaryPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            boolean hasInheritedRing = CuriosApi.getCuriosHelper()
                    .findFirstCurio(player, stack -> stack.m_41720_() == ModItems.INHERITED_MIST_RING.get())
                    .isPresent();
            if (!hasInheritedRing) {
                return;
            }

            // Only the stack returned by m_21205_ is checked, so a trident carried elsewhere in
            // the inventory does not count.
            if (!(player.m_21205_().m_41720_() == ModItems.ROKUDO_TRIDENT.get())) {
                return;
            }

            int selectedRealm = MistSixPathsHandler.getInheritedSelectedRealm(player);
            // -1 is the value treated as no realm chosen: the player gets a short message and
            // nothing is activated.
            if (selectedRealm == -1) {
                player.m_5661_(Component.m_237113_("§dMirage"), true);
                return;
            }

            MistSixPathsHandler.activateInheritedRealm(player, selectedRealm);
        });
        // Marked handled at once; the checks above run later in the queued work, so a rejected
        // request still counts as handled.
        context.setPacketHandled(true);
    }
}
