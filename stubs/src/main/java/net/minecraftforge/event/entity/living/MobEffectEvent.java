// Stand-in for net.minecraftforge.event.entity.living.MobEffectEvent: only what the mod uses.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectEvent extends LivingEvent {
   private final MobEffectInstance effectInstance;

   public MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
      super(living);
      this.effectInstance = effectInstance;
   }

   public MobEffectInstance getEffectInstance() {
      return effectInstance;
   }

   // Result DENY: the effect is not applied; ALLOW: applied even if the entity would refuse it.
   public static class Applicable extends MobEffectEvent {
      public Applicable(LivingEntity living, MobEffectInstance effectInstance) {
         super(living, effectInstance);
      }
   }

   public static class Added extends MobEffectEvent {
      private final MobEffectInstance oldEffectInstance;

      /**
       * The source entity is dropped here; Forge keeps it for getEffectSource.
       */
      public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
         super(living, newEffectInstance);
         this.oldEffectInstance = oldEffectInstance;
      }

      public MobEffectInstance getOldEffectInstance() {
         return oldEffectInstance;
      }
   }
}
