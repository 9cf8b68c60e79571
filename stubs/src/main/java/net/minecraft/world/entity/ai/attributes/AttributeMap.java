// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

// One instance per attribute the entity's supplier lists; any other attribute is absent.
public class AttributeMap {
   private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

   public AttributeMap(@Nullable AttributeSupplier supplier) {
      if (supplier != null)
         supplier.getBaseValues().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
   }

   @Nullable
   public AttributeInstance getInstance(Attribute attribute) {
      return instances.get(attribute);
   }

   public Collection<AttributeInstance> getInstances() {
      return Collections.unmodifiableCollection(instances.values());
   }
}
