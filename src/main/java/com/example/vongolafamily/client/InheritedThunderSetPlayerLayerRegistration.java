/*
 * Attaches an InheritedThunderSetPlayerLayer to each of the two player skin renderers, looked up
 * by the names "default" and "slim", during the layer registration event. Each layer takes its own
 * renderer as parent, so it works against that renderer's model.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.client.render.InheritedThunderSetPlayerLayer;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册第三人称玩家图层：加到 default 与 slim 两种 {@link PlayerRenderer} 上。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class InheritedThunderSetPlayerLayerRegistration {

    private InheritedThunderSetPlayerLayerRegistration() {
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        // The cast through Object lets the result of getSkin be assigned to PlayerRenderer. A null
        // result for a missing skin name is skipped instead of failing.
        PlayerRenderer defaultRenderer = (PlayerRenderer) (Object) event.getSkin("default");
        if (defaultRenderer != null) {
            // The raw RenderLayerParent cast satisfies the layer constructor without matching
            // generic parameters.
            defaultRenderer.m_115326_(new InheritedThunderSetPlayerLayer((RenderLayerParent) defaultRenderer));
        }
        PlayerRenderer slimRenderer = (PlayerRenderer) (Object) event.getSkin("slim");
        if (slimRenderer != null) {
            slimRenderer.m_115326_(new InheritedThunderSetPlayerLayer((RenderLayerParent) slimRenderer));
        }
    }
}
