// Stand-in for net.minecraft.stats.Stats: only what the mod uses.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Stats {
   /**
    * Custom stats here are looked up by equal id. Vanilla's StatType looks up every value by
    * identity.
    */
   public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom", false);
   public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used", true);
   public static final ResourceLocation f_12950_ = new ResourceLocation("minecraft", "raid_win");
}
