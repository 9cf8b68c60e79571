package com.example.vongolafamily.item;

import net.minecraft.world.item.Item;

/**
 * The flame the Mare Lightning ring fires from the inventory, one per shot; the shot renders as
 * this item. Eating it is handled by the food properties ModItems gives it.
 */
public class LightningTransferFlameItem extends Item {

    public LightningTransferFlameItem(Item.Properties properties) {
        super(properties);
    }
}
