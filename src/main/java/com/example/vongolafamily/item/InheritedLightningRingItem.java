/*
 * Ring curio for the Lightning flame. It can be equipped only by a player whose persistent data
 * carries the inheritance flag and whose flame type, with non-letters stripped, matches Lightning
 * ignoring case.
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

public class InheritedLightningRingItem extends VongolaRingItem implements ICurioItem {

    /**
     * Persistent-data key that canEquip checks before it reads the flame capability.
     */
    public static final String INHERITANCE_KEY = "vongolafamily_lightning_inherited";

    public InheritedLightningRingItem(Item.Properties properties) {
        super(properties, "Lightning");
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (!(entity instanceof Player player)) return false;

        CompoundTag nbt = player.getPersistentData();
        if (!nbt.m_128471_(INHERITANCE_KEY)) return false;

        // A one-element array lets the ifPresent lambda set the result, since a captured local
        // must be effectively final; the result stays false when the capability is absent.
        final boolean[] isLightning = {false};
        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String flameType = flame.getFlameType();
            // A null flame type leaves the result false.
            if (flameType == null) return;

            // Xóa mọi ký tự không phải chữ cái (như [&], space...)
            String normalized = flameType.replaceAll("[^A-Za-z]", "");
            // For example, "[&] Lightning " normalizes to "Lightning" and passes, and so does
            // "Lightning2"; only A-Z letters survive, so accented letters are dropped.
            isLightning[0] = "Lightning".equalsIgnoreCase(normalized);
        });

        return isLightning[0];
    }
}
