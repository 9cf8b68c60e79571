/*
 * Renders the storm blast projectile through GeckoLib with InheritedStormBlastModel. A fixed Y
 * rotation is wrapped around the base projectile rendering, and the constructor sets f_114477_ to
 * zero.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.InheritedStormBlastModel;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormBlastEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class InheritedStormBlastRenderer extends GeoProjectilesRenderer<InheritedStormBlastEntity> {

    public InheritedStormBlastRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new InheritedStormBlastModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(InheritedStormBlastEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This call and the m_85849_ after the super call bracket the rotation, so it applies to
        // this blast only and does not carry into later draws.
        poseStack.m_85836_();
        // -90° yaw around Y to align the model's forward axis.
        poseStack.m_85845_(com.mojang.math.Vector3f.f_122225_.m_122240_(-90.0F));
        // The base renderer runs inside the rotated frame, after the turn has been applied.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
