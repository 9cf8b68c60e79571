// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType: only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
   private final BlockEntitySupplier<? extends T> factory;
   private final Set<Block> validBlocks;

   private BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
      this.factory = factory;
      this.validBlocks = validBlocks;
   }

   @FunctionalInterface
   public interface BlockEntitySupplier<T extends BlockEntity> {
      T create(BlockPos pos, BlockState state);
   }

   public static final class Builder<T extends BlockEntity> {
      private final BlockEntitySupplier<? extends T> factory;
      private final Set<Block> validBlocks;

      private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
         this.factory = factory;
         this.validBlocks = validBlocks;
      }

      public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
         // Set.of throws when a block is given twice, unlike Minecraft's builder, which copies the
         // blocks into a set without duplicates.
         return new Builder<>(factory, Set.of(blocks));
      }

      // The argument is a data-fixer type; the stand-in has none, so it is ignored.
      public BlockEntityType<T> m_58966_(Object dataType) {
         return new BlockEntityType<>(factory, validBlocks);
      }
   }
}
