/*
 * Renders the Gyudon entity with its GeckoLib model through the standard geo entity renderer.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.GyudonModel;
import com.example.vongolafamily.entity.GyudonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class GyudonRenderer extends GeoEntityRenderer<GyudonEntity> {

    public GyudonRenderer(EntityRendererProvider.Context context) {
        super(context, new GyudonModel());
        // Sets the inherited shadow radius to 0.95 for this entity.
        this.f_114477_ = 0.95F;
    }
}
