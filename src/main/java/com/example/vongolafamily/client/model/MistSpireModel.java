/*
 * Supplies GeckoLib with the geometry, texture and animation files for MistSpireEntity, each under
 * the vongolafamily namespace with its path relative to that namespace's assets.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.mist.MistSpireEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class MistSpireModel extends AnimatedGeoModel<MistSpireEntity> {
    @Override
    public ResourceLocation getModelResource(MistSpireEntity object) {
        // The entity argument is ignored, so every spire resolves to this same geometry file; a
        // fresh location is created on each call.
        return new ResourceLocation("vongolafamily", "geo/mist_spire.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MistSpireEntity object) {
        return new ResourceLocation("vongolafamily", "textures/entity/mist_spire_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MistSpireEntity animatable) {
        return new ResourceLocation("vongolafamily", "animations/mist_spire.animation.json");
    }
}
