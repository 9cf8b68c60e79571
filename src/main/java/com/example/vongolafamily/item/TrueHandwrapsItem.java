/*
 * Gloves curio that a player may put in the "gloves" slot only after two things hold: the
 * persistent flag vongolafamily_sun_inherited is true, and the flame capability reports the type
 * "Sun" in any letter case. It can be removed freely.
 */
package com.example.vongolafamily.item;

import com.example.vongolafamily.capability.FlameCapability;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public class TrueHandwrapsItem extends VongolaGlovesItem {
    public TrueHandwrapsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        if (!"gloves".equals(slotContext.identifier())) {
            return false;
        }

        // A player without the flame capability yields an empty optional, which orElse(false)
        // turns into a refusal. A missing persistent flag reads as false.
        return slotContext.entity() instanceof Player player
                && player.getPersistentData().m_128471_("vongolafamily_sun_inherited")
                && player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Sun".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }
}
