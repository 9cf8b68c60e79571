/*
 * Follows the same flow for Storm: a frozen check with feedback, then the Storm flame type, then a
 * STORM_VONGOLA_RING found through Curios. After that it calls cycleSistemaCaiMode and sends a
 * message naming the new mode. The packet carries no payload, so encode writes nothing and decode
 * just creates a new instance.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class CycleSistemaCaiModePacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    /**
     * The end is inclusive: frozen while the FROZEN flag is set and m_46467_ is at most
     * FROZEN_END. A flag left set past the end time does not block.
     */
    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    public static void encode(CycleSistemaCaiModePacket msg, FriendlyByteBuf buf) {}
    public static CycleSistemaCaiModePacket decode(FriendlyByteBuf buf) { return new CycleSistemaCaiModePacket(); }

    public static void handle(CycleSistemaCaiModePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;

            if (isFrozen(sp)) {
                sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            }

            sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {

                // Non-Storm flames return with no message; only the frozen case gives feedback.
                if (!"Storm".equalsIgnoreCase(flame.getFlameType())) return;

                // Strict requirement: Vongola storm ring must still be equipped
                if (!hasVongolaStormRing(sp)) return;

                flame.cycleSistemaCaiMode();

                IFlame.SistemaCaiMode mode = flame.getSistemaCaiMode();
                sp.m_5661_(Component.m_237113_("Sistema C.A.I. Mode: " + prettyName(mode)), true);
            });
        });
        ctx.setPacketHandled(true);
    }

    /**
     * A switch expression with no default, so every SistemaCaiMode constant needs a case here.
     * Adding a constant to the enum stops this from compiling until a label is added.
     */
    private static String prettyName(IFlame.SistemaCaiMode mode) {
        return switch (mode) {
            case STORM -> "Storm";
            case LIGHTNING_STORM -> "Lightning Storm";
            case STORM_RAIN -> "Storm Rain";
            case STORM_CLOUD -> "Storm Cloud";
            case STORM_SUN -> "Storm Sun";
        };
    }

    /**
     * True as soon as findFirstCurio finds one stack matching the Storm Vongola ring item.
     */
    private static boolean hasVongolaStormRing(ServerPlayer sp) {
        return CuriosApi.getCuriosHelper().findFirstCurio(sp, stack ->
                stack.m_150930_(ModItems.STORM_VONGOLA_RING.get())
        ).isPresent();
    }
}
