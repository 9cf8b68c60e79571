/*
 * Binds InheritedSunMaxCannonBeamRenderer to the INHERITED_SUN_MAX_CANNON_BEAM entity type, on the
 * client only and during renderer registration on the mod bus.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.client.render.InheritedSunMaxCannonBeamRenderer;
import com.example.vongolafamily.entity.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the renderer for the inherited sun max cannon beam entity.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class InheritedSunMaxCannonBeamClientRegistration {

    private InheritedSunMaxCannonBeamClientRegistration() {
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // get() resolves the registered entity type. The constructor reference lets the game build
        // the renderer with its own context.
        event.registerEntityRenderer(ModEntities.INHERITED_SUN_MAX_CANNON_BEAM.get(), InheritedSunMaxCannonBeamRenderer::new);
    }
}
