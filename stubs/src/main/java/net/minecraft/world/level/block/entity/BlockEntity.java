// Stand-in for net.minecraft.world.level.block.entity.BlockEntity: only what the mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
   protected Level f_58857_;
   private final BlockEntityType<?> type;
   private final BlockPos pos;
   private final BlockState state;

   public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
      this.type = type;
      // Kept as passed; Minecraft stores pos.immutable() instead.
      this.pos = pos;
      this.state = state;
   }

   public void setLevel(Level level) {
      this.f_58857_ = level;
   }
}
