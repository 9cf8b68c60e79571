/*
 * Draws a vertical charge bar labelled HWF near the left edge of the screen, filled from the
 * bottom by the percentage from ClientInheritedFlameData. It draws only when a local player
 * exists, f_91066_.f_92062_ is off, the player has the HYPER_WILL_MODE effect and its flame
 * capability reports the flame type "Sky" in any letter case.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.effect.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public class InheritedFlameHud {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null) {
            return;
        }

        if (mc.f_91066_.f_92062_) {
            return;
        }

        boolean hyperWill = mc.f_91074_.m_21023_(
                ModEffects.HYPER_WILL_MODE.get()
        );

        // A player without the capability counts as not Sky, so nothing is drawn.
        boolean skyFlame = mc.f_91074_.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Sky".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);

        if (!hyperWill || !skyFlame) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();

        int screenHeight = mc.m_91268_().m_85446_();
        int percent = ClientInheritedFlameData.getPercent();

        // The three rectangles are drawn in order, each over the last: a border one pixel larger
        // on every side, then the empty bar, then the fill.
        int barX = 8;
        int barHeight = 80;
        int barWidth = 8;
        // Centres the 80-pixel bar vertically; with a screenHeight of 240, barY is 80 and the bar
        // spans 80 to 160.
        int barY = screenHeight / 2 - barHeight / 2;

        // Fondo exterior
        GuiComponent.m_93172_(
                poseStack,
                barX - 1,
                barY - 1,
                barX + barWidth + 1,
                barY + barHeight + 1,
                0xFF202020
        );

        // Fondo de carga
        GuiComponent.m_93172_(
                poseStack,
                barX,
                barY,
                barX + barWidth,
                barY + barHeight,
                0xFF4A2A12
        );

        // Converts the percent to pixels, truncating: 50 gives 40, 33 gives 26 (26.4 cut down),
        // and 100 fills all 80.
        int filledHeight = (int) (barHeight * (percent / 100.0f));
        // The fill grows upward from the bar bottom; with barY 80 and 40 filled pixels, fillTop is
        // 120 and the fill covers 120 to 160.
        int fillTop = barY + barHeight - filledHeight;

        // Barra Flame of Sky
        GuiComponent.m_93172_(
                poseStack,
                barX,
                fillTop,
                barX + barWidth,
                barY + barHeight,
                0xFFFF8C00
        );

        // Texto "HWF"
        mc.f_91062_.m_92750_(
                poseStack,
                "HWF",
                barX - 2,
                barY - 12,
                0xFFFFAA33
        );

        // Porcentaje
        String percentText = percent + "%";

        // The percent label sits 4 pixels below the bar bottom, at x 6 like the HWF label, which
        // sits 12 pixels above the bar top.
        mc.f_91062_.m_92750_(
                poseStack,
                percentText,
                barX - 2,
                barY + barHeight + 4,
                0xFFFFFFFF
        );
    }
}
