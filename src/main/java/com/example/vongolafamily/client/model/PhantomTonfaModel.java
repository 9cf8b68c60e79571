/*
 * Maps every PhantomTonfaEntity to one fixed set of GeckoLib assets: geometry, texture and
 * animation files named phantom_tonfa in the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.cloud.PhantomTonfaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class PhantomTonfaModel extends AnimatedGeoModel<PhantomTonfaEntity> {
    @Override
    public ResourceLocation getModelResource(PhantomTonfaEntity entity) {
        // Each call builds a new location, and the entity argument plays no part in the choice, so
        // all tonfas share this mesh.
        return ResourceLocation.m_214293_("vongolafamily", "geo/phantom_tonfa.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PhantomTonfaEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/phantom_tonfa.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PhantomTonfaEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/phantom_tonfa.animation.json");
    }
}
