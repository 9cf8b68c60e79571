// Stand-in for net.minecraft.tags.TagKey: only what the mod uses.
package net.minecraft.tags;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TagKey<T> {
   private final ResourceKey<? extends Registry<T>> registry;
   private final ResourceLocation location;

   private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
      this.registry = registry;
      this.location = location;
   }

   public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
      // Makes a new key on every call, while the game's create interns keys; compare keys with
      // equals, not ==.
      return new TagKey<>(registry, location);
   }

   public ResourceKey<? extends Registry<T>> registry() {
      return registry;
   }

   public ResourceLocation location() {
      return location;
   }

   public boolean equals(Object o) {
      return o instanceof TagKey<?> other && registry == other.registry && location.equals(other.location);
   }

   public int hashCode() {
      return Objects.hash(registry, location);
   }

   public String toString() {
      return "TagKey[" + registry.m_135782_() + " / " + location + "]";
   }
}
