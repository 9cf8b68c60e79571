/*
 * Renders the storm flame arrow projectile through GeckoLib with InheritedStormFlameArrowModel.
 * Each frame it rotates the pose by a fixed Y angle and applies a unit scale before the base
 * projectile rendering, and f_114477_ is set to zero.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.InheritedStormFlameArrowModel;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormFlameArrowEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class InheritedStormFlameArrowRenderer extends GeoProjectilesRenderer<InheritedStormFlameArrowEntity> {

    public InheritedStormFlameArrowRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new InheritedStormFlameArrowModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(InheritedStormFlameArrowEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This call and the m_85849_ at the end bracket the rotation and scale, so neither one
        // leaks out of this entity's draw.
        poseStack.m_85836_();
        // -90° yaw around Y to align the model's forward axis.
        poseStack.m_85845_(com.mojang.math.Vector3f.f_122225_.m_122240_(-90.0F));
        poseStack.m_85841_(1.0F, 1.0F, 1.0F);
        // The base renderer draws inside the already rotated frame.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
