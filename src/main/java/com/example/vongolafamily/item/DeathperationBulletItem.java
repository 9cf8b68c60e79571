/*
 * Plain item type with no behavior beyond the base Item class.
 */
package com.example.vongolafamily.item;

import net.minecraft.world.item.Item;

public class DeathperationBulletItem extends Item {
    public DeathperationBulletItem(Properties properties) {
        super(properties);
    }
}
