// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
   private final Map<Attribute, Double> baseValues;

   private AttributeSupplier(Map<Attribute, Double> baseValues) {
      this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
   }

   public static Builder m_22244_() {
      return new Builder();
   }

   /**
    * Real supplier lookups throw for a missing attribute; this map just lacks the key.
    */
   public Map<Attribute, Double> getBaseValues() {
      return baseValues;
   }

   public static class Builder {
      private final Map<Attribute, Double> values = new LinkedHashMap<>();

      public Builder add(Attribute attribute) {
         values.put(attribute, attribute.getDefaultValue());
         return this;
      }

      public Builder m_22268_(Attribute attribute, double value) {
         values.put(attribute, value);
         return this;
      }

      public AttributeSupplier m_22265_() {
         return new AttributeSupplier(values);
      }
   }
}
