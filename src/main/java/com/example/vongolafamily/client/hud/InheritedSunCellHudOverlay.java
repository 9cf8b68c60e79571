/*
 * Holds sun-cell and timer state that callers push in through the two static setters, and draws it
 * from the HUD overlay lambda on each frame. accept replaces the cell amount and the equipped and
 * sunlight flags. acceptMaximumBreak turns a remaining tick count into an absolute end tick,
 * measured against f_19797_ of minecraft.f_91074_. The overlay reads these shared statics each
 * frame and draws nothing unless equipped is true. It shows the timer panel only while
 * breakEndTick is still ahead of that tick value.
 */
package com.example.vongolafamily.client.hud;

import com.example.vongolafamily.ability.inherited.sun.InheritedSunCells;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class InheritedSunCellHudOverlay {
    private static final ResourceLocation ATLAS = ResourceLocation.m_214293_("vongolafamily", "textures/gui/inherited_sun_cell_hud.png");
    /**
     * Stored raw; the bar clamps it to InheritedSunCells.MAX, but the status text only rounds it,
     * so out-of-range values show as they are.
     */
    private static float cells = 0.0F;
    private static boolean equipped;
    private static boolean sunlight;
    /**
     * -1 in both tick fields marks a cleared timer; drawing reads only breakEndTick.
     */
    private static int breakEndTick = -1;
    private static int breakStartTick = -1;

    private InheritedSunCellHudOverlay() {}

    public static void acceptMaximumBreak(int remainingTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A null minecraft.f_91074_ or a non-positive count clears both markers, so an earlier
        // timer stops showing.
        if (minecraft.f_91074_ == null || remainingTicks <= 0) {
            breakEndTick = -1;
            breakStartTick = -1;
            return;
        }
        breakStartTick = minecraft.f_91074_.f_19797_;
        // Example: start 1000 with 600 remaining gives end 1600, which the panel shows as 0:30.
        breakEndTick = breakStartTick + remainingTicks;
    }

    public static void accept(float amount, boolean active, boolean inSun) {
        cells = amount;
        equipped = active;
        sunlight = inSun;
    }

    public static final IGuiOverlay HUD = (gui, poseStack, partialTick, width, height) -> {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_ || !equipped) {
            return;
        }

        int hudWidth = 187;
        int hudHeight = 35;
        int x = width / 2 - 104;
        int y = 8;

        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, ATLAS);
        RenderSystem.m_69478_();
        ForgeGui.m_93133_(poseStack, x, y, 0.0F, 0.0F, hudWidth, hudHeight, 256, 256);

        // 100 cells span 143 pixels of the bar.
        int fillWidth = Math.round(Math.max(0.0F, Math.min(InheritedSunCells.MAX, cells)) * 1.43F);
        // Example: 50 cells gives 50 × 1.43 = 71.5, rounded to 72 px; zero or negative cells clamp
        // to 0 and skip the rectangle.
        if (fillWidth > 0) {
            GuiComponent.m_93172_(poseStack, x + 35, y + 14, x + 35 + fillWidth, y + 21, 0xFFFFC62B);
        }
        RenderSystem.m_69461_();

        // The "+30%" suffix is appended only while sunlight is true.
        String status = Math.round(cells) + "/100" + (sunlight ? "  +30%" : "");
        minecraft.f_91062_.m_92750_(poseStack, status, x + 59, y + 37, 0xFFFFD75A);

        // Strictly greater, so the panel disappears on the tick the end is reached.
        if (breakEndTick > minecraft.f_91074_.f_19797_) {
            int rem = breakEndTick - minecraft.f_91074_.f_19797_;
            // Ticks rounded up to whole seconds.
            int sec = (rem + 19) / 20;
            // Example: rem 61 gives (61 + 19) / 20 = 4 seconds, shown as "0:04".
            String timerText = String.format("MAXIMUM BREAK  %d:%02d", sec / 60, sec % 60);
            int tx = x + hudWidth + 10;
            int ty = y + 7;
            // The panel is at least 112 px wide, the bar width. If it would pass 4 px from the
            // right edge, it moves to the left of the cell HUD, but never left of x = 4.
            if (tx + Math.max(minecraft.f_91062_.m_92895_(timerText), 112) > width - 4) {
                tx = Math.max(4, x - Math.max(minecraft.f_91062_.m_92895_(timerText), 112) - 10);
            }
            minecraft.f_91062_.m_92750_(poseStack, timerText, tx, ty, 0xFFFFD75A);
            int barWidth = 112;
            GuiComponent.m_93172_(poseStack, tx, ty + 13, tx + barWidth, ty + 19, 0xAA19130A);
            // The bar is full at 1200 remaining ticks and clamps to 112 px above that; 600 ticks
            // gives 56 px.
            int fill = Math.min(barWidth, Math.max(0, Math.round(barWidth * rem / 1200.0F)));
            GuiComponent.m_93172_(poseStack, tx, ty + 13, tx + fill, ty + 19, 0xFFFFC62B);
        }
    };
}
