/*
 * Returns the GeckoLib geometry, texture and animation locations for TranquilityFieldEntity from
 * three constants in the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.TranquilityFieldEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class TranquilityFieldModel extends AnimatedGeoModel<TranquilityFieldEntity> {
    /**
     * Created once when the class loads and shared, so every getter call hands back the same
     * instance instead of building a new location each time.
     */
    private static final ResourceLocation MODEL = ResourceLocation.m_214293_("vongolafamily", "geo/tranquility_field.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.m_214293_("vongolafamily", "textures/entity/tranquility_field.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.m_214293_("vongolafamily", "animations/tranquility_field.animation.json");

    /**
     * The entity argument is unused; every field gets the same geometry.
     */
    @Override
    public ResourceLocation getModelResource(TranquilityFieldEntity object) { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(TranquilityFieldEntity object) { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(TranquilityFieldEntity animatable) { return ANIMATION; }
}
