package com.example.vongolafamily.client.render.entity;

import com.example.vongolafamily.entity.custom.LightningTransferFlameProjectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

/**
 * Draws the shot as the Lightning Transfer Flame item it supplies.
 */
public class LightningTransferFlameProjectileRender extends ThrownItemRenderer<LightningTransferFlameProjectile> {
    public LightningTransferFlameProjectileRender(EntityRendererProvider.Context context) {
        // Unit scale, and full brightness: the flame lights itself, so it does not darken in shade.
        super(context, 1.0F, true);
    }
}
