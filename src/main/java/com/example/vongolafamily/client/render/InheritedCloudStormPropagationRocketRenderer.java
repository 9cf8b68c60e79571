/*
 * Renders the cloud-storm propagation rocket with its GeckoLib model and sets its shadow radius to
 * 0. Before the parent render runs, the model is turned 90 degrees about one axis and scaled to
 * 0.65 inside a pushed pose. The pop after the parent render keeps these changes from outlasting
 * the call.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.InheritedCloudStormPropagationRocketModel;
import com.example.vongolafamily.entity.inherited.storm.InheritedCloudStormPropagationRocketEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class InheritedCloudStormPropagationRocketRenderer
        extends GeoProjectilesRenderer<InheritedCloudStormPropagationRocketEntity> {

    public InheritedCloudStormPropagationRocketRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new InheritedCloudStormPropagationRocketModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(
            InheritedCloudStormPropagationRocketEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {
        poseStack.m_85836_();

        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(90.0F));

        // Uniform 0.65 scale: a model part one block long renders 0.65 blocks long.
        poseStack.m_85841_(0.65F, 0.65F, 0.65F);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }
}
