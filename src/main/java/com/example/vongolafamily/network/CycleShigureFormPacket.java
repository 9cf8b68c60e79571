/*
 * Handles an empty client request, on the server, that advances the Rain flame's Shigure form. On
 * the main thread it rejects a sender whose flames are frozen, with a message. It then requires
 * the flame capability to report the Rain type and a RAIN_VONGOLA_RING found through Curios. Only
 * then does it call cycleShigureForm and show the new form's name through prettyEnumName.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class CycleShigureFormPacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    /**
     * Frozen only while the FROZEN flag is set and m_46467_ has not passed FROZEN_END. With an end
     * of 200 the player is frozen at 200 and free at 201, even if the flag is still set.
     */
    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    /**
     * Turns an enum constant name into title-case words: for example, "HEAVY__RAIN" splits on the
     * run of underscores into "Heavy Rain". Null or blank input yields "", and empty pieces from
     * leading underscores are skipped.
     */
    private static String prettyEnumName(String raw) {
        if (raw == null) return "";
        raw = raw.trim();
        if (raw.isEmpty()) return "";
        String[] parts = raw.toLowerCase().split("_+");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p.isEmpty()) continue;
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
        }
        return sb.toString().trim();
    }

    public static void encode(CycleShigureFormPacket msg, FriendlyByteBuf buf) {
        // No payload needed
    }

    public static CycleShigureFormPacket decode(FriendlyByteBuf buf) {
        return new CycleShigureFormPacket();
    }

    /**
     * enqueueWork moves the body onto the main thread. setPacketHandled is called right away, so
     * the packet counts as handled even when the body later returns early.
     */
    public static void handle(CycleShigureFormPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (isFrozen(sp)) {
                // Freeze feedback
                sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            }

            sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {

                // The type test and the ring test both return silently; only the frozen case gives
                // the player feedback.
                if (!"Rain".equalsIgnoreCase(flame.getFlameType())) {
                    return;
                }

                // Strict requirement: Vongola rain ring must still be equipped
                boolean hasRainRing = CuriosApi.getCuriosHelper().findFirstCurio(sp, stack ->
                        stack.m_150930_(ModItems.RAIN_VONGOLA_RING.get())
                ).isPresent();

                if (!hasRainRing) {
                    return;
                }

                flame.cycleShigureForm();

                // Feedback
                String pretty = prettyEnumName(flame.getShigureForm().name());
                sp.m_5661_(Component.m_237113_("Shigure Form: " + pretty), true);
            });
        });
        ctx.setPacketHandled(true);
    }
}
