/*
 * Ring curio that a player may equip only after a persistent inheritance flag is set and while
 * their flame capability reports Cloud. Cloud is also passed as the flame name to the
 * VongolaRingItem constructor.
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

public class InheritedCloudRingItem extends VongolaRingItem implements ICurioItem {

    /**
     * Key in the player's persistent data that canEquip checks through m_128471_ before it looks
     * at the flame.
     */
    public static final String INHERITANCE_KEY = "vongolafamily_cloud_inherited";

    public InheritedCloudRingItem(Item.Properties properties) {
        super(properties, "Cloud");
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        // Non-player wearers are refused because both the persistent flag and the flame capability
        // are read from a Player.
        if (!(entity instanceof Player player)) return false;

        CompoundTag nbt = player.getPersistentData();
        if (!nbt.m_128471_(INHERITANCE_KEY)) return false;

        // A missing capability maps to false; otherwise the type is trimmed and compared ignoring
        // case, so " cloud " passes but "Cloud Flame" does not.
        return player.getCapability(FlameCapability.FLAME_CAPABILITY).map(flame -> {
            String flameType = flame.getFlameType();
            return flameType != null && flameType.trim().equalsIgnoreCase("Cloud");
        }).orElse(false);
    }
}
