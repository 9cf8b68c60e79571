// Stand-in for net.minecraft.world.entity.monster.warden.Warden: the vanilla type the mod names (EntityType.f_217015_).
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
   public Warden(EntityType<? extends Monster> type, Level level) {
      super(type, level);
   }

   // Hunts the nearest player, or whoever hit it, and hits in melee.
   @Override
   protected void m_8099_() {
      f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true));
      f_21346_.m_25352_(1, new HurtByTargetGoal(this));
      f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
   }
}
