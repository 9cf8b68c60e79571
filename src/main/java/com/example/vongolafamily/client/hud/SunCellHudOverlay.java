package com.example.vongolafamily.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Client-side Vongola Sun cell energy, drawn as the bottom-left Sun meter. The fields are static,
 * written by update (from SyncCellDataS2CPacket) and read by HUD on every frame.
 */
public final class SunCellHudOverlay {
    private static int energy;
    private static int maxEnergy;

    private SunCellHudOverlay() {}

    public static void update(int energy, int max) {
        SunCellHudOverlay.energy = energy;
        SunCellHudOverlay.maxEnergy = max;
    }

    public static final IGuiOverlay HUD = (gui, poseStack, partialTick, width, height) -> {
        Minecraft minecraft = Minecraft.m_91087_();
        // Nothing is drawn with no player, while f_92062_ is set, or while no positive max has
        // been synced (a max of 0 hides the meter again).
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_ || maxEnergy <= 0) {
            return;
        }

        int barWidth = 100;
        int x = 8;
        int y = height - 14;

        GuiComponent.m_93172_(poseStack, x - 1, y - 1, x + barWidth + 1, y + 7, 0xAA19130A);
        // The fill is clamped to the bar, so 30/60 gives 50 px and anything over max stays full.
        int fill = Math.round(barWidth * Math.max(0, Math.min(energy, maxEnergy)) / (float) maxEnergy);
        if (fill > 0) {
            GuiComponent.m_93172_(poseStack, x, y, x + fill, y + 6, 0xFFFFC62B);
        }
        minecraft.f_91062_.m_92750_(poseStack, "Sun Cells: " + energy + "/" + maxEnergy, x, y - 11, 0xFFFFD75A);
    };
}
