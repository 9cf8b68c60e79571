/*
 * Tracks, per player UUID, whether the visual is shown and with which CaiFuelType, for lookups by
 * client player.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;

public final class InheritedCaiVisualState {
    private static final Map<UUID, State> STATES = new HashMap<>();

    private InheritedCaiVisualState() {
    }

    /**
     * Only visible players get an entry, and hiding a player removes it. Stored State.visible is
     * therefore always true, and isVisible comes down to whether an entry exists.
     */
    public static void update(UUID playerId, boolean visible, int fuelId) {
        if (!visible) {
            STATES.remove(playerId);
            return;
        }

        STATES.put(playerId, new State(true, CaiFuelType.fromId(fuelId)));
    }

    public static boolean isVisible(AbstractClientPlayer player) {
        // Looks up by the value from m_20148_, which must equal the UUID given to update.
        State state = STATES.get(player.m_20148_());
        return state != null && state.visible();
    }

    public static CaiFuelType getFuel(AbstractClientPlayer player) {
        State state = STATES.get(player.m_20148_());
        // A player with no entry reports STORM.
        return state == null ? CaiFuelType.STORM : state.fuel();
    }

    public static void clear() {
        STATES.clear();
    }

    private record State(boolean visible, CaiFuelType fuel) {
    }
}
