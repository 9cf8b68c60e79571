// Stand-in for net.minecraftforge.event.entity.living.LivingChangeTargetEvent: only what the mod uses.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
   private LivingEntity newTarget;

   public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
      super(entity);
      this.newTarget = originalTarget;
   }

   /**
    * No setNewTarget here, unlike Forge's event.
    */
   public LivingEntity getNewTarget() {
      return newTarget;
   }
}
