// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

// Turns on the last attacker, once per hit.
public class HurtByTargetGoal extends TargetGoal {
   private final Class<?>[] toIgnoreDamage;
   private int timestamp = -1;

   public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
      super(mob, true);
      this.toIgnoreDamage = toIgnoreDamage;
   }

   @Override
   public boolean m_8036_() {
      LivingEntity attacker = mob.m_21188_();
      // Unlike vanilla, players are not skipped when the universal-anger game rule is on.
      if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp || !canAttack(attacker))
         return false;
      for (Class<?> ignored : toIgnoreDamage)
         if (ignored.isInstance(attacker))
            return false;
      targetMob = attacker;
      return true;
   }

   @Override
   public void m_8056_() {
      timestamp = mob.getLastHurtByMobTimestamp();
      super.m_8056_();
   }
}
