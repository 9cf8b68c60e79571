package com.example.vongolafamily.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curio worn in the "gloves" slot. The Sky ritual looks for these gloves beside the Sky ring;
 * the X-Gloves and both handwraps build their own equip rules on top of this class.
 */
public class VongolaGlovesItem extends Item implements ICurioItem {

    public VongolaGlovesItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Any wearer, but only in the gloves slot.
        return "gloves".equals(slotContext.identifier());
    }
}
