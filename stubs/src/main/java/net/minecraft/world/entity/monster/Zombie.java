// Stand-in for net.minecraft.world.entity.monster.Zombie: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
   public Zombie(EntityType<? extends Zombie> type, Level level) {
      super(type, level);
   }

   // Hunts the nearest player, or whoever hit it, and hits in melee.
   @Override
   protected void m_8099_() {
      f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
      f_21346_.m_25352_(1, new HurtByTargetGoal(this));
      f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
   }

   @Override
   public MobType m_6336_() {
      return MobType.f_21641_;
   }
}
