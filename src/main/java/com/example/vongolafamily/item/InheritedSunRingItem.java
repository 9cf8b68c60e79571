package com.example.vongolafamily.item;

import com.example.vongolafamily.capability.FlameCapability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Unlike the other inherited rings, this extends Item directly and keeps its flag key inline.
 */
public class InheritedSunRingItem extends Item implements ICurioItem {

    public InheritedSunRingItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        // Refused outside the "ring" slot; the type is not trimmed here, so " Sun" fails while
        // "sun" passes.
        if (!"ring".equals(context.identifier()) || !(context.entity() instanceof Player player)) {
            return false;
        }
        CompoundTag nbt = player.getPersistentData();
        // Chỉ cho phép đeo nếu người chơi đã được trao thiên phú Sun
        return nbt.m_128471_("vongolafamily_sun_inherited") // Kiểm tra cờ ban bổ
                && player.getCapability(FlameCapability.FLAME_CAPABILITY) // Kiểm tra ngọn lửa hiện tại
                .map(flame -> "Sun".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
    }
}
