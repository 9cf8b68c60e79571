/*
 * During the AddLayers event, gives a new DaemonEyeLayer to the player renderers for both the
 * "default" and "slim" skins, so either player model variant renders the layer.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.client.render.layer.DaemonEyeLayer;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DevilsEyeRenderEvents {
    private DevilsEyeRenderEvents() {
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        addLayer(event.getSkin("default"));
        addLayer(event.getSkin("slim"));
    }

    /**
     * A null renderer is skipped, so one missing skin doesn't stop the other skin from getting its
     * layer.
     */
    private static void addLayer(PlayerRenderer renderer) {
        if (renderer == null) {
            return;
        }
        // The renderer is passed as the raw RenderLayerParent type that the DaemonEyeLayer
        // constructor takes.
        renderer.m_115326_(new DaemonEyeLayer((RenderLayerParent) renderer));
    }
}
