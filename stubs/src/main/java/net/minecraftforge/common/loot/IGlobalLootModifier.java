// Stand-in for net.minecraftforge.common.loot.IGlobalLootModifier: only what the mod uses.
package net.minecraftforge.common.loot;

import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
   // The stand-in knows no loot condition types, so only an empty "conditions" array can be read.
   Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = json -> {
      if (!json.getAsJsonArray().isEmpty()) {
         throw new JsonParseException("Loot conditions are not read by the stand-in: " + json);
      }
      return new LootItemCondition[0];
   };

   ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

   Codec<? extends IGlobalLootModifier> codec();
}
