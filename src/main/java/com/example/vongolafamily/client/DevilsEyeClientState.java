/*
 * Holds the client's current set of entity ids, replaced as a whole by setRevealedEntities and
 * checked one id at a time with contains.
 */
package com.example.vongolafamily.client;

import java.util.HashSet;
import java.util.Set;

public final class DevilsEyeClientState {
    private static final Set<Integer> REVEALED_ENTITIES = new HashSet<>();

    private DevilsEyeClientState() {
    }

    /**
     * The set is cleared before the copy, so ids missing from the new set drop out; a null set
     * leaves it empty, the same as clear().
     */
    public static void setRevealedEntities(Set<Integer> entityIds) {
        REVEALED_ENTITIES.clear();
        if (entityIds != null) {
            REVEALED_ENTITIES.addAll(entityIds);
        }
    }

    public static boolean contains(int entityId) {
        return REVEALED_ENTITIES.contains(entityId);
    }

    public static void clear() {
        REVEALED_ENTITIES.clear();
    }
}
