/*
 * Renders RebornEntity with GeckoLib from a new RebornModel and sets the inherited f_114477_ field
 * to 0.35F.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.RebornModel;
import com.example.vongolafamily.entity.RebornEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class RebornRenderer extends GeoEntityRenderer<RebornEntity> {

    public RebornRenderer(EntityRendererProvider.Context context) {
        super(context, new RebornModel());
        this.f_114477_ = 0.35F;
    }
}
