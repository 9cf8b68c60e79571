/*
 * Renders PhantomBarrierMirrorEntity with GeckoLib's projectile renderer and a new
 * PhantomBarrierMirrorModel, and sets the inherited f_114477_ field to zero when it is
 * constructed.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.PhantomBarrierMirrorModel;
import com.example.vongolafamily.entity.mist.PhantomBarrierMirrorEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class PhantomBarrierMirrorRenderer extends GeoProjectilesRenderer<PhantomBarrierMirrorEntity> {
    public PhantomBarrierMirrorRenderer(EntityRendererProvider.Context context) {
        super(context, new PhantomBarrierMirrorModel());
        this.f_114477_ = 0.0f;
    }
}
