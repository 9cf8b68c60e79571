package com.example.vongolafamily.effect;

import com.example.vongolafamily.ability.lightning.ThunderSetLogic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * Marks an active Thunder Set. ThunderSetLogic adds the speed and strength buffs by hand when it
 * applies this effect, so they are taken off here when the effect ends, whether it runs out or is
 * removed.
 */
public class ThunderSetEffect extends MobEffect {
    public ThunderSetEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x3DFF6E);
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        if (entity instanceof ServerPlayer player) {
            ThunderSetLogic.removeAttributeBuffs(player);
            // Without a start tick, Electtrico Reverse treats the set as never started.
            player.getPersistentData().m_128473_("vongolafamily_thunder_set_started");
        }
    }
}
