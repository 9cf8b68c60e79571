// Stand-in for net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
   private final TamableAnimal tamable;
   private final double speedModifier;
   private final float startDistance;
   private final float stopDistance;
   private final boolean canFly;

   public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
      this.tamable = tamable;
      this.speedModifier = speedModifier;
      this.startDistance = startDistance;
      this.stopDistance = stopDistance;
      this.canFly = canFly;
   }

   @Override
   public boolean m_8036_() {
      LivingEntity owner = tamable.m_21826_();
      return owner != null && !owner.m_5833_() && !tamable.m_21827_() && tamable.m_20280_(owner) >= startDistance * startDistance;
   }

   @Override
   public boolean m_8045_() {
      LivingEntity owner = tamable.m_21826_();
      return owner != null && !tamable.m_21827_() && tamable.m_20280_(owner) > stopDistance * stopDistance;
   }
}
