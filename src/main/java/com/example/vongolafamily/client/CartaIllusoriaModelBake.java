/*
 * Registers the carta_illusoria icon and model under the inventory variant as extra models, so
 * they are baked alongside the rest and can later be fetched by the same ModelResourceLocation.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only mod-bus subscriber, so this runs during model loading and is not registered on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CartaIllusoriaModelBake {

    private CartaIllusoriaModelBake() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", "carta_illusoria_icon"),
                "inventory"
        ));
        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", "carta_illusoria_model"),
                "inventory"
        ));
    }
}
