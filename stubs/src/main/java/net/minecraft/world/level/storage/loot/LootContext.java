// Stand-in for net.minecraft.world.level.storage.loot.LootContext: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

// The level a loot table is rolled in and the id of that table.
public class LootContext {
   private final ServerLevel level;
   private final ResourceLocation queriedLootTableId;

   public LootContext(ServerLevel level, ResourceLocation queriedLootTableId) {
      this.level = level;
      this.queriedLootTableId = queriedLootTableId;
   }

   public ServerLevel m_78952_() {
      return level;
   }

   public ResourceLocation getQueriedLootTableId() {
      return queriedLootTableId;
   }
}
