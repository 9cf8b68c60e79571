/*
 * Declares the harmful Disintegration mob effect with colour 0xD20A2E; it adds no attribute
 * modifiers of its own.
 */
package com.example.vongolafamily.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DisintegrationEffect extends MobEffect {
    public DisintegrationEffect() {
        super(MobEffectCategory.HARMFUL, 0xD20A2E);
    }
}
