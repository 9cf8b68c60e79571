/*
 * Renders PhantomSlashEntity with GeckoLib, first turning the pose by the entity's own two angles
 * so the model follows them. It also replaces the render type with one built from the texture
 * alone. The two overrides work together inside a single draw: the rotation is applied first, then
 * GeckoLib draws with the chosen render type.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.PhantomSlashModel;
import com.example.vongolafamily.entity.mist.PhantomSlashEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class PhantomSlashRenderer extends GeoEntityRenderer<PhantomSlashEntity> {

    public PhantomSlashRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PhantomSlashModel());
        this.f_114477_ = 0f; // Disable shadow
    }

    @Override
    public void m_7392_(PhantomSlashEntity animatable, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // Apply entity rotation
        poseStack.m_85836_();
        // Rotations compose in order, so the second one turns about the frame the first has
        // already rotated; swapping these two lines changes the result whenever both angles are
        // non-zero.
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(animatable.m_146908_()));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(animatable.m_146909_()));

        // GeckoLib draws inside the rotated pose; the PoseStack call after it matches the one
        // before the rotations, so they do not carry over to whatever is drawn next.
        super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(PhantomSlashEntity animatable, float partialTicks, PoseStack stack,
            MultiBufferSource renderTypeBuffer, VertexConsumer vertexBuilder, int packedLightIn,
            ResourceLocation textureLocation) {
        // Ignores every argument except the texture, so the render type depends on the texture
        // only.
        return RenderType.m_234338_(textureLocation);
    }
}
