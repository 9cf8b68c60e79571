package com.example.vongolafamily.item.custom;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curio ring of the Mare set. The attribute is the capitalised flame name, as on the Vongola
 * rings. VongolaRingItem refuses to go on beside any ring of this class.
 */
public class MareRingItem extends Item implements ICurioItem {
    private final String attribute;

    public MareRingItem(Item.Properties properties, String attribute) {
        super(properties);
        this.attribute = attribute;
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Mare rings bind to the wearer's flame and only leave by shattering after three deaths;
        // the Sky ring alone can be taken off at will.
        return "Sky".equals(attribute);
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        // Kept through death; MareRingEvents shatters it on respawn after the third.
        return ICurio.DropRule.ALWAYS_KEEP;
    }
}
