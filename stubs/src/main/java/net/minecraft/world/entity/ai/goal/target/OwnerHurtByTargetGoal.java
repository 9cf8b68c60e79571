// Stand-in for net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

// A tame that is not sitting turns on whoever last hit its owner, once per hit.
public class OwnerHurtByTargetGoal extends TargetGoal {
   private final TamableAnimal tameAnimal;
   private int timestamp = -1;

   public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
      super(tameAnimal, false);
      this.tameAnimal = tameAnimal;
   }

   @Override
   public boolean m_8036_() {
      LivingEntity owner = tameAnimal.m_21826_();
      if (!tameAnimal.m_21824_() || tameAnimal.m_21827_() || owner == null || owner.getLastHurtByMobTimestamp() == timestamp)
         return false;
      targetMob = owner.m_21188_();
      return canAttack(targetMob);
   }

   @Override
   public void m_8056_() {
      timestamp = tameAnimal.m_21826_().getLastHurtByMobTimestamp();
      super.m_8056_();
   }
}
