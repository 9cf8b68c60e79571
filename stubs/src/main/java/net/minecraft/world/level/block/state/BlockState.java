// Stand-in for net.minecraft.world.level.block.state.BlockState: only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.VoxelShape;

// A block has one state in the stand-in (no block properties).
public class BlockState {
   private final Block block;
   private final BlockBehaviour.Properties properties;

   public BlockState(Block block, BlockBehaviour.Properties properties) {
      this.block = block;
      this.properties = properties;
   }

   public Block m_60734_() {
      return block;
   }

   public boolean m_60713_(Block other) {
      return block == other;
   }

   /**
    * Only Blocks.f_50016_ is air here; Minecraft also counts cave and void air.
    */
   public boolean m_60795_() {
      return block == Blocks.f_50016_;
   }

   public Material m_60767_() {
      return properties.material;
   }

   public boolean m_204336_(TagKey<Block> tag) {
      return Blocks.isInTag(block, tag);
   }

   public float m_60800_(BlockGetter level, BlockPos pos) {
      return properties.destroyTime;
   }

   public float getExplosionResistance() {
      return properties.explosionResistance;
   }

   public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
      return properties.hasCollision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
   }

   /**
    * Any face of a colliding block is sturdy here; Minecraft checks the face's shape.
    */
   public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
      return properties.hasCollision;
   }

   public boolean m_60804_(BlockGetter level, BlockPos pos) {
      return properties.hasCollision && properties.canOcclude;
   }
}
