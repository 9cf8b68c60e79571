/*
 * Renders the storm inheritance cyclone projectile through GeckoLib with its own model, and
 * changes nothing else besides the inherited f_114477_ value.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.StormInheritanceCycloneModel;
import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class StormInheritanceCycloneRenderer extends GeoProjectilesRenderer<StormInheritanceCycloneEntity> {
    public StormInheritanceCycloneRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new StormInheritanceCycloneModel());
        // Zero is assigned after super, so it replaces whatever the parent stored; SqualoRenderer
        // sets the same field to 0.45.
        this.f_114477_ = 0.0F;
    }
}
