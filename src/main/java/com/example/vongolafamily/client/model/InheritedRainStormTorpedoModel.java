/*
 * Serves GeckoLib the asset locations for InheritedRainStormTorpedoEntity from three constants
 * computed once per class load.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.InheritedRainStormTorpedoEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedRainStormTorpedoModel extends AnimatedGeoModel<InheritedRainStormTorpedoEntity> {
    /**
     * The asset files use the quenching_torpedo base name; the geo, png and animation json under
     * the vongolafamily assets must all exist at exactly these paths.
     */
    private static final ResourceLocation MODEL = ResourceLocation.m_214293_("vongolafamily", "geo/quenching_torpedo.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.m_214293_("vongolafamily", "textures/entity/quenching_torpedo.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.m_214293_("vongolafamily", "animations/quenching_torpedo.animation.json");

    @Override
    public ResourceLocation getModelResource(InheritedRainStormTorpedoEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(InheritedRainStormTorpedoEntity object) {
        return TEXTURE;
    }

    /**
     * Returns the cached animation location for every entity, so the argument has no effect.
     */
    @Override
    public ResourceLocation getAnimationResource(InheritedRainStormTorpedoEntity animatable) {
        return ANIMATION;
    }
}
