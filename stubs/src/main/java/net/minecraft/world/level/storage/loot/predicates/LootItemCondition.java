// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what the mod uses.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
}
