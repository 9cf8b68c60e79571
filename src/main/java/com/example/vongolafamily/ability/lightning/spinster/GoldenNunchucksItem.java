package com.example.vongolafamily.ability.lightning.spinster;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * The Spinster ring's golden weapon, summoned by SpinsterSummonGoldenWeaponC2SPacket: a light,
 * fast melee weapon of the gold tier.
 */
public class GoldenNunchucksItem extends SwordItem {
    public GoldenNunchucksItem(Item.Properties properties) {
        super(Tiers.GOLD, 4, -1.8F, properties);
    }
}
