/*
 * Renders the Mukurowl decoy entity through GeoEntityRenderer with MukurowlDecoyModel, adding no
 * transforms. The constructor sets the inherited f_114477_ to 0.25, the same value
 * MukurowlRenderer uses.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.MukurowlDecoyModel;
import com.example.vongolafamily.entity.MukurowlDecoyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class MukurowlDecoyRenderer extends GeoEntityRenderer<MukurowlDecoyEntity> {
    public MukurowlDecoyRenderer(EntityRendererProvider.Context context) {
        super(context, new MukurowlDecoyModel());
        this.f_114477_ = 0.25f;
    }
}
