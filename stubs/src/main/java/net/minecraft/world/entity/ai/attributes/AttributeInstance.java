// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
   private final Attribute attribute;
   private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
   private double baseValue;

   public AttributeInstance(Attribute attribute, double baseValue) {
      this.attribute = attribute;
      this.baseValue = baseValue;
   }

   public Attribute getAttribute() {
      return attribute;
   }

   public double getBaseValue() {
      return baseValue;
   }

   /**
    * Minecraft also marks the instance dirty so the new base value reaches clients; this stub only
    * stores it.
    */
   public void m_22100_(double value) {
      baseValue = value;
   }

   @Nullable
   public AttributeModifier m_22111_(UUID id) {
      return modifiers.get(id);
   }

   public void m_22118_(AttributeModifier modifier) {
      if (modifiers.containsKey(modifier.getId()))
         throw new IllegalArgumentException("Modifier is already applied on this attribute!");
      modifiers.put(modifier.getId(), modifier);
   }

   // Transient modifiers are not saved; the stand-in never saves attributes, so both kinds are kept alike.
   public void m_22125_(AttributeModifier modifier) {
      m_22118_(modifier);
   }

   public void m_22120_(UUID id) {
      modifiers.remove(id);
   }

   public void m_22130_(AttributeModifier modifier) {
      modifiers.remove(modifier.getId());
   }

   // Additions first, then each MULTIPLY_BASE adds amount x the summed base, then each MULTIPLY_TOTAL scales the result.
   public double getValue() {
      double base = baseValue;
      for (AttributeModifier m : modifiers.values())
         if (m.getOperation() == AttributeModifier.Operation.ADDITION)
            base += m.m_22218_();
      double value = base;
      for (AttributeModifier m : modifiers.values())
         if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE)
            value += base * m.m_22218_();
      for (AttributeModifier m : modifiers.values())
         if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL)
            value *= 1.0D + m.m_22218_();
      return attribute.sanitizeValue(value);
   }
}
