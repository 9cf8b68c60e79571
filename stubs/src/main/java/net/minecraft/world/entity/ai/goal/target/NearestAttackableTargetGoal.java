// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
   protected final Class<T> targetType;

   public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
      super(mob, mustSee);
      this.targetType = targetType;
   }

   @Override
   public boolean m_8036_() {
      AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
      double distance = range == null ? 16.0D : range.getValue();
      return !mob.f_19853_.m_6443_(targetType, mob.m_20191_().m_82400_(distance),
            e -> e != mob && e.m_6084_() && (!mustSee || mob.m_142582_(e))).isEmpty();
   }
}
