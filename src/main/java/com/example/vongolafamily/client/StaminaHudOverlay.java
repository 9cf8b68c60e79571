package com.example.vongolafamily.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Stamina as a green bar just above the Hyper Will bar, in the same column. Nothing shows until
 * the server has sent a stamina value.
 */
public final class StaminaHudOverlay {

    private static int cur = 0;
    private static int max = 0;

    public static void setStamina(int newCur, int newMax) {
        cur = newCur;
        max = newMax;
    }

    public static int getCur() {
        return cur;
    }

    public static int getMax() {
        return max;
    }

    public static final IGuiOverlay OVERLAY = (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || max <= 0) {
            return;
        }

        int barW = HyperWillHudOverlay.BAR_WIDTH;
        int barH = HyperWillHudOverlay.BAR_HEIGHT;
        int x = screenWidth - barW - HyperWillHudOverlay.MARGIN_RIGHT;
        // One bar plus its label line above the Hyper Will bar.
        int y = screenHeight - HyperWillHudOverlay.MARGIN_BOTTOM - barH - 22;

        GuiComponent.m_93172_(poseStack, x - 1, y - 1, x + barW + 1, y + barH + 1, 0xFF000000);
        GuiComponent.m_93172_(poseStack, x, y, x + barW, y + barH, 0xFF123016);

        int fillW = Math.min(barW, Math.round((float) cur / max * barW));
        if (fillW > 0) {
            GuiComponent.m_93172_(poseStack, x, y, x + fillW, y + barH, 0xFF3CDC50);
        }

        String label = "Stamina " + cur + "/" + max;
        mc.f_91062_.m_92750_(poseStack, label, x + barW - mc.f_91062_.m_92895_(label), y - 10, 0xFF88FF88);
    };

    private StaminaHudOverlay() {
    }
}
