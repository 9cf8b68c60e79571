/*
 * Holds, per entity id, the last non-empty mob effect list passed to update, for later lookup by
 * id; ids with no entry read as an empty collection.
 */
package com.example.vongolafamily.client.hud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;

public final class ClientTargetEffectCache {
    private static final Map<Integer, List<MobEffectInstance>> EFFECTS = new HashMap<>();

    private ClientTargetEffectCache() {
    }

    public static void update(int entityId, Collection<MobEffectInstance> effects) {
        // Null or empty input removes the entry rather than storing an empty list, so get then
        // falls back to Collections.emptyList().
        if (effects == null || effects.isEmpty()) {
            EFFECTS.remove(entityId);
            return;
        }

        // Copied, so later changes to the caller's collection leave the cached entry unchanged.
        EFFECTS.put(entityId, new ArrayList<>(effects));
    }

    public static Collection<MobEffectInstance> get(int entityId) {
        List<MobEffectInstance> effects = EFFECTS.get(entityId);
        return effects == null ? Collections.emptyList() : effects;
    }

    public static void clear(int entityId) {
        EFFECTS.remove(entityId);
    }

    public static void clearAll() {
        EFFECTS.clear();
    }
}
