// Stand-in for net.minecraftforge.common.ForgeSpawnEggItem: only what the mod uses.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

// The entity type is looked up when the egg is used, so the egg can be made before the type is registered.
public class ForgeSpawnEggItem extends SpawnEggItem {
   private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

   public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties properties) {
      super(null, backgroundColor, highlightColor, properties);
      this.typeSupplier = type;
   }

   @Override
   protected EntityType<? extends Mob> getType() {
      return typeSupplier.get();
   }
}
