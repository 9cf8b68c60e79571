// Stand-in for net.minecraft.tags.BiomeTags: only what the mod uses.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
   public static final TagKey<Biome> f_207605_ = TagKey.create(Registry.BIOME_REGISTRY, new ResourceLocation("is_river"));
}
