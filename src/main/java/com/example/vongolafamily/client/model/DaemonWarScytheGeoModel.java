/*
 * Returns the fixed GeckoLib geometry, texture and animation locations for DaemonWarScytheItem,
 * with the texture taken from textures/item.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.item.custom.DaemonWarScytheItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class DaemonWarScytheGeoModel extends AnimatedGeoModel<DaemonWarScytheItem> {
    /**
     * The final parameters are never read; the result depends only on the literal path, so the
     * same location comes back for every scythe item.
     */
    @Override
    public ResourceLocation getModelResource(final DaemonWarScytheItem object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/daemon_war_scythe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(final DaemonWarScytheItem object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/item/daemon_war_scythe_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(final DaemonWarScytheItem object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/daemon_war_scythe.animation.json");
    }
}
