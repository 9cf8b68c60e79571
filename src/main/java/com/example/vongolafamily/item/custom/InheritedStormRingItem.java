package com.example.vongolafamily.item.custom;

import net.minecraft.world.item.Item;

/**
 * Marker item for the Inherited Storm Ring.
 * Does nothing by itself.
 */
public class InheritedStormRingItem extends Item {
    /**
     * Takes only properties; adds nothing beyond Item.
     */
    public InheritedStormRingItem(Item.Properties props) {
        super(props);
    }
}
