/*
 * Registers four additional inventory-variant models, an icon and a held model for each of two
 * swords, through one helper.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers bamboo sword and Shigure sword item model sets (icon + held model).
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ShigureSwordModelBake {

    private ShigureSwordModelBake() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        register(event, "bamboo_sword_icon");
        register(event, "bamboo_sword_model");
        register(event, "shigure_soen_ryu_sword_icon");
        register(event, "shigure_soen_ryu_sword_model");
    }

    /**
     * Fixes the namespace and the "inventory" variant here. Adding another model needs only one
     * more call with its path.
     */
    private static void register(ModelEvent.RegisterAdditional event, String name) {
        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", name),
                "inventory"));
    }
}
