/*
 * Harmful Tranquilization effect that lowers three attributes through MULTIPLY_TOTAL modifiers
 * with fixed UUID strings: two by 3% and one by 2%.
 */
package com.example.vongolafamily.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TranquilizationEffect extends MobEffect {
    public TranquilizationEffect() {
        super(MobEffectCategory.HARMFUL, 0x46CFFF);
        // The amount is multiplied by amplifier plus one when applied, so at 5 stacks (amplifier
        // 4) these become -15%, -15% and -10%.
        this.m_19472_(Attributes.f_22281_, "e1f91b36-0a52-4a24-8b3d-28d0c1f11a01", -0.03D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "e1f91b36-0a52-4a24-8b3d-28d0c1f11a02", -0.03D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22279_, "e1f91b36-0a52-4a24-8b3d-28d0c1f11a03", -0.02D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
