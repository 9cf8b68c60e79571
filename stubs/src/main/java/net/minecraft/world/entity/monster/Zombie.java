// Stand-in for net.minecraft.world.entity.monster.Zombie: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
   public Zombie(EntityType<? extends Zombie> type, Level level) {
      super(type, level);
   }

   @Override
   public MobType m_6336_() {
      return MobType.f_21641_;
   }
}
