/*
 * Supplies GeckoLib with the dagger geometry, texture and animation used to draw every
 * PhantomSlashEntity, independent of the entity passed in.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.mist.PhantomSlashEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class PhantomSlashModel extends AnimatedGeoModel<PhantomSlashEntity> {

    @Override
    public ResourceLocation getModelResource(PhantomSlashEntity object) {
        // The files are named phantom_slash_dagger rather than after the entity class, so
        // searching the assets for that name, not the class name, finds them.
        return ResourceLocation.m_214293_("vongolafamily", "geo/phantom_slash_dagger.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PhantomSlashEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/phantom_slash_dagger_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PhantomSlashEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/phantom_slash_dagger.animation.json");
    }
}
