/*
 * Keeps a saved map from box UUID to owner UUID, always fetched through the level that m_129783_
 * returns, so callers in any level share one copy. It is saved as string keys under a Bonds
 * compound and read back by load.
 */
package com.example.vongolafamily.box;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class BoxBondSavedData extends SavedData {
    private static final String NAME = "vongolafamily_box_bonds";
    private final Map<UUID, UUID> owners = new HashMap<>();

    public static BoxBondSavedData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(
                BoxBondSavedData::load, BoxBondSavedData::new, NAME);
    }

    public static BoxBondSavedData load(CompoundTag tag) {
        BoxBondSavedData data = new BoxBondSavedData();
        CompoundTag bonds = tag.m_128469_("Bonds");
        // A key that is not a valid UUID throws IllegalArgumentException and is skipped, so one
        // bad entry does not stop the rest from loading.
        for (String key : bonds.m_128431_()) {
            try {
                UUID box = UUID.fromString(key);
                if (bonds.m_128403_(key)) {
                    data.owners.put(box, bonds.m_128342_(key));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag bonds = new CompoundTag();
        owners.forEach((box, owner) -> bonds.m_128362_(box.toString(), owner));
        tag.m_128365_("Bonds", bonds);
        return tag;
    }

    public UUID owner(UUID boxId) {
        return owners.get(boxId);
    }

    /**
     * First claim wins: an unbound box is bound and m_77762_ is called; a bound box returns true
     * only for its current owner, with nothing rewritten. Example: with box A bound to P1,
     * claim(A, P2) is false and claim(A, P1) is true.
     */
    public boolean claim(UUID boxId, UUID playerId) {
        UUID current = owners.get(boxId);
        if (current != null) return current.equals(playerId);
        owners.put(boxId, playerId);
        m_77762_();
        return true;
    }
}
