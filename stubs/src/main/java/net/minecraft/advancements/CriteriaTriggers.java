// Stand-in for net.minecraft.advancements.CriteriaTriggers: only what the mod uses.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.CuredZombieVillagerTrigger;

public class CriteriaTriggers {
   public static final CuredZombieVillagerTrigger f_10584_ = new CuredZombieVillagerTrigger();
}
