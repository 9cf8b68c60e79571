/*
 * Resolves the fixed asset locations that GeckoLib loads when rendering CloudShadeEntity.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.CloudShadeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * CloudShadeModel.java - 云庇护领域实体的 Geo 模型数据提供者。
 *
 * 【职责】告诉 GeckoLib 渲染器该实体的建模文件、贴图和动画在哪里。
 */
public class CloudShadeModel extends AnimatedGeoModel<CloudShadeEntity> {
    /**
     * Each getter builds its location again on every call and ignores the entity, so all
     * CloudShadeEntity instances look and animate from the same files.
     */
    @Override
    public ResourceLocation getModelResource(CloudShadeEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/cloud_shade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CloudShadeEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/cloud_shade.png");
    }

    /**
     * If the animation file is renamed, this path must be changed to match.
     */
    @Override
    public ResourceLocation getAnimationResource(CloudShadeEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/cloud_shade.animation.json");
    }
}
