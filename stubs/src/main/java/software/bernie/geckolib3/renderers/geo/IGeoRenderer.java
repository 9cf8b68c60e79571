// Stand-in for software.bernie.geckolib3.renderers.geo.IGeoRenderer: only what the mod uses.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

// Drawing does nothing in the stand-in: the hooks below are empty and return defaults.
public interface IGeoRenderer<T> {
   MultiBufferSource getCurrentRTB();

   GeoModelProvider getGeoModelProvider();

   default ResourceLocation getTextureLocation(T instance) {
      return null;
   }

   default RenderType getRenderType(T animatable, float partialTicks, PoseStack stack, MultiBufferSource renderTypeBuffer,
         VertexConsumer vertexBuilder, int packedLight, ResourceLocation textureLocation) {
      // This stub gives null. GeckoLib's default gives an entity cutout render type for the
      // texture.
      return null;
   }

   default void renderEarly(T animatable, PoseStack poseStack, float partialTick, MultiBufferSource bufferSource,
         VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float partialTicks) {
   }

   /**
    * This stub's body is empty. GeckoLib's default draws the bone's cubes and then each child
    * bone.
    */
   default void renderRecursively(GeoBone bone, PoseStack poseStack, VertexConsumer buffer, int packedLight,
         int packedOverlay, float red, float green, float blue, float alpha) {
   }
}
