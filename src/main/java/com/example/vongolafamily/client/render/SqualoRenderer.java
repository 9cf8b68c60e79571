/*
 * Renders the Squalo entity through GeckoLib with SqualoModel. It changes only the inherited
 * f_114477_ value, which is assigned after the parent constructor so that it replaces the parent's
 * value.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.SqualoModel;
import com.example.vongolafamily.entity.SqualoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class SqualoRenderer extends GeoEntityRenderer<SqualoEntity> {
    public SqualoRenderer(EntityRendererProvider.Context context) {
        super(context, new SqualoModel());
        this.f_114477_ = 0.45F; /* squalo shadow size */
    }
}
