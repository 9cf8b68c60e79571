/*
 * Registers phantom_barrier_mirror_icon and phantom_barrier_mirror_model as additional models, so
 * the model loader bakes them along with the regular ones.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PhantomBarrierMirrorModelBake {

    private PhantomBarrierMirrorModelBake() {
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Both use the "inventory" variant. Any code that looks these models up must build a
        // location with the same namespace, path and variant.
        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", "phantom_barrier_mirror_icon"),
                "inventory"));
        event.register(new ModelResourceLocation(
                new ResourceLocation("vongolafamily", "phantom_barrier_mirror_model"),
                "inventory"));
    }
}
