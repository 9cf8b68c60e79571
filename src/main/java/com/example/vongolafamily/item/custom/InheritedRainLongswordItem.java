package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.render.InheritedRainLongswordBEWLR;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The blade of the inherited Rain Flame. Its stances are cast by InheritedRainStanceManager, which
 * recognises it by registry name; the item itself is a plain sword with its own renderer.
 */
public class InheritedRainLongswordItem extends SwordItem {
    public InheritedRainLongswordItem(Item.Properties properties) {
        super(Tiers.NETHERITE, 5, -2.6F, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return InheritedRainLongswordBEWLR.INSTANCE;
            }
        });
    }
}
