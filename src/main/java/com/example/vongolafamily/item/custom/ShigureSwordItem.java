package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.render.ShigureSwordBEWLR;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Both the Bamboo Sword and the Shigure Soen Ryu katana. They differ only in tier and stats;
 * ShigureSwordBEWLR picks the model by item.
 */
public class ShigureSwordItem extends SwordItem {
    public ShigureSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return ShigureSwordBEWLR.INSTANCE;
            }
        });
    }
}
