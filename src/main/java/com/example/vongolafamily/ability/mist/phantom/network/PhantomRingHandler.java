package com.example.vongolafamily.ability.mist.phantom.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Phantom ring states held by the keys: invisibility while the secondary key is down, phasing
 * (no block collision, no gravity) while the primary key is held. Each change is sent to the
 * player and to everyone tracking them.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class PhantomRingHandler {

    private static final Set<UUID> INVISIBLE_PLAYERS = new HashSet<>();
    private static final Set<UUID> PHASING_PLAYERS = new HashSet<>();

    private PhantomRingHandler() {
    }

    /**
     * A Mist flame, compared as the key handler does, and the Phantom ring worn as a curio.
     */
    public static boolean canUse(ServerPlayer player) {
        boolean mist = player.getCapability(FlameCapability.FLAME_CAPABILITY).map(flame ->
                "Mist".equalsIgnoreCase(flame.getFlameType())
        ).orElse(false);

        return mist && CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.PHANTOM_RING.get())
                .isPresent();
    }

    public static void startInvisibility(ServerPlayer player) {
        if (!canUse(player)) {
            return;
        }
        if (INVISIBLE_PLAYERS.add(player.m_20148_())) {
            player.m_6842_(true);
            ModMessages.sendToTrackingAndSelf(new PhantomInvisStateS2CPacket(player.m_19879_(), true), player);
        }
    }

    /**
     * Only a player who is invisible through the ring is changed and reported, so repeated stops
     * send nothing.
     */
    public static void stopInvisibility(ServerPlayer player) {
        if (INVISIBLE_PLAYERS.remove(player.m_20148_())) {
            player.m_6842_(false);
            ModMessages.sendToTrackingAndSelf(new PhantomInvisStateS2CPacket(player.m_19879_(), false), player);
        }
    }

    public static void startPhase(ServerPlayer player) {
        if (!canUse(player)) {
            return;
        }
        if (PHASING_PLAYERS.add(player.m_20148_())) {
            setPhasing(player, true);
            ModMessages.sendToTrackingAndSelf(new PhantomPhaseSyncS2CPacket(player.m_19879_(), true), player);
        }
    }

    /**
     * Same rule as stopInvisibility: a player who is not phasing is left alone.
     */
    public static void stopPhase(ServerPlayer player) {
        if (PHASING_PLAYERS.remove(player.m_20148_())) {
            setPhasing(player, false);
            ModMessages.sendToTrackingAndSelf(new PhantomPhaseSyncS2CPacket(player.m_19879_(), false), player);
        }
    }

    /**
     * f_19794_ is noPhysics (no block collision). Gravity is switched off with it, or the player
     * would sink through the floor.
     */
    private static void setPhasing(ServerPlayer player, boolean phasing) {
        player.f_19794_ = phasing;
        player.m_20242_(phasing);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stopInvisibility(player);
            stopPhase(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (INVISIBLE_PLAYERS.isEmpty() && PHASING_PLAYERS.isEmpty()) {
            return;
        }

        Set<UUID> players = new HashSet<>(INVISIBLE_PLAYERS);
        players.addAll(PHASING_PLAYERS);

        for (UUID uuid : players) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(uuid);

            // A player who left keeps no state.
            if (player == null) {
                INVISIBLE_PLAYERS.remove(uuid);
                PHASING_PLAYERS.remove(uuid);
                continue;
            }

            // Dying, or losing the ring or the Mist flame while holding, ends both states.
            if (!player.m_6084_() || !canUse(player)) {
                stopInvisibility(player);
                stopPhase(player);
                continue;
            }

            // The game resets these flags on its own (the player tick resets noPhysics, effect
            // changes reset invisibility), so they are set again every tick while held.
            if (INVISIBLE_PLAYERS.contains(uuid)) {
                player.m_6842_(true);
            }
            if (PHASING_PLAYERS.contains(uuid)) {
                setPhasing(player, true);
            }
        }
    }
}
