/*
 * Shows a radial menu of inherited rain stances, with one ring wedge and one icon per
 * InheritedRainStance value, that grows in with an overshooting animation over its first 260 ms.
 * Each m_6305_ pass first recomputes the hovered wedge via updateHover, then draws the dim
 * backdrop, the wedges, the centre disc, the icons and the captions, each later part appearing
 * only once the animated scale passes its threshold. While the secondary key or mouse button is
 * held the menu stays up. Once it is released, m_86600_ calls confirmSelectionAndClose, which
 * sends the hovered stance's id to the server once and then calls m_7379_. hoveredIndex is the
 * state that drawing and confirming share.
 */
package com.example.vongolafamily.client.gui.radial;

import com.example.vongolafamily.ability.inherited.rain.InheritedRainStance;
import com.example.vongolafamily.network.ServerboundSelectRainStancePacket;
import com.example.vongolafamily.networking.ModMessages;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

public class RadialRainStanceScreen extends Screen {
    private static final long OPEN_DURATION_MS = 260L;
    private static final float INNER_RADIUS = 43.0F;
    private static final float OUTER_RADIUS = 132.0F;
    private static final float DEADZONE_RADIUS = 32.0F;
    private static final float ICON_RADIUS = 91.0F;
    private static final int ICON_SIZE = 32;

    /**
     * Wedge i, icon i and the packet id all come from this array by index, so ICONS must list its
     * textures in the same order as the enum's constants and have at least as many entries.
     */
    private static final InheritedRainStance[] STANCES = InheritedRainStance.values();

    private static final ResourceLocation[] ICONS = {
            icon("stance_1_axle_rain.png"),
            icon("stance_2_rolling_rain.png"),
            icon("stance_3_lasting_rain.png"),
            icon("stance_4_early_summer_rain.png"),
            icon("stance_5_spraying_rain.png"),
            icon("stance_6_pouring_rain.png"),
            icon("stance_7_reflective_rain.png"),
            icon("stance_8_clashing_swallow.png"),
            icon("stance_9_swallows_beak.png")
    };

    private final KeyMapping secondaryKey;
    /**
     * Wall-clock time of construction; the open animation's progress is measured from it rather
     * than from game ticks.
     */
    private final long openTime;

    /**
     * -1 means no stance is hovered; otherwise this is an index into STANCES, rewritten on every
     * draw pass.
     */
    private int hoveredIndex = -1;
    /**
     * Guards confirmSelectionAndClose so that one screen instance sends at most one selection
     * packet.
     */
    private boolean selectionSent = false;

    public RadialRainStanceScreen(KeyMapping secondaryKey) {
        super(Component.m_237113_("Inherited Rain Stances"));
        this.secondaryKey = secondaryKey;
        this.openTime = System.currentTimeMillis();
    }

