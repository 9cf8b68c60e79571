// Stand-in for net.minecraftforge.registries.ForgeRegistry: the stand-in's registry (id <-> value, in registration order).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
   private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

   private final String name;
   private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
   private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

   ForgeRegistry(String name) {
      this.name = name;
      ALL.add(this);
   }

   // Every registry, in the order their RegisterEvents are posted (blocks before items, ...).
   public static List<ForgeRegistry<?>> registries() {
      return Collections.unmodifiableList(ALL);
   }

   public String getName() {
      return name;
   }

   @Override
   public synchronized void register(ResourceLocation key, V value) {
      if (value == null) {
         throw new IllegalArgumentException("Can't register null under " + key + " in " + name);
      }
      if (byKey.containsKey(key)) {
         throw new IllegalStateException("Duplicate registration " + key + " in " + name);
      }
      byKey.put(key, value);
      byValue.put(value, key);
   }

   @Override
   public synchronized boolean containsKey(ResourceLocation key) {
      return byKey.containsKey(key);
   }

   @Override
   public synchronized V getValue(ResourceLocation key) {
      // An unknown key gives null for every registry here. Forge's getValue gives the default
      // entry of a defaulted registry instead, such as air for blocks and items.
      return byKey.get(key);
   }

   @Override
   public synchronized ResourceLocation getKey(V value) {
      return byValue.get(value);
   }

   @Override
   public synchronized Set<ResourceLocation> getKeys() {
      return Collections.unmodifiableSet(byKey.keySet());
   }

   @Override
   public synchronized Collection<V> getValues() {
      return Collections.unmodifiableCollection(byKey.values());
   }

   @Override
   public String toString() {
      return "Registry[" + name + "]";
   }
}
