/*
 * GeckoLib projectile renderer for the lasting rain sword. An embedded sword goes straight to the
 * base renderer. A sword in flight is oriented on the pose stack instead, while its four rotation
 * fields are zeroed for the length of the base call and restored afterwards.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.LastingRainSwordModel;
import com.example.vongolafamily.entity.inherited.rain.LastingRainSwordEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

/**
 * Lasting Rain sword — in flight the pose is applied from the entity's yaw/pitch while the entity's own rotation
 * is temporarily zeroed; embedded swords use the default projectile rendering.
 */
public class LastingRainSwordRenderer extends GeoProjectilesRenderer<LastingRainSwordEntity> {

    public LastingRainSwordRenderer(EntityRendererProvider.Context context) {
        super(context, new LastingRainSwordModel());
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(LastingRainSwordEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isEmbedded()) {
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            return;
        }

        // yaw and pitch drive the pose. The same current values, plus the previous-tick f_19859_
        // and f_19860_, are saved so that the finally block can put all four back.
        float yaw = entity.m_146908_();
        float pitch = entity.m_146909_();
        float oldYaw = entity.m_146908_();
        float oldPitch = entity.m_146909_();
        float oldYawO = entity.f_19859_;
        float oldPitchO = entity.f_19860_;

        poseStack.m_85836_();
        // For example, a yaw of 30 gives a 210° turn about Y, and a pitch of 15 gives -15° about
        // X. The current values are used without partialTicks interpolation.
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0f + yaw));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(-pitch));

        // The try/finally puts the entity's rotation back and pops the pose even if the base
        // render throws. Without it, the entity's real rotation would be left at zero.
        try {
            entity.m_146922_(0.0f);
            entity.m_146926_(0.0f);
            entity.f_19859_ = 0.0f;
            entity.f_19860_ = 0.0f;
            // An entityYaw of 0 is passed together with the zeroed fields, so the base renderer
            // adds no turn of its own on top of the pose set above.
            super.m_7392_(entity, 0.0f, partialTicks, poseStack, buffer, packedLight);
        } finally {
            entity.m_146922_(oldYaw);
            entity.m_146926_(oldPitch);
            entity.f_19859_ = oldYawO;
            entity.f_19860_ = oldPitchO;
            poseStack.m_85849_();
        }
    }
}