    private static ResourceLocation icon(String name) {
        return new ResourceLocation("vongolafamily", "textures/gui/inherited/rain/stances/" + name);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Progress runs from 0 to 1 over OPEN_DURATION_MS and then stays at 1. easeOutBack maps 0
        // to 0 and 1 to 1 but overshoots in between: progress 0.8 gives a scale of about 1.047, so
        // the ring briefly grows past full size.
        float progress = Mth.m_14036_((System.currentTimeMillis() - openTime) / (float) OPEN_DURATION_MS, 0.0F, 1.0F);
        float scale = easeOutBack(progress);

        float cx = this.f_96543_ / 2.0F;
        float cy = this.f_96544_ / 2.0F;
        float inner = INNER_RADIUS * scale;
        float outer = OUTER_RADIUS * scale;

        // Hover is recomputed before any drawing so that the highlighted wedge and the caption
        // below both match the cursor in this same frame.
        updateHover(mouseX, mouseY, cx, cy, outer);

        m_93172_(poseStack, 0, 0, this.f_96543_, this.f_96544_, 0x88000000);

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157427_(GameRenderer::m_172811_);

        // Wedge i is centred at -90 + i * wedgeSize degrees. Because screen y points down, this
        // starts at the top and goes clockwise, the same convention updateHover uses. With nine
        // stances each wedge spans 40 degrees.
        float wedgeSize = 360.0F / STANCES.length;
        for (int i = 0; i < STANCES.length; i++) {
            float angle = -90.0F + i * wedgeSize;
            boolean hovered = hoveredIndex == i;
            drawArcWedge(
                    poseStack,
                    cx,
                    cy,
                    inner,
                    outer,
                    angle - wedgeSize / 2.0F + 1.6F,
                    angle + wedgeSize / 2.0F - 1.6F,
                    hovered ? 50 : 17,
                    hovered ? 190 : 65,
                    hovered ? 245 : 135,
                    hovered ? 235 : 205
            );
        }

        // Centre disc of radius 31 (scaled), with a full 0 to 360 band from 29 to 31 drawn over
        // its edge as a 2-pixel rim.
        drawCircle(poseStack, cx, cy, 31.0F * scale, 9, 29, 65, 240);
        drawArcWedge(poseStack, cx, cy, 29.0F * scale, 31.0F * scale, 0.0F, 360.0F, 65, 195, 255, 240);

        RenderSystem.m_157427_(GameRenderer::m_172817_);

        // Icons, the centre caption and the hover caption appear at scales 0.55, 0.8 and 0.9.
        // Since easeOutBack only rises to its peak and then settles at 1, a threshold once crossed
        // stays crossed.
        if (scale >= 0.55F) {
            for (int i = 0; i < STANCES.length; i++) {
                double radians = Math.toRadians(-90.0F + i * wedgeSize);
                // Icons sit on a circle of radius ICON_RADIUS, between the inner and outer radii,
                // and it scales with the ring; subtracting half of ICON_SIZE centres each 32-pixel
                // icon on its point.
                int iconX = Math.round(cx + (float) Math.cos(radians) * ICON_RADIUS * scale);
                int iconY = Math.round(cy + (float) Math.sin(radians) * ICON_RADIUS * scale);
                RenderSystem.m_157456_(0, ICONS[i]);
                m_93133_(poseStack, iconX - ICON_SIZE / 2, iconY - ICON_SIZE / 2, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            }
        }

        if (scale >= 0.8F) {
            m_93215_(poseStack, this.f_96547_, Component.m_237113_("§b§lRAIN"), (int) cx, (int) cy - 5, 0xFFFFFF);
            m_93215_(poseStack, this.f_96547_, Component.m_237113_("§3STANCES"), (int) cx, (int) cy + 7, 0xFFFFFF);
        }

        // Captions go 17 pixels below the current outer edge, but never lower than 34 pixels above
        // the screen bottom, so both lines (13 pixels apart) stay visible. For example, with
        // height 240 and full scale: cy 120, 120 + 132 + 17 = 269, and min(206, 269) gives 206.
        int textY = Math.min(this.f_96544_ - 34, (int) (cy + OUTER_RADIUS * scale + 17.0F));
        if (scale >= 0.9F) {
            if (hoveredIndex >= 0) {
                InheritedRainStance stance = STANCES[hoveredIndex];
                m_93215_(poseStack, this.f_96547_, Component.m_237113_("§b§l" + stance.getTitle()), (int) cx, textY, 0xFFFFFF);
                m_93215_(poseStack, this.f_96547_, Component.m_237113_(stance.getDescription()), (int) cx, textY + 13, 0xBBDDEE);
            } else {
                m_93215_(poseStack, this.f_96547_, Component.m_237113_("§7Hover a stance to select it"), (int) cx, textY, 0xAAAAAA);
                m_93215_(poseStack, this.f_96547_, Component.m_237113_("§7Release here to keep your current stance"), (int) cx, textY + 13, 0xAAAAAA);
            }
        }

        RenderSystem.m_69461_();
    }

    // Picks the wedge under the cursor, measured clockwise from the top; none inside the deadzone or far outside the ring.
    private void updateHover(int mouseX, int mouseY, float cx, float cy, float outer) {
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);

        // The deadzone is a fixed 32 pixels that ignores scale, while the far cutoff follows the
        // scaled ring plus an 80-pixel margin.
        if (distance <= DEADZONE_RADIUS || distance > outer + 80.0F) {
            hoveredIndex = -1;
            return;
        }

        // atan2 gives 0 degrees pointing right, with angles growing downward; adding 90 moves 0 to
        // the top. The +360 and % 360 fold negatives such as -10 into 350.
        double clockwiseFromTop = Math.toDegrees(Math.atan2(dy, dx)) + 90.0;
        clockwiseFromTop = (clockwiseFromTop + 360.0) % 360.0;
        double wedgeSize = 360.0 / STANCES.length;
        // Adding half a wedge centres each index on its drawn wedge. With nine 40-degree wedges:
        // straight up is 0, and (0+20)/40 floors to 0; straight right is 90, giving 2.75 and index
        // 2; 350 gives 9.25 and index 9, which % 9 wraps back to 0.
        hoveredIndex = (int) Math.floor((clockwiseFromTop + wedgeSize / 2.0) / wedgeSize) % STANCES.length;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // With no secondary key there is nothing to poll, so a release never triggers a selection
        // here.
        if (secondaryKey == null) return;

        Minecraft mc = Minecraft.m_91087_();
        int keyCode = secondaryKey.getKey().m_84873_();

        long window = mc.m_91268_().m_85439_();
        // Mouse-type bindings are polled as GLFW mouse buttons; a binding of any other type passes
        // the same code to InputConstants.m_84830_.
        boolean held = secondaryKey.getKey().m_84868_() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, keyCode) == GLFW.GLFW_PRESS
                : InputConstants.m_84830_(window, keyCode);
        if (!held) {
            confirmSelectionAndClose();
        }
    }

    private void confirmSelectionAndClose() {
        if (selectionSent) return;
        selectionSent = true;

        // A release while no wedge is hovered sends nothing, which matches the caption about
        // keeping the current stance; m_7379_ is still called.
        if (hoveredIndex >= 0 && hoveredIndex < STANCES.length) {
            ModMessages.sendToServer(new ServerboundSelectRainStancePacket(STANCES[hoveredIndex].getId()));
        }

        m_7379_();
    }

    private void drawArcWedge(PoseStack poseStack, float cx, float cy, float inner, float outer,
                              float start, float end, int r, int g, int b, int a) {
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buffer = tess.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        // 18 segments give 19 outer/inner vertex pairs, and the strip alternates outer then inner
        // so that consecutive vertices form the band's triangles. With start 0 and end 360 the
        // last pair lands on the first, closing the ring.
        int steps = 18;
        for (int i = 0; i <= steps; i++) {
            double angle = Math.toRadians(start + (end - start) * i / steps);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);

            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + cos * outer, cy + sin * outer, 0.0F)
                    .m_6122_(r, g, b, a)
                    .m_5752_();
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + cos * inner, cy + sin * inner, 0.0F)
                    .m_6122_(r, g, b, a)
                    .m_5752_();
        }

        tess.m_85914_();
    }

    private void drawCircle(PoseStack poseStack, float cx, float cy, float radius, int r, int g, int b, int a) {
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buffer = tess.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx, cy, 0.0F).m_6122_(r, g, b, a).m_5752_();
        // The fan's centre vertex goes first, then 49 rim vertices. i = 48 lands at 2π and repeats
        // the first rim point, so the fan closes.
        for (int i = 0; i <= 48; i++) {
            double angle = Math.PI * 2.0 * i / 48.0;
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, 0.0F)
                    .m_6122_(r, g, b, a)
                    .m_5752_();
        }

        tess.m_85914_();
    }

    /**
     * At x = 0, p = -1 and the result is 1 - 2.70158 + 1.70158 = 0; at x = 1, p = 0 and the result
     * is exactly 1.
     */
    private static float easeOutBack(float x) {
        float c1 = 1.70158F;
        float c3 = c1 + 1.0F;
        float p = x - 1.0F;
        return 1.0F + c3 * p * p * p + c1 * p * p;
    }
}
