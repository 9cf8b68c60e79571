/*
 * Gives GeckoLib the geometry, texture and animation files that render and animate KangaryuEntity,
 * each from a fixed path in the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.KangaryuEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class KangaryuModel extends AnimatedGeoModel<KangaryuEntity> {
    /**
     * No lookup reads its argument, so all Kangaryu instances look and move alike.
     */
    @Override
    public ResourceLocation getModelResource(KangaryuEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/kangaryu.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KangaryuEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/kangaryu.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KangaryuEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/kangaryu.animation.json");
    }
}
