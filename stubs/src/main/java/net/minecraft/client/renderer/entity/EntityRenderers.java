// Stand-in for net.minecraft.client.renderer.entity.EntityRenderers: only what the mod uses.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
   private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

   public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
      PROVIDERS.put(type, provider);
   }

   // Internal: every registered provider by entity type.
   public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
      return Collections.unmodifiableMap(PROVIDERS);
   }
}
