/*
 * Maps NatsuEntity to its GeckoLib geometry, texture and animation files in the vongolafamily
 * namespace, the same choice for every instance.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.NatsuEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class NatsuModel extends AnimatedGeoModel<NatsuEntity> {
    @Override
    public ResourceLocation getModelResource(NatsuEntity object) {
        // Paths are relative to the namespace's asset root, so this one names geo/natsu.geo.json
        // there; a new location object is built on each call.
        return ResourceLocation.m_214293_("vongolafamily", "geo/natsu.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NatsuEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/natsu.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NatsuEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/natsu.animation.json");
    }
}
