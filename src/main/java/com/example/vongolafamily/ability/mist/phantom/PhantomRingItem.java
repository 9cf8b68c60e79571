package com.example.vongolafamily.ability.mist.phantom;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curio ring for phasing. It has no equip rules of its own: the key handler finds it by item and
 * the phantom packets check for it together with a Mist flame.
 */
public class PhantomRingItem extends Item implements ICurioItem {
    public PhantomRingItem(Item.Properties properties) {
        super(properties);
    }
}
