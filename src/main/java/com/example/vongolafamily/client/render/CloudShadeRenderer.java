/*
 * GeckoLib renderer for the cloud shade entity. Propagated shades are drawn at 65% of the model's
 * size on all three axes, and all others at full size. The scale is applied inside a pose bracket,
 * so it does not carry over to anything drawn after this entity.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.CloudShadeModel;
import com.example.vongolafamily.entity.CloudShadeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class CloudShadeRenderer extends GeoEntityRenderer<CloudShadeEntity> {
    public CloudShadeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CloudShadeModel());
        this.f_114477_ = 0.45f; // Shadow size
    }

    @Override
    public void m_7392_(CloudShadeEntity entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        if (entity.isPropagated()) {
            poseStack.m_85836_();
            // Uniform scaling, so a model 2 blocks tall is drawn 1.3 blocks tall when propagated.
            poseStack.m_85841_(0.65f, 0.65f, 0.65f);
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
            poseStack.m_85849_();
        } else {
            // No pose bracket is needed here because nothing is changed before the superclass
            // draws.
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        }
    }
}
