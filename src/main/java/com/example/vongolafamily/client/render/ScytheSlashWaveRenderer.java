/*
 * Draws the scythe slash wave projectile with its GeckoLib model. Before the parent projectile
 * renderer draws it, the pose is turned to match the angles stored on the entity, and the render
 * type is chosen from the model's texture alone.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.ScytheSlashWaveModel;
import com.example.vongolafamily.entity.mist.ScytheSlashWaveEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class ScytheSlashWaveRenderer extends GeoProjectilesRenderer<ScytheSlashWaveEntity> {
    public ScytheSlashWaveRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ScytheSlashWaveModel());
    }

    @Override
    public void m_7392_(ScytheSlashWaveEntity animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Rotate to match entity yaw/pitch
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(animatable.m_146908_() - 90.0f));
        // The yaw is offset by 90 degrees before use, and the pitch rotation comes after it. Both
        // are applied before the parent render so the whole model is drawn in the turned frame,
        // and the pose is restored afterwards.
        poseStack.m_85845_(Vector3f.f_122227_.m_122240_(animatable.m_146909_()));
        super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(ScytheSlashWaveEntity animatable, float partialTicks, PoseStack stack,
                                     MultiBufferSource renderTypeBuffer, VertexConsumer vertexBuilder,
                                     int packedLightIn, ResourceLocation textureLocation) {
        // Only the texture location shapes the render type; the entity, pose and light arguments
        // do not affect it.
        return RenderType.m_234338_(textureLocation);
    }
}
