/*
 * Registers the inherited rain longsword's icon and held models as extra models through the client
 * MOD-bus RegisterAdditional event, using one helper so both get the same namespace and variant.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class InheritedRainLongswordModelBake {
    private InheritedRainLongswordModelBake() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Inventory icon
        register(event, "inherited_rain_longsword_icon");

        // Held/world model
        register(event, "inherited_rain_longsword_model");
    }

    /**
     * Builds a location from the "vongolafamily" namespace and the given path, with the
     * "inventory" variant; another model needs only one more call with its path.
     */
    private static void register(ModelEvent.RegisterAdditional event, String name) {
        event.register(new ModelResourceLocation(
                ResourceLocation.m_214293_("vongolafamily", name),
                "inventory"
        ));
    }
}
