/*
 * Gives GeckoLib the fixed geometry, texture and animation locations for ScytheSlashWaveEntity,
 * ignoring which instance is asked about.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.mist.ScytheSlashWaveEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class ScytheSlashWaveModel extends AnimatedGeoModel<ScytheSlashWaveEntity> {
    @Override
    public ResourceLocation getModelResource(ScytheSlashWaveEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/scythe_slash_wave.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ScytheSlashWaveEntity object) {
        // Unlike the geometry and animation files, the texture name carries a _texture suffix, so
        // the three names must be kept in step by hand when assets are renamed.
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/scythe_slash_wave_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ScytheSlashWaveEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/scythe_slash_wave.animation.json");
    }
}
