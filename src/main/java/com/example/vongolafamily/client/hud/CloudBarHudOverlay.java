/*
 * Draws a 180-pixel cloud-unit bar, centred 76 pixels above the screen bottom, for a player who
 * has the inherited cloud ring in a Curios slot. The unit count comes only from setSyncedUnits,
 * which stores it in a static field that the HUD lambda reads on each draw through renderBar.
 */
package com.example.vongolafamily.client.hud;

import com.example.vongolafamily.ability.inherited.cloud.CloudUnitManager;
import com.example.vongolafamily.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import top.theillusivec4.curios.api.CuriosApi;

public final class CloudBarHudOverlay {

    private static int syncedUnits = 0;

    public static void setSyncedUnits(int units) {
        // Clamped to 0..CloudUnitManager.MAX_UNITS so the fill width can never go negative.
        CloudBarHudOverlay.syncedUnits = Math.max(0, Math.min(CloudUnitManager.MAX_UNITS, units));
    }

    public static final IGuiOverlay HUD = (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // Nothing is drawn while there is no local player or while the f_92062_ option flag is
        // set.
        if (player == null || mc.f_91066_.f_92062_) {
            return;
        }

        boolean hasCloudRing = CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.INHERITED_CLOUD_RING.get())
                .isPresent();

        if (!hasCloudRing) {
            return;
        }

        renderBar(poseStack, screenWidth, screenHeight);
    };

    private static void renderBar(PoseStack poseStack, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();

        int barW = 180;
        int barH = 10;
        int x = (screenWidth / 2) - (barW / 2);
        int y = screenHeight - 76;

        int black = 0xFF000000;
        int white = 0xFFFFFFFF;
        int background = 0xCC241A30;
        int purple = 0xFFAD78F0;

        // Three nested rectangles: a 2-pixel black outer border, a 1-pixel white line inside it,
        // and then the translucent background.
        GuiComponent.m_93172_(poseStack, x - 2, y - 2, x + barW + 2, y + barH + 2, black);
        GuiComponent.m_93172_(poseStack, x - 1, y - 1, x + barW + 1, y + barH + 1, white);
        GuiComponent.m_93172_(poseStack, x, y, x + barW, y + barH, background);

        // The bar treats 100 units as full: 50 units gives round(0.5 * 180) = 90 pixels, and 0
        // units skips the fill.
        int fillW = Math.round((syncedUnits / 100.0F) * barW);

        if (fillW > 0) {
            GuiComponent.m_93172_(poseStack, x, y, x + fillW, y + barH, purple);
        }

        String label = "Cloud Units: " + syncedUnits + " / 100";
        int textX = (screenWidth / 2) - (mc.f_91062_.m_92895_(label) / 2);
        int textY = y - 12;

        mc.f_91062_.m_92750_(poseStack, label, textX, textY, white);
    }

    private CloudBarHudOverlay() {
    }
}
