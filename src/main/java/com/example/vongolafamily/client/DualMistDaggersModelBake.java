/*
 * Registers two extra models, the dual mist daggers icon and the held model, through the client
 * MOD-bus RegisterAdditional event, so they are loaded and baked along with the item models.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DualMistDaggersModelBake {
    private DualMistDaggersModelBake() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Both use the "inventory" variant, and any lookup of the baked model must match this
        // namespace, path and variant.
        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", "dual_mist_daggers_icon"),
                "inventory"
        ));

        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", "dual_mist_daggers_model"),
                "inventory"
        ));
    }
}
