/*
 * Renders the sun-storm accelerating bullet through GeckoLib with
 * InheritedSunStormAccelBulletModel. Each frame the pose is turned a fixed +90° about Y and shrunk
 * uniformly, and then the base projectile renderer draws inside that frame.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.InheritedSunStormAccelBulletModel;
import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class InheritedSunStormAccelBulletRenderer extends GeoProjectilesRenderer<InheritedSunStormAccelBulletEntity> {

    public InheritedSunStormAccelBulletRenderer(EntityRendererProvider.Context context) {
        super(context, new InheritedSunStormAccelBulletModel());
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(InheritedSunStormAccelBulletEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This call and the m_85849_ after super keep the rotation and the 0.32 scale limited to
        // this bullet.
        poseStack.m_85836_();
        // +90° yaw around Y to align the model's forward axis.
        poseStack.m_85845_(com.mojang.math.Vector3f.f_122225_.m_122240_(90f));
        // 整体缩放到 0.32 倍。
        poseStack.m_85841_(0.32f, 0.32f, 0.32f);
        // The base renderer's own transforms are applied inside the rotated, 0.32-scaled frame.
        // Any offsets it adds are therefore scaled down as well.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
