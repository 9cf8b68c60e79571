/*
 * Keeps five capped Storm-style fuel pools and a selected fuel type in each player's persistent
 * NBT, and tells clients about them. Every getter and setter first runs ensureInitialized, so a
 * new player starts with all pools full and Storm selected. Each setFuel on a server player sends
 * the full fuel state to that player, and most helpers (add, consume, refill, empty) are built on
 * it. Two per-tick hooks are expected: tickRegeneration refills pools over time, and
 * tickVisualSync broadcasts whether the cai is shown only when that state changes.
 */
package com.example.vongolafamily.server;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncInheritedCaiFuelS2CPacket;
import com.example.vongolafamily.networking.packet.SyncInheritedCaiVisualS2CPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import top.theillusivec4.curios.api.CuriosApi;

public final class InheritedCaiFuelManager {
    public static final int MAX_FUEL = 100;

    /**
     * Last visual state sent for each player UUID, shared by all players on the server;
     * tickVisualSync compares against it to avoid sending the same packet every tick.
     */
    private static final Map<UUID, VisualSnapshot> LAST_VISUAL_STATE = new HashMap<>();

    private static final String INITIALIZED_TAG = "vongolafamily_inherited_cai_initialized";
    private static final String SELECTED_FUEL_TAG = "vongolafamily_inherited_cai_selected_fuel";

    private static final String STORM_FUEL_TAG = "vongolafamily_inherited_cai_fuel_storm";
    private static final String RAIN_FUEL_TAG = "vongolafamily_inherited_cai_fuel_rain";
    private static final String LIGHTNING_FUEL_TAG = "vongolafamily_inherited_cai_fuel_lightning";
    private static final String SUN_FUEL_TAG = "vongolafamily_inherited_cai_fuel_sun";
    private static final String CLOUD_FUEL_TAG = "vongolafamily_inherited_cai_fuel_cloud";

    // Active cai regenerates slower, inactive ones regenerate faster.
    private static final int ACTIVE_REGEN_INTERVAL = 20;
    private static final int INACTIVE_REGEN_INTERVAL = 7;

    private InheritedCaiFuelManager() {
    }

    /**
     * Runs only once per player, guarded by the initialized flag, which is set after the defaults.
     * Later calls leave stored values alone, so a pool the player has emptied is not refilled
     * here.
     */
    public static void ensureInitialized(Player player) {
        CompoundTag data = player.getPersistentData();

        if (data.m_128471_(INITIALIZED_TAG)) {
            return;
        }

        data.m_128405_(SELECTED_FUEL_TAG, CaiFuelType.STORM.getId());

        data.m_128405_(STORM_FUEL_TAG, MAX_FUEL);
        data.m_128405_(RAIN_FUEL_TAG, MAX_FUEL);
        data.m_128405_(LIGHTNING_FUEL_TAG, MAX_FUEL);
        data.m_128405_(SUN_FUEL_TAG, MAX_FUEL);
        data.m_128405_(CLOUD_FUEL_TAG, MAX_FUEL);

        data.m_128379_(INITIALIZED_TAG, true);
    }

    public static CaiFuelType getSelectedFuel(Player player) {
        ensureInitialized(player);

        int id = player.getPersistentData().m_128451_(SELECTED_FUEL_TAG);
        return CaiFuelType.fromId(id);
    }

    public static void setSelectedFuel(Player player, CaiFuelType type) {
        if (type == null) {
            return;
        }

        ensureInitialized(player);
        player.getPersistentData().m_128405_(SELECTED_FUEL_TAG, type.getId());

        if (player instanceof ServerPlayer serverPlayer) {
            syncToClient(serverPlayer);
        }
    }

    public static int getFuel(Player player, CaiFuelType type) {
        ensureInitialized(player);

        return clampFuel(player.getPersistentData().m_128451_(getFuelTag(type)));
    }

    /**
     * The amount is clamped before it is stored, and each call sends a full fuel packet to a
     * server player, so loops that call this send one packet per call.
     */
    public static void setFuel(Player player, CaiFuelType type, int amount) {
        ensureInitialized(player);

        player.getPersistentData().m_128405_(
                getFuelTag(type),
                clampFuel(amount)
        );

        if (player instanceof ServerPlayer serverPlayer) {
            syncToClient(serverPlayer);
        }
    }

    /**
     * Zero or negative amounts are ignored rather than subtracted; the sum is clamped by setFuel,
     * so adding 30 to 90 stores 100.
     */
    public static void addFuel(Player player, CaiFuelType type, int amount) {
        if (amount <= 0) {
            return;
        }

        setFuel(player, type, getFuel(player, type) + amount);
    }

    /**
     * Non-positive requests always succeed, matching consumeFuel.
     */
    public static boolean hasFuel(Player player, CaiFuelType type, int amount) {
        if (amount <= 0) {
            return true;
        }

        return getFuel(player, type) >= amount;
    }

    /**
     * All or nothing: with 10 stored and 15 requested it returns false and leaves the pool at 10;
     * with 15 requested from 20 it stores 5 and returns true.
     */
    public static boolean consumeFuel(Player player, CaiFuelType type, int amount) {
        if (amount <= 0) {
            return true;
        }

        int current = getFuel(player, type);

        if (current < amount) {
            return false;
        }

        setFuel(player, type, current - amount);
        return true;
    }

    public static boolean consumeSelectedFuel(Player player, int amount) {
        CaiFuelType selected = getSelectedFuel(player);
        return consumeFuel(player, selected, amount);
    }

