package com.example.vongolafamily.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The lit Dying Will flame on the brow, which the Deathperation Pill gives alongside Hyper Will.
 * Like HyperWillModeEffect, both modifiers use MULTIPLY_TOTAL, here 20% each at amplifier 0. The
 * UUIDs must stay fixed.
 */
public class DyingWillModeEffect extends MobEffect {
    private static final UUID SPEED_UUID = UUID.fromString("3f6b0c1e-7d52-4a8e-9c31-5e2a7b9d4f01");
    private static final UUID DAMAGE_UUID = UUID.fromString("3f6b0c1e-7d52-4a8e-9c31-5e2a7b9d4f02");

    public DyingWillModeEffect(MobEffectCategory category, int color) {
        super(category, color);
        this.m_19472_(Attributes.f_22279_, SPEED_UUID.toString(), 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22281_, DAMAGE_UUID.toString(), 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Nothing happens per tick; the effect works through its modifiers alone.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
