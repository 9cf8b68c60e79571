/*
 * Curio ring that stores a fixed flame-type string and refuses to be equipped while the wearer has
 * any MareRingItem among their curios.
 */
package com.example.vongolafamily.item;

import com.example.vongolafamily.item.custom.MareRingItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class VongolaRingItem extends Item implements ICurioItem {
    /**
     * Set once in the constructor and exposed read-only through getFlameType.
     */
    private final String flameType;

    public VongolaRingItem(Item.Properties properties, String flameType) {
        super(properties);
        this.flameType = flameType;
    }

    public String getFlameType() {
        return flameType;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // The check searches every curio on the entity, and a single MareRingItem is enough to
        // block equipping.
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(slotContext.entity(), curioStack -> curioStack.m_41720_() instanceof MareRingItem)
                .isEmpty();
    }
}
