// Stand-in for net.minecraft.world.level.levelgen.Heightmap: only what the mod uses.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
   public enum Types {
      MOTION_BLOCKING_NO_LEAVES;

      // Blocks with a collision shape count, leaves (only oak leaves exist here) do not.
      public boolean isOpaque(BlockState state) {
         return !state.m_60812_(null, null).m_83281_() && !state.m_60713_(Blocks.f_50050_);
      }
   }
}
