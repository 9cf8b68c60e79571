// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderers: only what the mod uses.
package net.minecraft.client.renderer.blockentity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
   private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

   public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
      PROVIDERS.put(type, provider);
   }

   // Internal: every registered provider by block entity type.
   public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() {
      return Collections.unmodifiableMap(PROVIDERS);
   }
}
