package com.example.vongolafamily.item;

import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A food (HYPER_WILL_PILL_FOOD, always edible). Guidebook: it stabilizes high-purity Hyper Will
 * energy without side effects, so eating it gives Hyper Will alone, for longer than the
 * Deathperation Pill it is refined from.
 */
public class HyperWillPillItem extends Item {

    /**
     * 6000 ticks is five minutes at 20 ticks per second.
     */
    private static final int DURATION_TICKS = 20 * 60 * 5;

    public HyperWillPillItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Runs when eating finishes; super feeds and shrinks the stack.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            entity.m_7292_(new MobEffectInstance(ModEffects.HYPER_WILL_MODE.get(), DURATION_TICKS));
        }
        return super.m_5922_(stack, level, entity);
    }
}
