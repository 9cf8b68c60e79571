// Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
   private final Mob mob;
   private final double speedModifier;
   private final int attackIntervalMin;
   private final int attackIntervalMax;
   private final float attackRadius;

   public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
      this.mob = (Mob) mob;
      this.speedModifier = speedModifier;
      this.attackIntervalMin = attackIntervalMin;
      this.attackIntervalMax = attackIntervalMax;
      this.attackRadius = attackRadius;
   }

   @Override
   public boolean m_8036_() {
      LivingEntity target = mob.m_5448_();
      return target != null && target.m_6084_();
   }
}
