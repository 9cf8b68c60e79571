// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
   protected final Class<T> targetType;

   public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
      super(mob, mustSee);
      this.targetType = targetType;
   }

   // A mob without a target takes the nearest fair one of the type within follow range.
   @Override
   public boolean m_8036_() {
      if (mob.m_5448_() != null && mob.m_5448_().m_6084_())
         return false;
      targetMob = mob.f_19853_.m_6443_(targetType, mob.m_20191_().m_82400_(followDistance()), this::canAttack).stream()
            .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
      return targetMob != null;
   }
}
