/*
 * Points GeckoLib at the geometry, texture and animation files for GyudonEntity.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.GyudonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * GyudonModel.java - 牛肉饭实体的模型
 * 
 * 就是数据定义，告诉 GeckoLib 这个实体的模型、贴图、动画资源在哪里。
 */
public class GyudonModel extends AnimatedGeoModel<GyudonEntity> {
    /**
     * Ignores the entity, so all GyudonEntity instances share one model; the path resolves inside
     * the vongolafamily assets folder.
     */
    @Override
    public ResourceLocation getModelResource(GyudonEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/gyudon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GyudonEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/gyudon.png");
    }

    /**
     * GeckoLib reads every animation for this entity from this single file.
     */
    @Override
    public ResourceLocation getAnimationResource(GyudonEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/gyudon.animation.json");
    }
}
