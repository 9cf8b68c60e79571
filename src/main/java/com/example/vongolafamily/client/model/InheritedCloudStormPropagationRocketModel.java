/*
 * Serves GeckoLib the geometry, texture and animation locations for
 * InheritedCloudStormPropagationRocketEntity from three precomputed constants.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.InheritedCloudStormPropagationRocketEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedCloudStormPropagationRocketModel extends AnimatedGeoModel<InheritedCloudStormPropagationRocketEntity> {
    /**
     * The locations are built once when the class loads, and the getters return these same
     * instances, unlike the models that call the factory inside each getter.
     */
    private static final ResourceLocation MODEL = ResourceLocation.m_214293_("vongolafamily", "geo/propagation_rocket.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.m_214293_("vongolafamily", "textures/entity/propagation_rocket.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.m_214293_("vongolafamily", "animations/propagation_rocket.animation.json");

    @Override
    public ResourceLocation getModelResource(InheritedCloudStormPropagationRocketEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(InheritedCloudStormPropagationRocketEntity object) {
        return TEXTURE;
    }

    /**
     * The parameter is named differently from the other two getters but, like them, is never read.
     */
    @Override
    public ResourceLocation getAnimationResource(InheritedCloudStormPropagationRocketEntity animatable) {
        return ANIMATION;
    }
}
