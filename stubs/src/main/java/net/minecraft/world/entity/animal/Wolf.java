// Stand-in for net.minecraft.world.entity.animal.Wolf: only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
   public Wolf(EntityType<? extends Wolf> type, Level level) {
      super(type, level);
   }

   // Sits when told, follows its owner, and bites whoever fights him, whoever he fights, or whoever hurts it.
   @Override
   protected void m_8099_() {
      // Vanilla wolves also float, leap, stroll, beg, look around, hunt some animals and call
      // others when hurt; this stub sets only these goals.
      f_21345_.m_25352_(2, new SitWhenOrderedToGoal(this));
      f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.0D, true));
      f_21345_.m_25352_(6, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F, false));
      f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
      f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
      f_21346_.m_25352_(3, new HurtByTargetGoal(this));
   }

   @Override
   public Wolf m_142606_(ServerLevel level, AgeableMob partner) {
      Wolf pup = EntityType.f_20499_.m_20615_(level);
      if (pup != null && m_21805_() != null) {
         pup.m_21816_(m_21805_());
         pup.m_7105_(true);
      }
      return pup;
   }
}
