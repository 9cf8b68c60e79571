// Stand-in for net.minecraft.world.entity.npc.Villager: only what the mod uses.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
   private VillagerData villagerData = new VillagerData("plains", "none", 1);

   public Villager(EntityType<? extends Villager> type, Level level) {
      super(type, level);
   }

   public void m_34375_(VillagerData data) {
      villagerData = data;
   }

   @Override
   public Villager m_142606_(ServerLevel level, AgeableMob partner) {
      // Vanilla types the baby by biome or parent; here it stays default.
      return EntityType.f_20492_.m_20615_(level);
   }
}
