// Stand-in for net.minecraft.advancements.critereon.CuredZombieVillagerTrigger: only what the mod uses.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;

public class CuredZombieVillagerTrigger {
   // No advancement criteria are loaded by the stand-in, so nothing listens to this trigger.
   public void m_24274_(ServerPlayer player, Zombie zombie, Villager villager) {
   }
}
