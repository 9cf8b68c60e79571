// Stand-in for net.minecraft.network.syncher.SynchedEntityData: only what the mod uses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
   private static final AtomicInteger NEXT_ID = new AtomicInteger();
   private final Map<Integer, Object> values = new HashMap<>();

   public SynchedEntityData(Entity entity) {
   }

   public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
      // One counter numbers accessors of all classes, unlike the game's per-class ids capped at
      // 254.
      return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
   }

   public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
      if (values.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
      values.put(key.getId(), value);
   }

   @SuppressWarnings("unchecked")
   public <T> T m_135370_(EntityDataAccessor<T> key) {
      if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data key " + key);
      return (T) values.get(key.getId());
   }

   public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
      if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data key " + key);
      // No change callback reaches the entity, unlike in the game.
      values.put(key.getId(), value);
   }
}
