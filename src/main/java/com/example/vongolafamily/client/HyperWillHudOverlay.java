package com.example.vongolafamily.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Hyper Will level and XP as an orange bar in the bottom-right corner. StaminaHudOverlay draws
 * its bar just above this one.
 */
public final class HyperWillHudOverlay {

    public static final int BAR_WIDTH = 100;
    public static final int BAR_HEIGHT = 5;
    /**
     * The bar's gap from the right and bottom screen edges.
     */
    public static final int MARGIN_RIGHT = 10;
    public static final int MARGIN_BOTTOM = 12;

    private static int level = 0;
    private static int xp = 0;
    private static int need = 100;

    public static void setData(int newLevel, int newXp, int newNeed) {
        level = newLevel;
        xp = newXp;
        need = newNeed;
    }

    public static int getLevel() {
        return level;
    }

    public static int getXp() {
        return xp;
    }

    public static int getNeed() {
        return need;
    }

    public static final IGuiOverlay OVERLAY = (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        int x = screenWidth - BAR_WIDTH - MARGIN_RIGHT;
        int y = screenHeight - MARGIN_BOTTOM - BAR_HEIGHT;

        GuiComponent.m_93172_(poseStack, x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0xFF000000);
        GuiComponent.m_93172_(poseStack, x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xFF3A2410);

        // XP past the need (a set command can leave it there) shows as a full bar.
        int fillW = need > 0 ? Math.min(BAR_WIDTH, Math.round((float) xp / need * BAR_WIDTH)) : 0;
        if (fillW > 0) {
            GuiComponent.m_93172_(poseStack, x, y, x + fillW, y + BAR_HEIGHT, 0xFFFF8C00);
        }

        String label = "Hyper Will Lv " + level + "  " + xp + "/" + need;
        mc.f_91062_.m_92750_(poseStack, label, x + BAR_WIDTH - mc.f_91062_.m_92895_(label), y - 10, 0xFFFFAA33);
    };

    private HyperWillHudOverlay() {
    }
}
