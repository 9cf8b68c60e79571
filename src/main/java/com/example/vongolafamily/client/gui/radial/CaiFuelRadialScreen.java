/*
 * Shows a pop-up radial wheel for choosing one of five C.A.I. fuel types and sends the choice to
 * the server when a held key is let go. Each render call grows the wheel with an overshooting ease
 * over the first 260 ms and recomputes which wedge the mouse points at, storing it in
 * hoveredIndex. It then draws the untextured wedges and hub, then the textured icons and fuel
 * bars, then text that only appears once the wheel is large enough. Fuel amounts and the currently
 * loaded fuel are read from InheritedCaiClientData on every frame. The periodic update method
 * polls the secondary key and, on release, sends a ServerboundSelectCaiFuelPacket for the last
 * hovered wedge once and closes the screen.
 */
package com.example.vongolafamily.client.gui.radial;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.client.InheritedCaiClientData;
import com.example.vongolafamily.network.ServerboundSelectCaiFuelPacket;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.server.InheritedCaiFuelManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Radial fuel picker opened while a key is held; the constructor's key is the one whose release
 * confirms the choice.
 */
public class CaiFuelRadialScreen extends Screen {

    private static final ResourceLocation STORM_ICON =
            new ResourceLocation(
                    "vongolafamily",
                    "textures/gui/cai/cai_flame_storm_wheel_64x.png"
            );

    private static final ResourceLocation RAIN_ICON =
            new ResourceLocation(
                    "vongolafamily",
                    "textures/gui/cai/cai_flame_rain_wheel_64x.png"
            );

    private static final ResourceLocation LIGHTNING_ICON =
            new ResourceLocation(
                    "vongolafamily",
                    "textures/gui/cai/cai_flame_lightning_wheel_64x.png"
            );

    private static final ResourceLocation SUN_ICON =
            new ResourceLocation(
                    "vongolafamily",
                    "textures/gui/cai/cai_flame_sun_wheel_64x.png"
            );
    private static final ResourceLocation CLOUD_ICON =
            new ResourceLocation(
                    "vongolafamily",
                    "textures/gui/cai/cai_flame_cloud_wheel_64x.png"
            );

    /**
     * Frame and fill textures come in pairs per fuel type; the fill is drawn inside its frame to
     * show the fuel level.
     */
    private static final ResourceLocation STORM_FRAME =
            fuelTexture("cai_pizazz_frame_storm.png");

    private static final ResourceLocation STORM_FILL =
            fuelTexture("cai_pizazz_fill_storm.png");

    private static final ResourceLocation RAIN_FRAME =
            fuelTexture("cai_pizazz_frame_rain.png");

    private static final ResourceLocation RAIN_FILL =
            fuelTexture("cai_pizazz_fill_rain.png");

    private static final ResourceLocation LIGHTNING_FRAME =
            fuelTexture("cai_pizazz_frame_lightning.png");

    private static final ResourceLocation LIGHTNING_FILL =
            fuelTexture("cai_pizazz_fill_lightning.png");

    private static final ResourceLocation SUN_FRAME =
            fuelTexture("cai_pizazz_frame_sun.png");

    private static final ResourceLocation SUN_FILL =
            fuelTexture("cai_pizazz_fill_sun.png");
    private static final ResourceLocation CLOUD_FRAME =
            fuelTexture("cai_pizazz_frame_cloud.png");

    private static final ResourceLocation CLOUD_FILL =
            fuelTexture("cai_pizazz_fill_cloud.png");

    /**
     * Length of the opening animation; progress is elapsed time divided by this, clamped to 1.
     */
    private static final long OPEN_DURATION_MS = 260L;

    /**
     * Ring radii at full scale; both are multiplied by the eased scale each frame, so the ring
     * grows from the centre.
     */
    private static final float TARGET_INNER_RADIUS = 43.0F;
    private static final float TARGET_OUTER_RADIUS = 112.0F;

    /**
     * Hover dead zone around the centre, not scaled, so pointing near the hub selects nothing even
     * while the wheel is still small.
     */
    private static final float DEADZONE_RADIUS = 32.0F;
    /**
     * Distance from the centre to each icon's centre at full scale, placing icons between the
     * inner and outer radius.
     */
    private static final float ICON_RADIUS = 78.0F;

    private static final int ICON_SIZE = 48;

