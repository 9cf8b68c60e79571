// Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
   private final Mob mob;
   private final RangedAttackMob rangedAttackMob;
   private final double speedModifier;
   private final int attackIntervalMin;
   private final int attackIntervalMax;
   private final float attackRadius;
   private int attackTime;

   public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
      this.mob = (Mob) mob;
      this.rangedAttackMob = mob;
      this.speedModifier = speedModifier;
      this.attackIntervalMin = attackIntervalMin;
      this.attackIntervalMax = attackIntervalMax;
      this.attackRadius = attackRadius;
      m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean m_8036_() {
      LivingEntity target = mob.m_5448_();
      return target != null && target.m_6084_();
   }

   @Override
   public void m_8056_() {
      attackTime = nextInterval();
   }

   // Walks toward the target until it is seen within the attack radius, then stands, faces it and
   // shoots each time the interval runs out.
   @Override
   public void m_8037_() {
      LivingEntity target = mob.m_5448_();
      if (target == null)
         return;
      double distanceSqr = mob.m_20280_(target);
      // Vanilla needs 5 ticks of sight before it stops walking.
      boolean inRange = distanceSqr <= attackRadius * attackRadius && mob.m_142582_(target);
      if (inRange)
         mob.m_21573_().m_26573_();
      else
         mob.m_21573_().m_5624_(target, speedModifier);
      mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
      if (--attackTime <= 0 && inRange) {
         float distanceFactor = (float) Math.sqrt(distanceSqr) / attackRadius;
         rangedAttackMob.m_6504_(target, Math.max(0.1F, Math.min(1.0F, distanceFactor)));
         attackTime = nextInterval();
      }
   }

   @Override
   public void m_8041_() {
      mob.m_21573_().m_26573_();
   }

   private int nextInterval() {
      // Vanilla derives the interval from distance, min plus (max - min) times distance over
      // radius; this stub draws it at random from min to max inclusive.
      return attackIntervalMin + mob.m_217043_().m_188503_(attackIntervalMax - attackIntervalMin + 1);
   }
}
