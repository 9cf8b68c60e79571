/*
 * Maps CartaIllusoriaEntity to its GeckoLib geometry, texture and animation files, and returns the
 * same three locations for every instance.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.mist.CartaIllusoriaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class CartaIllusoriaModel extends AnimatedGeoModel<CartaIllusoriaEntity> {
    @Override
    public ResourceLocation getModelResource(CartaIllusoriaEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/carta_illusoria_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CartaIllusoriaEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/carta_illusoria_projectile_texture.png");
    }

    /**
     * The animation json must name bones that exist in the geo file returned above, or GeckoLib
     * has nothing to drive.
     */
    @Override
    public ResourceLocation getAnimationResource(CartaIllusoriaEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/carta_illusoria_projectile.animation.json");
    }
}
