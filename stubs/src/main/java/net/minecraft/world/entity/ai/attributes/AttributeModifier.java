// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeModifier: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * No equals or hashCode here; the real class compares modifiers by id.
 */
public class AttributeModifier {
   private final UUID id;
   private final String name;
   private final double amount;
   private final Operation operation;

   public AttributeModifier(UUID id, String name, double amount, Operation operation) {
      this.id = id;
      this.name = name;
      this.amount = amount;
      this.operation = operation;
   }

   public UUID getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public double m_22218_() {
      return amount;
   }

   public Operation getOperation() {
      return operation;
   }

   @Override
   public String toString() {
      return "AttributeModifier{" + name + ", " + operation + " " + amount + ", " + id + "}";
   }

   public enum Operation {
      ADDITION,
      MULTIPLY_BASE,
      MULTIPLY_TOTAL
   }
}