    /**
     * A frame of 88 by 9 and a fill of 76 by 5 leave a 6-pixel border left and right and a 2-pixel
     * border top and bottom, matching the fill offset in drawFuelBar.
     */
    private static final int FRAME_WIDTH = 88;
    private static final int FRAME_HEIGHT = 9;

    private static final int FILL_WIDTH = 76;
    private static final int FILL_HEIGHT = 5;

    /**
     * Captured when the screen is constructed and used as time zero for the opening animation.
     */
    private final long openTime;
    /**
     * May be null, in which case the screen never confirms on its own.
     */
    private final KeyMapping secondaryKey;

    /**
     * Order here fixes wedge order: index 0 is centred at the top and later entries follow
     * clockwise, and both drawing and hover detection depend on this index.
     */
    private final List<CaiFuelType> fuels = Arrays.asList(
            CaiFuelType.STORM,
            CaiFuelType.RAIN,
            CaiFuelType.LIGHTNING,
            CaiFuelType.SUN,
            CaiFuelType.CLOUD
    );

    /**
     * -1 means no wedge is hovered; only updated during rendering, so a confirmation uses the
     * wedge seen in the last drawn frame.
     */
    private int hoveredIndex = -1;
    /**
     * Guards against sending the selection more than once if the key check runs again before the
     * screen is gone.
     */
    private boolean selectionSent = false;

    public CaiFuelRadialScreen(KeyMapping secondaryKey) {
        super(Component.m_237113_("Sistema C.A.I. Flame Core"));
        this.secondaryKey = secondaryKey;
        this.openTime = System.currentTimeMillis();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Example: after 65 ms progress is 0.25 and the eased scale is about 0.82, so the title
        // text is already shown but the fuel details are not.
        long elapsed = System.currentTimeMillis() - openTime;
        float progress = Mth.m_14036_(elapsed / (float) OPEN_DURATION_MS, 0.0F, 1.0F);
        float scale = easeOutBack(progress);

        float cx = this.f_96543_ / 2.0F;
        float cy = this.f_96544_ / 2.0F;

        float innerRadius = TARGET_INNER_RADIUS * scale;
        float outerRadius = TARGET_OUTER_RADIUS * scale;

        updateHoveredIndex(mouseX, mouseY, cx, cy, innerRadius, outerRadius);

        // Dims the whole screen with a translucent black overlay before the wheel is drawn.
        m_93172_(poseStack, 0, 0, this.f_96543_, this.f_96544_, 0x88000000);

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157427_(GameRenderer::m_172811_);

        // With five fuels each wedge spans 72 degrees; -90 degrees points straight up because
        // screen y grows downward.
        float wedgeSize = 360.0F / fuels.size();
        float firstCenter = -90.0F;

        for (int i = 0; i < fuels.size(); i++) {
            float centerAngle = firstCenter + (i * wedgeSize);

            // Trimming 2 degrees from each side leaves a 4-degree gap between neighbouring wedges;
            // for index 1 the centre is -18, so the wedge runs from -52 to 16.
            float start = centerAngle - (wedgeSize / 2.0F) + 2.0F;
            float end = centerAngle + (wedgeSize / 2.0F) - 2.0F;

            boolean hovered = i == hoveredIndex;
            boolean loaded = fuels.get(i) == InheritedCaiClientData.getSelectedFuel();

            int r;
            int g;
            int b;
            int a;

            // Hover takes priority over the loaded highlight, so a hovered loaded fuel shows the
            // brightest colour.
            if (hovered) {
                r = 225;
                g = 30;
                b = 48;
                a = 220;
            } else if (loaded) {
                r = 155;
                g = 18;
                b = 35;
                a = 205;
            } else {
                r = 72;
                g = 7;
                b = 18;
                a = 185;
            }

            drawArcWedge(
                    poseStack,
                    cx,
                    cy,
                    innerRadius,
                    outerRadius,
                    start,
                    end,
                    r,
                    g,
                    b,
                    a
            );
        }

        // Hub disc and its 2-pixel rim, drawn after the wedges so they sit on top; the 31 radius
        // is scaled like the ring.
        drawCircle(poseStack, cx, cy, 31.0F * scale, 72, 5, 16, 235);
        drawCircleOutline(poseStack, cx, cy, 31.0F * scale, 2.0F, 235, 35, 55, 235);

        // A different GameRenderer shader is set before the textured icons and bars, which bind
        // their textures through RenderSystem.
        RenderSystem.m_157427_(GameRenderer::m_172817_);

        for (int i = 0; i < fuels.size(); i++) {
            CaiFuelType fuel = fuels.get(i);

            float angle = firstCenter + (i * wedgeSize);
            double radians = Math.toRadians(angle);

            float iconX = cx + (float) Math.cos(radians) * ICON_RADIUS * scale;
            float iconY = cy + (float) Math.sin(radians) * ICON_RADIUS * scale;

            // Icons and bars are hidden while the wheel is still small, so they do not pile up
            // near the centre in the first frames.
            if (scale >= 0.55F) {
                drawFuelIcon(poseStack, fuel, (int) iconX, (int) iconY);
                // The bar starts 28 pixels below the icon centre: half of the 48-pixel icon plus a
                // 4-pixel gap.
                drawFuelBar(poseStack, fuel, (int) iconX, (int) iconY + 28);
            }
        }

        if (scale >= 0.80F) {
            m_93215_(
                    poseStack,
                    this.f_96547_,
                    Component.m_237113_("§4§lSISTEMA C.A.I."),
                    (int) cx,
                    (int) cy - 5,
                    0xFFFFFF
            );

            m_93215_(
                    poseStack,
                    this.f_96547_,
                    Component.m_237113_("§cFLAME CORE"),
                    (int) cx,
                    (int) cy + 7,
                    0xFFFFFF
            );
        }

        if (scale >= 0.90F) {
            CaiFuelType displayFuel;

            // Details follow the hovered wedge and fall back to the loaded fuel when the pointer
            // is in the dead zone or too far out.
            if (hoveredIndex >= 0 && hoveredIndex < fuels.size()) {
                displayFuel = fuels.get(hoveredIndex);
            } else {
                displayFuel = InheritedCaiClientData.getSelectedFuel();
            }

            int fuelAmount = InheritedCaiClientData.getFuel(displayFuel);
            // Uses the scaled outer radius so the text block sits 18 pixels below the ring's lower
            // edge and moves with the animation.
            int textY = (int) (cy + (TARGET_OUTER_RADIUS * scale) + 18.0F);

            m_93215_(
                    poseStack,
                    this.f_96547_,
                    Component.m_237113_("§c§l" + displayFuel.getTitle().toUpperCase() + " FUEL"),
                    (int) cx,
                    textY,
                    0xFFFFFF
            );

            m_93215_(
                    poseStack,
                    this.f_96547_,
                    Component.m_237113_(fuelAmount + " / 100"),
                    (int) cx,
                    textY + 12,
                    fuelAmount > 25 ? 0xFFFFFF : 0xFF5555
            );

            m_93215_(
                    poseStack,
                    this.f_96547_,
                    Component.m_237113_("§7" + displayFuel.getDescription()),
                    (int) cx,
                    textY + 24,
                    0xAAAAAA
            );
        }

        RenderSystem.m_69461_();
    }

