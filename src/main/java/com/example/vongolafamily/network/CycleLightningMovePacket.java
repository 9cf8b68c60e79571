/*
 * Advances the player's Lightning move on request from an empty client-to-server packet. The
 * handler queues its work on the server thread. It refuses while the freeze window in persistent
 * data is still open, then needs LightningGates.isLightningFlame and the ring in a Curios slot. It
 * then steps the move on the flame capability and names it on the action bar.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.util.LightningGates;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Shift + primary with the Vongola Lightning ring: picks the next Lightning move, gated as
 * CycleShigureFormPacket is (freeze, then flame, then the ring still equipped).
 */
public class CycleLightningMovePacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        // The end tick is inclusive: with end 1000, tick 1000 is still frozen and 1001 is not, so
        // a leftover flag alone blocks nothing.
        return sp.f_19853_.m_46467_() <= end;
    }

    /**
     * "ELECTTRICO_REVERSE" gives "Electtrico Reverse".
     */
    private static String prettyEnumName(String raw) {
        StringBuilder sb = new StringBuilder();
        // The "_+" split treats runs of underscores as one break; a leading underscore leaves an
        // empty first piece, which the next line skips, so "__A_B" gives "A B".
        for (String p : raw.toLowerCase().split("_+")) {
            if (p.isEmpty()) continue;
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
        }
        // The trim drops the space appended after the last word.
        return sb.toString().trim();
    }

    /**
     * There is no payload: the arrival of the packet is the whole request.
     */
    public static void encode(CycleLightningMovePacket msg, FriendlyByteBuf buf) {}
    public static CycleLightningMovePacket decode(FriendlyByteBuf buf) { return new CycleLightningMovePacket(); }

    public static void handle(CycleLightningMovePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (isFrozen(sp)) {
                sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            }

            sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
                // Other flames are ignored without a message.
                if (!LightningGates.isLightningFlame(sp)) return;

                // The Vongola Lightning ring must still be equipped when the packet arrives.
                boolean hasLightningRing = CuriosApi.getCuriosHelper().findFirstCurio(sp, stack ->
                        stack.m_150930_(ModItems.LIGHTNING_VONGOLA_RING.get())
                ).isPresent();
                if (!hasLightningRing) return;

                flame.cycleLightningMove();
                // The move is read after cycling, so the message names the newly picked move.
                IFlame.LightningMove move = flame.getLightningMove();
                sp.m_5661_(Component.m_237113_("Lightning Move: " + prettyEnumName(move.name())), true);
            });
        });
        // This is set at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
