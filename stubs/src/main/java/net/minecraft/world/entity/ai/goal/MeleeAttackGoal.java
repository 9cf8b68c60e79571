// Stand-in for net.minecraft.world.entity.ai.goal.MeleeAttackGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
   protected final PathfinderMob mob;
   private final double speedModifier;
   private final boolean followingTargetEvenIfNotSeen;
   private int ticksUntilNextAttack;

   public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
      this.mob = mob;
      this.speedModifier = speedModifier;
      this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
      m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean m_8036_() {
      LivingEntity target = mob.m_5448_();
      // Vanilla also throttles this check to once per 20 ticks and needs a path to the target or
      // reach; this stub checks only for a live target.
      return target != null && target.m_6084_();
   }

   @Override
   public boolean m_8045_() {
      LivingEntity target = mob.m_5448_();
      // Unlike vanilla, this stub keeps chasing creative or spectator players.
      return target != null && target.m_6084_() && (followingTargetEvenIfNotSeen || mob.m_142582_(target));
   }

   @Override
   public void m_8056_() {
      ticksUntilNextAttack = 0;
   }

   // Walks in toward the target, facing it, and hits it once in reach and the interval is over.
   @Override
   public void m_8037_() {
      LivingEntity target = mob.m_5448_();
      if (target == null)
         return;
      mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
      mob.m_21573_().m_5624_(target, speedModifier);
      ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
      m_6739_(target, mob.m_20280_(target));
   }

   @Override
   public void m_8041_() {
      mob.m_21573_().m_26573_();
   }

   protected void m_6739_(LivingEntity target, double distanceSqr) {
      if (distanceSqr <= m_6639_(target) && ticksUntilNextAttack <= 0) {
         m_25563_();
         mob.m_21011_(InteractionHand.MAIN_HAND, false);
         mob.m_7327_(target);
      }
   }

   protected void m_25563_() {
      ticksUntilNextAttack = m_25566_();
   }

   protected int m_25565_() {
      return ticksUntilNextAttack;
   }

   protected int m_25566_() {
      return 20;
   }

   protected double m_6639_(LivingEntity target) {
      return mob.m_20205_() * 2.0F * mob.m_20205_() * 2.0F + target.m_20205_();
   }
}
