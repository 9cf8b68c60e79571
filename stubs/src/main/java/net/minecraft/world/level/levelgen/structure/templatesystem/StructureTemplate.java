// Stand-in for net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Blocks of a structure file, each with the index of its state in the palettes. Entities stored in the
// file are never placed: the stand-in cannot build entities from saved data.
public class StructureTemplate {
   private final List<List<BlockState>> palettes;
   private final List<Placed> blocks;

   StructureTemplate(List<List<BlockState>> palettes, List<Placed> blocks) {
      this.palettes = palettes;
      this.blocks = blocks;
   }

   record Placed(int x, int y, int z, int state) {
   }

   // A null palette entry is a block the stand-in does not know (or structure void): that spot is left as it is.
   public boolean m_230328_(Level level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
      if (blocks.isEmpty() || palettes.isEmpty()) {
         return false;
      }
      List<BlockState> palette = palettes.get(random.m_188503_(palettes.size()));
      for (Placed block : blocks) {
         BlockState state = block.state() < palette.size() ? palette.get(block.state()) : null;
         if (state != null) {
            level.m_7731_(pos.m_7918_(block.x(), block.y(), block.z()), state, flags);
         }
      }
      return true;
   }
}
