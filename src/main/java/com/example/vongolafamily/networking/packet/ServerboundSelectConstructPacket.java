/*
 * Carries a construct id chosen on the client. On the server thread the id is resolved with
 * ConstructType.fromId, and MistConstructManager decides whether the sender may materialize it.
 * The player then gets either a refusal, or a confirmation followed by
 * MistConstructManager.handleSelection. The id travels as a plain 4-byte int, written by toBytes
 * and read back by the buffer constructor.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.mist.construct.ConstructType;
import com.example.vongolafamily.server.MistConstructManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundSelectConstructPacket {
    private final int constructId;

    public ServerboundSelectConstructPacket(int constructId) {
        this.constructId = constructId;
    }

    /**
     * Must read exactly what toBytes writes: a single int.
     */
    public ServerboundSelectConstructPacket(FriendlyByteBuf buf) {
        this.constructId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(constructId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        final NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ConstructType selected = ConstructType.fromId(constructId);

            // On refusal the player sees the error message and handleSelection is not called.
            if (!MistConstructManager.canMaterialize(player, selected)) {
                player.m_5661_(
                        Component.m_237113_("§c[Mist] Unable to materialize " + selected.getTitle()),
                        true
                );
                return;
            }

            // The confirmation goes out before handleSelection runs.
            player.m_5661_(
                    Component.m_237113_("§5[Mist Realm] §aSelected: §f" + selected.getTitle()),
                    true
            );
            MistConstructManager.handleSelection(player, selected);
        });
        ctx.setPacketHandled(true);
        // Returns true as soon as the work is queued, whatever the queued checks decide later.
        return true;
    }
}
