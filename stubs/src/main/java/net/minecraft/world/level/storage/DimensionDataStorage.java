// Stand-in for net.minecraft.world.level.storage.DimensionDataStorage: only what the mod uses.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// Saved data lives in memory for as long as the server; nothing is written to disk, so load is never needed.
public class DimensionDataStorage {
   private final Map<String, SavedData> cache = new HashMap<>();

   @SuppressWarnings("unchecked")
   public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
      return (T) cache.computeIfAbsent(name, key -> create.get());
   }
}
