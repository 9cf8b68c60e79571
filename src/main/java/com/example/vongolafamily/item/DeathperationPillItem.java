package com.example.vongolafamily.item;

import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Guidebook: consuming it forces the Hyper Will transformation, igniting your brow. It is taken
 * at once, with no eating time, and gives Hyper Will together with the lit Dying Will flame.
 */
public class DeathperationPillItem extends Item {

    /**
     * 1200 ticks is one minute at 20 ticks per second.
     */
    private static final int DURATION_TICKS = 20 * 60;

    public DeathperationPillItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, true);

        player.m_7292_(new MobEffectInstance(ModEffects.HYPER_WILL_MODE.get(), DURATION_TICKS));
        player.m_7292_(new MobEffectInstance(ModEffects.DYING_WILL_MODE.get(), DURATION_TICKS));

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        player.m_5661_(Component.m_237113_("Your brow ignites: Hyper Will forced!"), true);
        return InteractionResultHolder.m_19092_(stack, false);
    }
}
