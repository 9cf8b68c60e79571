/*
 * Resolves the GeckoLib assets for PhantomBarrierMirrorEntity; each getter ignores its argument
 * and returns a fixed location in the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.mist.PhantomBarrierMirrorEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class PhantomBarrierMirrorModel extends AnimatedGeoModel<PhantomBarrierMirrorEntity> {

    @Override
    public ResourceLocation getModelResource(PhantomBarrierMirrorEntity object) {
        // Geometry and animation share the base name phantom_barrier_mirror_entity, while the
        // texture adds a _texture suffix, so renaming assets means updating each path separately.
        return ResourceLocation.m_214293_("vongolafamily", "geo/phantom_barrier_mirror_entity.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PhantomBarrierMirrorEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/phantom_barrier_mirror_entity_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PhantomBarrierMirrorEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/phantom_barrier_mirror_entity.animation.json");
    }

}
