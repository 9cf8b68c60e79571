// Stand-in for net.minecraft.tags.BlockTags: only what the mod uses.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
   public static final TagKey<Block> f_13041_ = TagKey.create(Registry.BLOCK_REGISTRY, new ResourceLocation("flowers"));
}
