// Stand-in for net.minecraft.world.effect.MobEffect: only what the mod uses.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
   private final MobEffectCategory category;
   private final int color;
   private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

   protected MobEffect(MobEffectCategory category, int color) {
      this.category = category;
      this.color = color;
   }

   /**
    * Empty here, whereas the game's base method heals, poisons, withers or adds exhaustion for
    * those effects.
    */
   public void m_6742_(LivingEntity entity, int amplifier) {
   }

   /**
    * Always false here; the game's base method gives poison, wither and regeneration tick
    * intervals and ticks hunger on every tick.
    */
   public boolean m_6584_(int duration, int amplifier) {
      return false;
   }

   public MobEffectCategory m_19483_() {
      return category;
   }

   public int getColor() {
      return color;
   }

   public boolean m_19486_() {
      return category == MobEffectCategory.BENEFICIAL;
   }

   public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
      modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
      return this;
   }

   // Each level adds the modifier's amount once more: amplifier 0 gives 1x, amplifier 4 gives 5x.
   public void addAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
      for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
         AttributeInstance instance = map.getInstance(e.getKey());
         if (instance == null)
            continue;
         AttributeModifier mod = e.getValue();
         instance.m_22120_(mod.getId());
         instance.m_22118_(new AttributeModifier(mod.getId(), mod.getName(), mod.m_22218_() * (amplifier + 1), mod.getOperation()));
      }
   }

   // removeAttributeModifiers under its SRG name, which the mod overrides; the host calls this one.
   public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
      removeAttributeModifiers(entity, map, amplifier);
   }

   public void removeAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
      for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
         AttributeInstance instance = map.getInstance(e.getKey());
         if (instance != null)
            instance.m_22120_(e.getValue().getId());
      }
   }
}
