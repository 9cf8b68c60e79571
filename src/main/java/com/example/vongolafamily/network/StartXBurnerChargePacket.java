package com.example.vongolafamily.network;

import com.example.vongolafamily.networking.packet.SkyAbilityInputC2SPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary pressed with the Vongola Sky kit starts charging the X-Burner. Releasing
 * (StopXBurnerChargePacket) after a full charge fires it on the player's next tick, through
 * PlayerEvents.onXBurnerServerTick; an early release only drops the charge.
 */
public class StartXBurnerChargePacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    /**
     * 40 ticks, 2 seconds, for a full charge.
     */
    public static final int CHARGE_TICKS = 40;

    /**
     * Player UUID to the game time the charge began; an entry means the player is charging.
     */
    private static final Map<UUID, Long> CHARGES = new HashMap<>();
    /**
     * Players whose full charge was released and fires on their next tick.
     */
    private static final Set<UUID> RELEASED = new HashSet<>();
    /**
     * Player UUID to the player entity that began the charge.
     */
    private static final Map<UUID, ServerPlayer> CHARGERS = new HashMap<>();

    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    public static void encode(StartXBurnerChargePacket msg, FriendlyByteBuf buf) {}
    public static StartXBurnerChargePacket decode(FriendlyByteBuf buf) { return new StartXBurnerChargePacket(); }

    public static void handle(StartXBurnerChargePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            start(sp);
        });
        ctx.setPacketHandled(true);
    }

    public static void start(ServerPlayer sp) {
        if (!sp.m_6084_() || CHARGES.containsKey(sp.m_20148_())) return;
        if (isFrozen(sp)) {
            sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
            return;
        }
        if (!SkyAbilityInputC2SPacket.canUseVongolaSky(sp)) {
            sp.m_5661_(Component.m_237113_(SkyAbilityInputC2SPacket.REQUIREMENT), true);
            return;
        }
        CHARGES.put(sp.m_20148_(), sp.f_19853_.m_46467_());
        CHARGERS.put(sp.m_20148_(), sp);
        sp.m_5661_(Component.m_237113_("X-Burner: charging..."), true);
    }

    /**
     * Silent, and nothing happens without a charge. A full charge is marked to fire.
     */
    public static void release(ServerPlayer sp) {
        Long started = CHARGES.remove(sp.m_20148_());
        if (started == null) return;
        if (sp.f_19853_.m_46467_() - started >= CHARGE_TICKS) {
            RELEASED.add(sp.m_20148_());
        }
    }

    /**
     * Runs each server player tick from PlayerEvents.onXBurnerServerTick and returns true on the
     * tick the X-Burner fires. A charge ends without firing when the player dies, is frozen or
     * loses the kit.
     */
    public static boolean tick(ServerPlayer sp) {
        UUID id = sp.m_20148_();
        boolean ready = sp.m_6084_() && !isFrozen(sp) && SkyAbilityInputC2SPacket.canUseVongolaSky(sp);
        if (RELEASED.remove(id)) return ready;

        Long started = CHARGES.get(id);
        if (started == null) return false;
        if (!ready || CHARGERS.get(id) != sp) {
            CHARGES.remove(id);
            return false;
        }

        long held = sp.f_19853_.m_46467_() - started;
        if (held == CHARGE_TICKS) {
            sp.m_5661_(Component.m_237113_("X-Burner: fully charged!"), true);
        }
        if (held % 4 == 0 && sp.f_19853_ instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123744_, sp.m_20185_(), sp.m_20186_() + 1.0D, sp.m_20189_(),
                    (int) Math.min(held, CHARGE_TICKS) / 4 + 2, 0.4D, 0.4D, 0.4D, 0.01D);
        }
        return false;
    }
}
