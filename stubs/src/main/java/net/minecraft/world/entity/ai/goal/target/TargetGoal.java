// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

// Picks the mob's target on start, keeps it while it stays a fair target, and drops it on stop.
public abstract class TargetGoal extends Goal {
   protected final Mob mob;
   protected final boolean mustSee;
   protected LivingEntity targetMob;

   public TargetGoal(Mob mob, boolean mustSee) {
      this.mob = mob;
      this.mustSee = mustSee;
      m_7021_(EnumSet.of(Flag.TARGET));
   }

   protected double followDistance() {
      AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
      return range == null ? 16.0D : range.getValue();
   }

   // Alive, not this mob or its ally, no creative or spectator player, within follow range (and seen when it must be).
   protected boolean canAttack(LivingEntity target) {
      return target != null && target != mob && target.m_6084_() && !mob.m_7307_(target)
            && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()))
            && mob.m_20280_(target) <= followDistance() * followDistance() && (!mustSee || mob.m_142582_(target));
   }

   @Override
   public void m_8056_() {
      mob.m_6710_(targetMob);
   }

   @Override
   public boolean m_8045_() {
      LivingEntity target = mob.m_5448_();
      return target != null && canAttack(target);
   }

   @Override
   public void m_8041_() {
      mob.m_6710_(null);
      targetMob = null;
   }
}
