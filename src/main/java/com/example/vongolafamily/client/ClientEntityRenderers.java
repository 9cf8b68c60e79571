/*
 * Tells the client how to draw six mod entity types: five get their own renderers, and
 * REBORN_BULLET reuses the vanilla thrown-item renderer. The single handler runs when Forge fires
 * RegisterRenderers. It pairs each type from ModEntities with a constructor reference through
 * EntityRenderers.m_174036_, so no renderer is built here. These witness types are separate from
 * the ones ClientModEvents registers on the same event.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.client.render.LightningInheritanceWitnessRenderer;
import com.example.vongolafamily.client.render.MistInheritanceWitnessRenderer;
import com.example.vongolafamily.client.render.RainInheritanceWitnessRenderer;
import com.example.vongolafamily.client.render.RebornRenderer;
import com.example.vongolafamily.client.render.ShadowWitnessRenderer;
import com.example.vongolafamily.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Mod-bus, client-only subscription, so Forge calls the static handler below during client loading
 * and the class is not registered on a dedicated server.
 */
@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class ClientEntityRenderers {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        EntityRenderers.m_174036_(
                ModEntities.SHADOW_WITNESS.get(),
                ShadowWitnessRenderer::new
        );

        EntityRenderers.m_174036_(
                ModEntities.LIGHTNING_INHERITANCE_WITNESS.get(),
                LightningInheritanceWitnessRenderer::new
        );

        EntityRenderers.m_174036_(
                ModEntities.MIST_INHERITANCE_WITNESS.get(),
                MistInheritanceWitnessRenderer::new
        );

        EntityRenderers.m_174036_(
                ModEntities.REBORN.get(),
                RebornRenderer::new
        );

        // The bullet is drawn as its item sprite by the vanilla ThrownItemRenderer, whose type
        // bound requires the entity to supply an item.
        EntityRenderers.m_174036_(
                ModEntities.REBORN_BULLET.get(),
                ThrownItemRenderer::new
        );

        EntityRenderers.m_174036_(
                ModEntities.RAIN_INHERITANCE_WITNESS.get(),
                RainInheritanceWitnessRenderer::new
        );
    }
}
