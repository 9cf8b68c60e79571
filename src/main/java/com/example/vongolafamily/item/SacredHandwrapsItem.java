/*
 * Gloves curio that fits only the "gloves" slot of a player who already wears the SUN_VONGOLA_RING
 * curio. Curios can never remove it, because canUnequip refuses every time. Its tooltip shows a
 * conquest counter read from the stack's CONQUESTS_KEY integer, clamped for display. This file
 * only reads that counter and never writes it.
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

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

public class SacredHandwrapsItem extends VongolaGlovesItem {
    /**
     * Integer key on the stack's tag that counts conquests; a missing key reads as 0.
     */
    public static final String CONQUESTS_KEY = "SunHostilesConquered";
    /**
     * Upper bound for the displayed conquest count and the denominator shown in the tooltip.
     */
    public static final int REQUIRED_CONQUESTS = 30;

    public SacredHandwrapsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.RARE;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity livingEntity = slotContext.entity();
        if (livingEntity instanceof Player player && "gloves".equals(slotContext.identifier())) {
            // Equipping depends on the ring being present somewhere among the player's curios at
            // the moment of the attempt.
            return CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.SUN_VONGOLA_RING.get(), player).isPresent();
        }
        // Non-player entities and any slot other than "gloves" are refused.
        return false;
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Always false, so once equipped the stack stays in its slot as far as Curios is
        // concerned.
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        // The value is clamped on both ends for display: a stored 42 shows as "30 / 30" and a
        // stored -3 shows as "0 / 30".
        int conquests = Math.min(REQUIRED_CONQUESTS, Math.max(0, stack.m_41784_().m_128451_(CONQUESTS_KEY)));
        tooltip.add(Component.m_237113_("Hostiles Conquered: " + conquests + " / " + REQUIRED_CONQUESTS)
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Requires the Vongola Sun Ring to equip.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Cannot be removed until inheritance.").m_130940_(ChatFormatting.RED));
        // The base tooltip lines come after the three lines added here.
        super.m_7373_(stack, level, tooltip, tooltipFlag);
    }
}
