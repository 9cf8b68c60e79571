// Stand-in for software.bernie.geckolib3.renderers.geo.GeoEntityRenderer: only what the mod uses.
package software.bernie.geckolib3.renderers.geo;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

public abstract class GeoEntityRenderer<T extends LivingEntity & IAnimatable> extends EntityRenderer<T> implements IGeoRenderer<T> {
   protected final AnimatedGeoModel<T> modelProvider;

   protected GeoEntityRenderer(EntityRendererProvider.Context context, AnimatedGeoModel<T> modelProvider) {
      super(context);
      this.modelProvider = modelProvider;
   }

   @Override
   public ResourceLocation m_5478_(T entity) {
      return modelProvider.getTextureResource(entity);
   }

   @Override
   public MultiBufferSource getCurrentRTB() {
      // This stub always gives null because nothing is drawn. GeckoLib gives the buffer source of
      // the render in progress.
      return null;
   }

   @Override
   public GeoModelProvider getGeoModelProvider() {
      return modelProvider;
   }
}
