// Stand-in for net.minecraft.world.entity.boss.wither.WitherBoss: only what the mod uses.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, this stub does not implement RangedAttackMob.
 */
public class WitherBoss extends Monster {
   public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
      super(type, level);
   }

   @Override
   public MobType m_6336_() {
      return MobType.f_21641_;
   }
}
