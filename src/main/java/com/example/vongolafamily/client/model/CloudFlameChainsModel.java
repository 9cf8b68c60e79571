/*
 * Tells GeckoLib which geometry, texture and animation files render CloudFlameChainsEntity; no
 * per-entity state affects the choice.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.cloud.CloudFlameChainsEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * CloudFlameChainsModel.java - 云火锁链模型。
 */
public class CloudFlameChainsModel extends AnimatedGeoModel<CloudFlameChainsEntity> {
    @Override
    public ResourceLocation getModelResource(CloudFlameChainsEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/cloud_flame_chains.geo.json");
    }

    /**
     * The texture lives under textures/entity, and its UV layout has to match the geo file above,
     * since GeckoLib maps it onto that geometry's cubes.
     */
    @Override
    public ResourceLocation getTextureResource(CloudFlameChainsEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/cloud_flame_chains.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CloudFlameChainsEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/cloud_flame_chains.animation.json");
    }
}
