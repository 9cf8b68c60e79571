package com.example.vongolafamily.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The Spinster ring's True Potential. Speed, attack damage and attack speed each rise by 25%
 * through MULTIPLY_TOTAL at amplifier 0. The UUIDs must stay fixed.
 */
public class TruePotentialEffect extends MobEffect {
    public TruePotentialEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFC83D);
        this.m_19472_(Attributes.f_22279_, "5b0c6f0e-3f4a-4c7e-9b71-7a1e2d9c4f01", 0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22281_, "5b0c6f0e-3f4a-4c7e-9b71-7a1e2d9c4f02", 0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "5b0c6f0e-3f4a-4c7e-9b71-7a1e2d9c4f03", 0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
