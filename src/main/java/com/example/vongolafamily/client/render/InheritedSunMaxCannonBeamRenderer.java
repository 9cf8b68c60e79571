/*
 * Draws the sun max-cannon beam through GeckoLib, oriented from the entity's beam state and
 * stretched along Z to the beam's length. m_7392_ has the entity call applyBeamRotation, then
 * passes getBeamYaw() to the base renderer in place of the supplied yaw. GeckoLib then calls
 * renderEarly, which adds the pitch rotations and the length scale before the model is drawn.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.InheritedSunMaxCannonBeamModel;
import com.example.vongolafamily.entity.inherited.sun.InheritedSunMaxCannonBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

/**
 * 太阳极限炮光束的 GeckoLib 渲染器：按实体的光束朝向旋转，并沿 Z 轴按光束长度缩放；始终不做视锥剔除。
 */
public class InheritedSunMaxCannonBeamRenderer extends GeoProjectilesRenderer<InheritedSunMaxCannonBeamEntity> {

    /** 模型长度（方块），用于把光束长度换算成缩放比例 */
    private static final float MODEL_LENGTH_BLOCKS = 12f;

    public InheritedSunMaxCannonBeamRenderer(EntityRendererProvider.Context context) {
        super(context, new InheritedSunMaxCannonBeamModel());
        this.f_114477_ = 0f;
    }

    /**
     * 先让实体应用光束朝向，再以实体记录的光束 yaw 代替传入的 entityYaw 进行渲染。
     */
    @Override
    public void m_7392_(InheritedSunMaxCannonBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This is called before super, so anything it changes on the entity is already in place
        // when the base renderer and renderEarly read it.
        entity.applyBeamRotation();
        super.m_7392_(entity, entity.getBeamYaw(), partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * 在 GeckoLib 绘制模型之前，按插值后的俯仰角旋转，并沿 Z 轴按光束长度拉伸。
     */
    @Override
    public void renderEarly(
        InheritedSunMaxCannonBeamEntity animatable,
        PoseStack poseStack,
        float partialTick,
        MultiBufferSource bufferSource,
        VertexConsumer buffer,
        int packedLight,
        int packedOverlay,
        float red,
        float green,
        float blue,
        float partialTicks) {
        // Pitch is interpolated between the previous value f_19860_ and the current value by
        // partialTick. For example, an old pitch of 10, a current pitch of 20 and partialTick 0.5
        // give 15.
        float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());
        // 绕 Z 轴旋转 -pitch
        poseStack.m_85845_(com.mojang.math.Vector3f.f_122227_.m_122240_(-pitch));

        // 绕 Y 轴旋转 90°
        poseStack.m_85845_(com.mojang.math.Vector3f.f_122225_.m_122240_(90f));

        // 绕 X 轴旋转 -pitch
        poseStack.m_85845_(com.mojang.math.Vector3f.f_122223_.m_122240_(-pitch));

        // 光束长度下限 0.1，按模型长度换算为 Z 轴缩放，截面不变。
        float lengthScale = Math.max(0.1f, animatable.getBeamLength()) / MODEL_LENGTH_BLOCKS;
        // For example, a beam length of 6 gives 6 / 12 = 0.5, half the model's length. A length of
        // 0 or less is clamped to 0.1, which gives a scale of about 0.0083 and so never collapses
        // to zero.
        poseStack.m_85841_(1f, 1f, lengthScale);
    }

    @Override
    public boolean m_5523_(InheritedSunMaxCannonBeamEntity entity, net.minecraft.client.renderer.culling.Frustum frustum, double x, double y, double z) {
        // True is returned for any frustum and position, so the beam is drawn even when the entity
        // itself lies outside the view.
        return true;
    }
}
