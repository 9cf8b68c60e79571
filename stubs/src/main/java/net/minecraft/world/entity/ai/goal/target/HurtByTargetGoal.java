// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
   private final Class<?>[] toIgnoreDamage;

   public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
      super(mob, true);
      this.toIgnoreDamage = toIgnoreDamage;
   }

   @Override
   public boolean m_8036_() {
      LivingEntity attacker = mob.m_21188_();
      if (attacker == null || !attacker.m_6084_())
         return false;
      for (Class<?> ignored : toIgnoreDamage)
         if (ignored.isInstance(attacker))
            return false;
      return true;
   }
}
