/*
 * Serves GeckoLib the asset locations for InheritedSunStormAccelBulletEntity from three constants
 * created once at class load.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedSunStormAccelBulletModel extends AnimatedGeoModel<InheritedSunStormAccelBulletEntity> {
    /**
     * All three paths use the accel_bullet base name; if a file on disk is renamed without
     * changing its constant, GeckoLib will not find that resource at render time.
     */
    private static final ResourceLocation MODEL = ResourceLocation.m_214293_("vongolafamily", "geo/accel_bullet.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.m_214293_("vongolafamily", "textures/entity/accel_bullet.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.m_214293_("vongolafamily", "animations/accel_bullet.animation.json");

    @Override
    public ResourceLocation getModelResource(InheritedSunStormAccelBulletEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(InheritedSunStormAccelBulletEntity object) {
        return TEXTURE;
    }

    /**
     * Returns the same cached location for every entity without reading it.
     */
    @Override
    public ResourceLocation getAnimationResource(InheritedSunStormAccelBulletEntity object) {
        return ANIMATION;
    }
}
