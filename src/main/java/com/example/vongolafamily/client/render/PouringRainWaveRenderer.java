/*
 * Renders PouringRainWaveEntity with GeckoLib's projectile renderer and a new
 * PouringRainWaveModel, and sets the inherited f_114477_ field to zero at construction.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.PouringRainWaveModel;
import com.example.vongolafamily.entity.inherited.rain.PouringRainWaveEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class PouringRainWaveRenderer extends GeoProjectilesRenderer<PouringRainWaveEntity> {
    public PouringRainWaveRenderer(EntityRendererProvider.Context context) {
        super(context, new PouringRainWaveModel());
        this.f_114477_ = 0.0f;
    }
}
