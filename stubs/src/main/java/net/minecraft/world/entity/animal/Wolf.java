// Stand-in for net.minecraft.world.entity.animal.Wolf: only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
   public Wolf(EntityType<? extends Wolf> type, Level level) {
      super(type, level);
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
