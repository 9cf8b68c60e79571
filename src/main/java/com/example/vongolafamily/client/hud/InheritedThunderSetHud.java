/*
 * Advances and draws the thunder-set countdown through two Forge event handlers that the
 * annotation registers on the client bus. The tick handler calls
 * InheritedThunderSetClientState.tick once per client tick, skipping ticks when mc.f_91074_ is
 * null or mc.m_91104_() is true. The render handler reads isActive and getRemainingTicks from that
 * same state and draws a title with a timer under it.
 */
package com.example.vongolafamily.client.hud;

import com.example.vongolafamily.ability.inherited.lightning.InheritedThunderSetClientState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public final class InheritedThunderSetHud {
    private InheritedThunderSetHud() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase ticks the state, so it advances once per client tick and not also on
        // START.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.m_91104_()) {
            return;
        }
        InheritedThunderSetClientState.tick();
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (!InheritedThunderSetClientState.isActive()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        // Ticks round up to whole seconds: 41 ticks gives 3 seconds, shown as "0:03".
        int seconds = (InheritedThunderSetClientState.getRemainingTicks() + 19) / 20;
        int minutes = seconds / 60;
        int secs = seconds % 60;
        String timer = String.format("%d:%02d", minutes, secs);

        String title = "THUNDER SET";
        int hotbarHalfWidth = 91;
        int centerX = screenWidth / 2;
        // 91 px is half the hotbar width, so both strings end 8 px left of the hotbar; on a 320
        // px-wide screen rightEdge is 160 − 91 − 8 = 61.
        int rightEdge = centerX - hotbarHalfWidth - 8;
        int timerY = screenHeight - 22;

        // The title sits 10 px above the timer, and the timer sits 22 px above the bottom.
        int titleY = timerY - 10;
        int titleX = rightEdge - mc.f_91062_.m_92895_(title);
        int timerX = rightEdge - mc.f_91062_.m_92895_(timer);

        mc.f_91062_.m_92750_(poseStack, title, titleX, titleY, 0xA8FF70);
        mc.f_91062_.m_92750_(poseStack, timer, timerX, timerY, 0xFFFFFF);
    }
}
