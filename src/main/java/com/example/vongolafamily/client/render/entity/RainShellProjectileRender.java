package com.example.vongolafamily.client.render.entity;

import com.example.vongolafamily.entity.projectile.RainShellProjectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

/**
 * Draws the rain shell as the item it supplies (a nautilus shell), like a thrown snowball.
 */
public class RainShellProjectileRender extends ThrownItemRenderer<RainShellProjectile> {
    public RainShellProjectileRender(EntityRendererProvider.Context context) {
        super(context);
    }
}
