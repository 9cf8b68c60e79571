/*
 * Ring curio for the Mist flame: canEquip accepts only a Player whose persistent data has the Mist
 * inheritance flag and whose flame capability reports Mist. The checks run in that order, so the
 * capability is never queried for a player without the flag.
 */
package com.example.vongolafamily.item;

import com.example.vongolafamily.capability.FlameCapability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class InheritedMistRingItem extends VongolaRingItem implements ICurioItem {

    /**
     * Persistent-data key read by canEquip; the Mist name is passed separately to the
     * VongolaRingItem constructor.
     */
    public static final String INHERITANCE_KEY = "vongolafamily_mist_inherited";

    public InheritedMistRingItem(Item.Properties properties) {
        super(properties, "Mist");
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity livingEntity = slotContext.entity();
        if (!(livingEntity instanceof Player player)) {
            // Mobs and other non-player entities can never wear this ring.
            return false;
        }

        CompoundTag nbt = player.getPersistentData();

        // Kiểm tra xem player đã được nhận thiên phú chưa
        if (!nbt.m_128471_(INHERITANCE_KEY)) {
            return false;
        }

        // Sau khi đã được ban, kiểm tra xem flame hiện tại có là Mist không
        return player.getCapability(FlameCapability.FLAME_CAPABILITY).map(flame -> {
            String flameType = flame.getFlameType();
            // Trimming tolerates surrounding spaces, but unlike the Lightning ring, inner symbols
            // are not stripped, so "[&] Mist" fails.
            return flameType != null && flameType.trim().equalsIgnoreCase("Mist");
        }).orElse(false);
    }
}
