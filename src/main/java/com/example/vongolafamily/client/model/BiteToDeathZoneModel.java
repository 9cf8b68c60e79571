/*
 * Supplies GeckoLib with the fixed geometry, texture and animation locations used to render
 * BiteToDeathZoneEntity under the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.cloud.BiteToDeathZoneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * BiteToDeathZoneModel.java - 啃咬致死领域模型
 * 
 * Geo模型定义与资源路径都集中在这里。
 */
public class BiteToDeathZoneModel extends AnimatedGeoModel<BiteToDeathZoneEntity> {
    /**
     * The entity argument is ignored, so every zone instance shares one model file; the path is
     * relative to the mod's assets folder and must match the geo json on disk.
     */
    @Override
    public ResourceLocation getModelResource(BiteToDeathZoneEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/bite_to_death_zone.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BiteToDeathZoneEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/bite_to_death_zone.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BiteToDeathZoneEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/bite_to_death_zone.animation.json");
    }
}
