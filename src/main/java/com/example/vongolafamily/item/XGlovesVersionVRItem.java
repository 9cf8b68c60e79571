/*
 * Epic-rarity gloves curio that only a player with the persistent flag vongolafamily_inherited may
 * wear, and only in the "gloves" slot. It adds two gray tooltip lines ahead of the base tooltip
 * and answers true to m_41475_ for every stack. Unequip rules are left to VongolaGlovesItem.
 */
package com.example.vongolafamily.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

public class XGlovesVersionVRItem extends VongolaGlovesItem {
    /**
     * Read from the player's persistent data rather than from the stack, so the right to wear the
     * gloves belongs to the player, not to a particular item.
     */
    private static final String INHERITED_KEY = "vongolafamily_inherited";

    public XGlovesVersionVRItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public boolean m_41475_() {
        return true;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity livingEntity = slotContext.entity();
        if (livingEntity instanceof Player player) {
            // A missing key reads as false, so a player who never received the flag is refused in
            // every slot.
            boolean inherited = player.getPersistentData().m_128471_(INHERITED_KEY);
            return inherited && "gloves".equals(slotContext.identifier());
        }
        // Non-player entities are always refused.
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237113_("The symbol of one acknowledged").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("by the Vongola Sky Flame.").m_130940_(ChatFormatting.GRAY));
        // The base tooltip lines follow the two lines added here.
        super.m_7373_(stack, level, tooltip, tooltipFlag);
    }
}
