// Stand-in for net.minecraftforge.registries.IForgeRegistry: only what the mod uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
   void register(ResourceLocation key, V value);

   boolean containsKey(ResourceLocation key);

   V getValue(ResourceLocation key);

   ResourceLocation getKey(V value);

   Set<ResourceLocation> getKeys();

   Collection<V> getValues();

   // An entry is read from its id.
   default com.mojang.serialization.Codec<V> getCodec() {
      return json -> {
         ResourceLocation key = new ResourceLocation(json.getAsString());
         if (!containsKey(key)) {
            // Here an unknown id throws at once. A Mojang codec reports such a failure as an error
            // result instead.
            throw new com.google.gson.JsonParseException("Unknown registry key: " + key);
         }
         return getValue(key);
      };
   }
}
