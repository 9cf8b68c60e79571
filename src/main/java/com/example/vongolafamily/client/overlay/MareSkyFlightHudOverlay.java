package com.example.vongolafamily.client.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Client-side Sky Mare flight gauge. update (from SyncMareSkyFlightS2CPacket) stores when the
 * flight ends; HUD draws the time left on every frame while the player flies.
 */
public final class MareSkyFlightHudOverlay {
    private static boolean flying;
    private static int flightEndTick = -1;
    private static int maxTicks;

    private MareSkyFlightHudOverlay() {}

    public static void update(boolean flying, int flightTicksLeft, int maxFlightTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        MareSkyFlightHudOverlay.flying = flying;
        maxTicks = maxFlightTicks;
        // The end tick is stored against the player's own tick counter, as InheritedSunCellHudOverlay
        // does for Maximum Break, so the gauge runs down between syncs.
        flightEndTick = minecraft.f_91074_ == null ? -1 : minecraft.f_91074_.f_19797_ + flightTicksLeft;
    }

    public static final IGuiOverlay HUD = (gui, poseStack, partialTick, width, height) -> {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_ || !flying || maxTicks <= 0) {
            return;
        }
        int rem = flightEndTick - minecraft.f_91074_.f_19797_;
        // The gauge goes once the flight time has run out, even before the next sync says so.
        if (rem <= 0) {
            return;
        }

        int barWidth = 120;
        int x = width / 2 - barWidth / 2;
        int y = height - 100;

        GuiComponent.m_93172_(poseStack, x - 1, y - 1, x + barWidth + 1, y + 6, 0xAA10141E);
        int fill = Math.min(barWidth, Math.round(barWidth * rem / (float) maxTicks));
        GuiComponent.m_93172_(poseStack, x, y, x + fill, y + 5, 0xFFFF9A1F);
        // 20 ticks per second, so 130 ticks left shows "6.5s".
        String label = "Sky Flight: " + String.format("%.1f", rem / 20.0) + "s";
        minecraft.f_91062_.m_92750_(poseStack, label, width / 2 - minecraft.f_91062_.m_92895_(label) / 2, y - 11, 0xFFFFC27A);
    };
}
