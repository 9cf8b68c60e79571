// Stand-in for net.minecraft.world.level.block.Block: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
   private final BlockState defaultState;

   public Block(BlockBehaviour.Properties properties) {
      super(properties);
      this.defaultState = new BlockState(this, properties);
   }

   public BlockState m_49966_() {
      return defaultState;
   }

   // The item registered under the block's own id, if any.
   @Override
   public Item m_5456_() {
      Item item = ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(this));
      return item != null ? item : Items.f_41852_;
   }
}
