// Stand-in for net.minecraft.world.entity.monster.ZombieVillager: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie {
   /**
    * This stub fixes no profession, where Minecraft gives a new zombie villager a random one.
    */
   private VillagerData villagerData = new VillagerData("plains", "none", 1);

   public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
      super(type, level);
   }

   public VillagerData m_7141_() {
      return villagerData;
   }
}
