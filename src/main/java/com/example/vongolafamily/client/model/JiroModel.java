/*
 * Gives GeckoLib the fixed geometry, texture and animation files for JiroEntity, all in the
 * vongolafamily resource namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.JiroEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class JiroModel extends AnimatedGeoModel<JiroEntity> {
    /**
     * The entity argument is ignored, so every Jiro shares one set of files regardless of its
     * state.
     */
    @Override
    public ResourceLocation getModelResource(JiroEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/jiro.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(JiroEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/jiro.png");
    }

    @Override
    public ResourceLocation getAnimationResource(JiroEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/jiro.animation.json");
    }
}
