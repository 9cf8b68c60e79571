// Stand-in for software.bernie.geckolib3.renderers.geo.GeoItemRenderer: only what the mod uses.
package software.bernie.geckolib3.renderers.geo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

public class GeoItemRenderer<T extends Item & IAnimatable> extends BlockEntityWithoutLevelRenderer implements IGeoRenderer<T> {
   protected final AnimatedGeoModel<T> modelProvider;

   public GeoItemRenderer(AnimatedGeoModel<T> modelProvider) {
      super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
      this.modelProvider = modelProvider;
   }

   @Override
   public MultiBufferSource getCurrentRTB() {
      // This stub always gives null, and no item is drawn. GeckoLib gives the buffer source of the
      // render in progress.
      return null;
   }

   @Override
   public GeoModelProvider getGeoModelProvider() {
      return modelProvider;
   }
}
