/*
 * Beneficial effect whose constructor registers two MULTIPLY_TOTAL modifiers of +0.35 each on two
 * attributes. Fixed UUID strings identify the modifiers, so the effect's own entries can be told
 * apart from others on the same attributes.
 */
package com.example.vongolafamily.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class HyperWillModeEffect extends MobEffect {
    private static final UUID SPEED_UUID = UUID.fromString("8c0a9b7b-2a77-4d24-8f63-2f4c3e8d8f31");
    private static final UUID DAMAGE_UUID = UUID.fromString("a4f4d7c0-2d4b-4a1f-a6ab-4c5b2b7a3a10");

    public HyperWillModeEffect(MobEffectCategory category, int color) {
        super(category, color);
        this.m_19472_(Attributes.f_22279_, SPEED_UUID.toString(), 0.35D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22281_, DAMAGE_UUID.toString(), 0.35D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
    /**
     * Returns false for every duration and amplifier, so this effect's influence comes only from
     * its attribute modifiers.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
