package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.VongolaRingItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curio ring equippable only by a player who holds the Rain inheritance flag and currently has a
 * Rain flame.
 */
public class InheritedRainRingItem extends VongolaRingItem implements ICurioItem {

    public static final String INHERITANCE_KEY = "vongolafamily_rain_inherited";

    public InheritedRainRingItem(Item.Properties properties) {
        super(properties, "Rain");
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (!(entity instanceof Player player)) return false;

        // Set by the Rain inheritance scene when it hands out this ring.
        CompoundTag nbt = player.getPersistentData();
        if (!nbt.m_128471_(INHERITANCE_KEY)) return false;

        // A missing capability or null type refuses; the type is trimmed and compared ignoring
        // case, as for the Cloud and Mist rings.
        return player.getCapability(FlameCapability.FLAME_CAPABILITY).map(flame -> {
            String flameType = flame.getFlameType();
            return flameType != null && flameType.trim().equalsIgnoreCase("Rain");
        }).orElse(false);
    }
}