    /**
     * Converts the mouse position into a wedge index using the same clockwise-from-top layout as
     * rendering; distance is measured from the wheel centre.
     */
    private void updateHoveredIndex(
            int mouseX,
            int mouseY,
            float cx,
            float cy,
            float innerRadius,
            float outerRadius
    ) {
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);

        if (distance <= DEADZONE_RADIUS) {
            hoveredIndex = -1;
            return;
        }

        // Pointing beyond the ring is still accepted up to 80 pixels past its scaled outer radius,
        // which is 192 at full scale; further out clears the hover.
        if (distance > outerRadius + 80.0F) {
            hoveredIndex = -1;
            return;
        }

        // atan2 gives screen-space degrees in (-180, 180], with 0 to the right and -90 up because
        // y points down.
        double degrees = Math.toDegrees(Math.atan2(dy, dx));

        // Angle measured clockwise from the top of the wheel, normalised to [0, 360)
        double clockwiseFromTop = degrees + 90.0;

        while (clockwiseFromTop < 0.0) {
            clockwiseFromTop += 360.0;
        }

        while (clockwiseFromTop >= 360.0) {
            clockwiseFromTop -= 360.0;
        }

        float wedgeSize = 360.0F / fuels.size();

        // Adding half a wedge centres each range on its wedge: straight up gives 0, so floor(36 /
        // 72) = 0; to the right gives 90, so floor(126 / 72) = 1.
        int index = (int) Math.floor((clockwiseFromTop + (wedgeSize / 2.0F)) / wedgeSize);

