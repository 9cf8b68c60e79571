package com.example.vongolafamily.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncSunMoveS2CPacket;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Shift + primary with the Vongola Sun ring: picks the next Sun move, gated as
 * CycleShigureFormPacket is. The pick lives in the player's persistent data and is sent back with
 * SyncSunMoveS2CPacket, which shows it.
 */
public class CycleSunMovePacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";
    private static final String MOVE = "vongolafamily_sun_move";

    /**
     * The Vongola Sun moves in the guidebook's order, with the Sun Cells each costs.
     */
    public enum SunMove {
        MAXIMUM_CANNON("Maximum Cannon", 10),
        MAXIMUM_INGRAIN("Maximum Ingrain", 20),
        MAXIMUM_COMBINATION("Maximum Combination", 35),
        EXTREME_SUN_MAXIMUM_CANNON("Extreme Sun Maximum Cannon", 80);

        public final String displayName;
        public final int cost;

        SunMove(String displayName, int cost) {
            this.displayName = displayName;
            this.cost = cost;
        }

        /**
         * An index out of range gives the first move.
         */
        public static SunMove byIndex(int index) {
            SunMove[] moves = values();
            return index >= 0 && index < moves.length ? moves[index] : moves[0];
        }
    }

    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    public static SunMove getMove(ServerPlayer sp) {
        return SunMove.byIndex(sp.getPersistentData().m_128451_(MOVE));
    }

    public static void encode(CycleSunMovePacket msg, FriendlyByteBuf buf) {}
    public static CycleSunMovePacket decode(FriendlyByteBuf buf) { return new CycleSunMovePacket(); }

    public static void handle(CycleSunMovePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (isFrozen(sp)) {
                sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            }

            // Other flames are ignored without a message.
            boolean sunFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                    .map(flame -> "Sun".equalsIgnoreCase(flame.getFlameType()))
                    .orElse(false);
            if (!sunFlame) return;

            // The Vongola Sun ring must still be equipped when the packet arrives.
            boolean hasSunRing = CuriosApi.getCuriosHelper().findFirstCurio(sp, stack ->
                    stack.m_150930_(ModItems.SUN_VONGOLA_RING.get())
            ).isPresent();
            if (!hasSunRing) return;

            SunMove next = SunMove.byIndex((getMove(sp).ordinal() + 1) % SunMove.values().length);
            sp.getPersistentData().m_128405_(MOVE, next.ordinal());
            ModMessages.sendToPlayer(new SyncSunMoveS2CPacket(next.ordinal()), sp);
        });
        ctx.setPacketHandled(true);
    }
}
