// Stand-in for net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
   private final TamableAnimal tameAnimal;

   public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
      super(tameAnimal, false);
      this.tameAnimal = tameAnimal;
   }

   @Override
   public boolean m_8036_() {
      LivingEntity owner = tameAnimal.m_21826_();
      return tameAnimal.m_21824_() && !tameAnimal.m_21827_() && owner != null && owner.m_21188_() != null;
   }
}