        // The modulo folds the last half-wedge back onto index 0: an angle of 340 gives floor(376
        // / 72) = 5, which becomes 0.
        hoveredIndex = index % fuels.size();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // Without a key there is nothing to poll, so this screen has to be closed some other way.
        if (secondaryKey == null) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        long window = mc.m_91268_().m_85439_();
        // The same code is read as a mouse button or a keyboard key depending on the binding's
        // input type, since the two are polled through different GLFW calls.
        int keyCode = secondaryKey.getKey().m_84873_();

        boolean physicallyDown = secondaryKey.getKey().m_84868_() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, keyCode) == GLFW.GLFW_PRESS
                : InputConstants.m_84830_(window, keyCode);

        // Releasing the key confirms the hovered fuel
        if (!physicallyDown) {
            confirmSelectionAndClose();
        }
    }

    /**
     * Sends at most once; releasing the key over no wedge closes the screen without sending,
     * leaving the loaded fuel as it was.
     */
    private void confirmSelectionAndClose() {
        if (selectionSent) {
            return;
        }

        selectionSent = true;

        if (hoveredIndex >= 0 && hoveredIndex < fuels.size()) {
            CaiFuelType selected = fuels.get(hoveredIndex);

            // Only the fuel's id goes to the server; the client's selected fuel is not changed
            // here.
            ModMessages.sendToServer(
                    new ServerboundSelectCaiFuelPacket(selected.getId())
            );
        }

        // Closes through the inherited m_7379_ whether or not a packet was sent.
        m_7379_();
    }

    private void drawFuelIcon(
            PoseStack poseStack,
            CaiFuelType type,
            int centerX,
            int centerY
    ) {
        ResourceLocation texture = getIconTexture(type);

        RenderSystem.m_157456_(0, texture);

        // Draws the whole texture at 48 by 48, centred on the given point.
        int size = ICON_SIZE;

        m_93133_(
                poseStack,
                centerX - size / 2,
                centerY - size / 2,
                0.0F,
                0.0F,
                size,
                size,
                size,
                size
        );
    }

    private void drawFuelBar(
            PoseStack poseStack,
            CaiFuelType type,
            int centerX,
            int centerY
    ) {
        ResourceLocation frame = getFrameTexture(type);
        ResourceLocation fillTexture = getFillTexture(type);

        int fuel = InheritedCaiClientData.getFuel(type);
        // The amount is clamped to the manager's maximum before sizing the bar, so negative or
        // oversized values cannot overflow the frame.
        fuel = Mth.m_14045_(fuel, 0, InheritedCaiFuelManager.MAX_FUEL);

        int frameX = centerX - FRAME_WIDTH / 2;
        int frameY = centerY;

        int fillX = frameX + 6;
        int fillY = frameY + 2;

        // Width is the amount out of 100: a fuel of 50 gives round(76 * 0.5) = 38 pixels.
        int visibleFillWidth = Math.round(FILL_WIDTH * (fuel / 100.0F));

        // Skips the draw at zero width; the fill texture is sampled from its left edge at its real
        // width, so a partial bar is cropped rather than squashed.
        if (visibleFillWidth > 0) {
            RenderSystem.m_157456_(0, fillTexture);

            m_93133_(
                    poseStack,
                    fillX,
                    fillY,
                    0.0F,
                    0.0F,
                    visibleFillWidth,
                    FILL_HEIGHT,
                    FILL_WIDTH,
                    FILL_HEIGHT
            );
        }

        // The frame is drawn after the fill so its border overlaps the fill's edges.
        RenderSystem.m_157456_(0, frame);

        m_93133_(
                poseStack,
                frameX,
                frameY,
                0.0F,
                0.0F,
                FRAME_WIDTH,
                FRAME_HEIGHT,
                FRAME_WIDTH,
                FRAME_HEIGHT
        );
    }

    /**
     * Each switch expression covers all five constants with no default, so a new fuel type needs a
     * case in each of the three lookups before this compiles.
     */
    private static ResourceLocation getIconTexture(CaiFuelType type) {
        return switch (type) {
            case STORM -> STORM_ICON;
            case RAIN -> RAIN_ICON;
            case LIGHTNING -> LIGHTNING_ICON;
            case SUN -> SUN_ICON;
            case CLOUD -> CLOUD_ICON;
        };
    }

    private static ResourceLocation getFrameTexture(CaiFuelType type) {
        return switch (type) {
            case STORM -> STORM_FRAME;
            case RAIN -> RAIN_FRAME;
            case LIGHTNING -> LIGHTNING_FRAME;
            case SUN -> SUN_FRAME;
            case CLOUD -> CLOUD_FRAME;
        };
    }

    private static ResourceLocation getFillTexture(CaiFuelType type) {
        return switch (type) {
            case STORM -> STORM_FILL;
            case RAIN -> RAIN_FILL;
            case LIGHTNING -> LIGHTNING_FILL;
            case SUN -> SUN_FILL;
            case CLOUD -> CLOUD_FILL;
        };
    }

    /**
     * Builds a mod-namespace location under the inherited storm fuel texture folder.
     */
    private static ResourceLocation fuelTexture(String file) {
        return new ResourceLocation(
                "vongolafamily",
                "textures/gui/inherited/storm/fuel/" + file
        );
    }

    /**
     * Draws a ring segment as a single triangle strip alternating outer and inner points, with
     * colour but no texture coordinates.
     */
    private void drawArcWedge(
            PoseStack poseStack,
            float cx,
            float cy,
            float innerRadius,
            float outerRadius,
            float startDegrees,
            float endDegrees,
            int r,
            int g,
            int b,
            int a
    ) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        // 18 steps give 19 outer/inner pairs, 38 vertices; a 68-degree wedge is split into steps
        // of about 3.8 degrees.
        int steps = 18;
        float angleStep = (endDegrees - startDegrees) / steps;

        for (int i = 0; i <= steps; i++) {
            float degrees = startDegrees + (i * angleStep);
            float radians = (float) Math.toRadians(degrees);

            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);

            buffer.m_85982_(
                            poseStack.m_85850_().m_85861_(),
                            cx + cos * outerRadius,
                            cy + sin * outerRadius,
                            0.0F
                    )
                    .m_6122_(r, g, b, a)
                    .m_5752_();

            buffer.m_85982_(
                            poseStack.m_85850_().m_85861_(),
                            cx + cos * innerRadius,
                            cy + sin * innerRadius,
                            0.0F
                    )
                    .m_6122_(r, g, b, a)
                    .m_5752_();
        }

        // Ends the strip and draws it with the current shader, so callers set blending and the
        // shader first.
        tesselator.m_85914_();
    }

    private void drawCircle(
            PoseStack poseStack,
            float cx,
            float cy,
            float radius,
            int r,
            int g,
            int b,
            int a
    ) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // A fan from the centre vertex; the loop runs to steps inclusive, so the 49th rim point
        // equals the first and closes the disc.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx, cy, 0.0F)
                .m_6122_(r, g, b, a)
                .m_5752_();

        int steps = 48;

        for (int i = 0; i <= steps; i++) {
            float radians = (float) (Math.PI * 2.0 * i / steps);

            buffer.m_85982_(
                            poseStack.m_85850_().m_85861_(),
                            cx + ((float) Math.cos(radians) * radius),
                            cy + ((float) Math.sin(radians) * radius),
                            0.0F
                    )
                    .m_6122_(r, g, b, a)
                    .m_5752_();
        }

        tesselator.m_85914_();
    }

    private void drawCircleOutline(
            PoseStack poseStack,
            float cx,
            float cy,
            float radius,
            float thickness,
            int r,
            int g,
            int b,
            int a
    ) {
        // A full 360-degree wedge whose inner radius is thickness less than the outer one; with 18
        // steps each segment spans 20 degrees.
        drawArcWedge(
                poseStack,
                cx,
                cy,
                radius - thickness,
                radius,
                0.0F,
                360.0F,
                r,
                g,
                b,
                a
        );
    }

    /**
     * Eases 0 to 1 with an overshoot: x = 0 gives 0, x = 1 gives 1, and x = 0.5 gives about 1.088,
     * so the wheel briefly grows past full size before settling.
     */
    private static float easeOutBack(float x) {
        float c1 = 1.70158F;
        float c3 = c1 + 1.0F;

        float p = x - 1.0F;

        return 1.0F + c3 * p * p * p + c1 * p * p;
    }
}
