/*
 * Stores the client's latest map from entity id to a one-byte category (PASSIVE, PLAYER or
 * HOSTILE). The map is replaced as a whole by update and can be read per id or as a read-only
 * view.
 */
package com.example.vongolafamily.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HyperIntuitionClientState {
    public static final byte PASSIVE = 0;
    public static final byte PLAYER = 1;
    public static final byte HOSTILE = 2;

    private static final Map<Integer, Byte> SENSED_ENTITIES = new HashMap<>();

    private HyperIntuitionClientState() {
    }

    /**
     * This replaces the old contents instead of merging, so ids absent from the new map are
     * forgotten.
     */
    public static void update(Map<Integer, Byte> entities) {
        SENSED_ENTITIES.clear();
        SENSED_ENTITIES.putAll(entities);
    }

    public static void clear() {
        SENSED_ENTITIES.clear();
    }

    /**
     * The result is a live read-only view that shows later update or clear calls.
     */
    public static Map<Integer, Byte> getDetectedEntities() {
        return Collections.unmodifiableMap(SENSED_ENTITIES);
    }

    /**
     * Returns null for an id that isn't stored.
     */
    public static Byte getType(int entityId) {
        return SENSED_ENTITIES.get(entityId);
    }

    public static boolean contains(int entityId) {
        return SENSED_ENTITIES.containsKey(entityId);
    }
}