    /**
     * Meant to run every server tick, because a pool gains fuel only on ticks whose game time
     * divides evenly by its interval. Full pools are skipped, and players who fail
     * canUseInheritedCai get no regeneration at all.
     */
    public static void tickRegeneration(ServerPlayer player) {
        if (!canUseInheritedCai(player)) {
            return;
        }

        ensureInitialized(player);

        long gameTime = player.f_19853_.m_46467_();
        CaiFuelType selected = getSelectedFuel(player);

        for (CaiFuelType type : CaiFuelType.values()) {
            int current = getFuel(player, type);

            if (current >= MAX_FUEL) {
                continue;
            }

            boolean active = type == selected;
            int interval = active ? ACTIVE_REGEN_INTERVAL : INACTIVE_REGEN_INTERVAL;

            // The selected pool gains 1 every 20 ticks, so refilling it from 0 to 100 takes 2000
            // ticks; every other pool gains 1 every 7 ticks and needs 700.
            if (gameTime % interval == 0) {
                addFuel(player, type, 1);
            }
        }
    }

    /**
     * Needs all three conditions: the inherited flag in persistent data, a Storm flame type, and
     * the inherited storm ring in a Curios slot. A null player is treated as unable to use it.
     */
    public static boolean canUseInheritedCai(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        if (!player.getPersistentData().m_128471_("vongolafamily_storm_inherited")) {
            return false;
        }

        if (!hasStormFlame(player)) {
            return false;
        }

        return hasInheritedStormRing(player);
    }

    private static boolean hasStormFlame(ServerPlayer player) {
        // A one-element array lets the lambda set the result. If the capability is absent the
        // lambda never runs, and the result stays false.
        final boolean[] storm = {false};

        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String flameType = flame.getFlameType();
            storm[0] = flameType != null && "Storm".equalsIgnoreCase(flameType);
        });

        return storm[0];
    }

    private static boolean hasInheritedStormRing(ServerPlayer player) {
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(
                        player,
                        stack -> stack.m_150930_(ModItems.INHERITED_STORM_RING.get())
                )
                .isPresent();
    }

    /**
     * Keeps stored values in 0..MAX_FUEL, for example 130 becomes 100 and -5 becomes 0.
     */
    private static int clampFuel(int amount) {
        return Math.max(0, Math.min(MAX_FUEL, amount));
    }

    /**
     * The switch expression has no default, so adding a constant to CaiFuelType will not compile
     * until that constant gets its own tag here.
     */
    private static String getFuelTag(CaiFuelType type) {
        return switch (type) {
            case STORM -> STORM_FUEL_TAG;
            case RAIN -> RAIN_FUEL_TAG;
            case LIGHTNING -> LIGHTNING_FUEL_TAG;
            case SUN -> SUN_FUEL_TAG;
            case CLOUD -> CLOUD_FUEL_TAG;
        };
    }

    /**
     * Each pool goes through setFuel, so a server player receives five fuel packets.
     */
    public static void refillAll(Player player) {
        ensureInitialized(player);

        for (CaiFuelType type : CaiFuelType.values()) {
            setFuel(player, type, MAX_FUEL);
        }
    }

    public static void emptyAll(Player player) {
        ensureInitialized(player);

        for (CaiFuelType type : CaiFuelType.values()) {
            setFuel(player, type, 0);
        }
    }

    /**
     * Sends the selected id and all five pool values in one packet, to this player only.
     */
    public static void syncToClient(ServerPlayer player) {
        ensureInitialized(player);

        ModMessages.sendToPlayer(
                new SyncInheritedCaiFuelS2CPacket(
                        getSelectedFuel(player).getId(),
                        getFuel(player, CaiFuelType.STORM),
                        getFuel(player, CaiFuelType.RAIN),
                        getFuel(player, CaiFuelType.LIGHTNING),
                        getFuel(player, CaiFuelType.SUN),
                        getFuel(player, CaiFuelType.CLOUD)
                ),
                player
        );
    }

    /**
     * Builds the snapshot that other clients see and sends it to tracking players and the player
     * only when it differs from the last one sent. The first call for a UUID has no stored
     * snapshot, so it always sends.
     */
    public static void tickVisualSync(ServerPlayer player) {
        boolean visible = canUseInheritedCai(player);
        // While hidden, the fuel id is fixed to Storm, so changing the selection while hidden
        // causes no packet.
        int fuelId = visible
                ? getSelectedFuel(player).getId()
                : CaiFuelType.STORM.getId();

        VisualSnapshot current = new VisualSnapshot(visible, fuelId);
        VisualSnapshot previous = LAST_VISUAL_STATE.get(player.m_20148_());

        if (current.equals(previous)) {
            return;
        }

        LAST_VISUAL_STATE.put(player.m_20148_(), current);

        ModMessages.sendToTrackingAndSelf(
                new SyncInheritedCaiVisualS2CPacket(
                        player.m_20148_(),
                        visible,
                        fuelId
                ),
                player
        );
    }

    /**
     * Sends source's current visual state to one receiver whether or not it changed, and leaves
     * LAST_VISUAL_STATE untouched.
     */
    public static void syncVisualTo(ServerPlayer source, ServerPlayer receiver) {
        boolean visible = canUseInheritedCai(source);
        int fuelId = visible
                ? getSelectedFuel(source).getId()
                : CaiFuelType.STORM.getId();

        ModMessages.sendToPlayer(
                new SyncInheritedCaiVisualS2CPacket(
                        source.m_20148_(),
                        visible,
                        fuelId
                ),
                receiver
        );
    }

    /**
     * Dropping the entry makes the next tickVisualSync for this player send again.
     */
    public static void clearVisualSync(ServerPlayer player) {
        LAST_VISUAL_STATE.remove(player.m_20148_());
    }

    /**
     * Record equality compares both fields, which is what tickVisualSync relies on to detect a
     * change.
     */
    private record VisualSnapshot(boolean visible, int fuelId) {
    }
}
