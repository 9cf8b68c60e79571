/*
 * Shows a six-slice radial wheel of realms while a key is held and sends the hovered realm index
 * to the server on release. Rendering animates the wheel in over 260 ms, sets hoveredIndex from
 * the cursor's angle (-1 inside the centre deadzone), and draws the wedges, the centre disc, a
 * texture per realm and a caption. Each tick reads the key's raw state; when it is up,
 * confirmSelectionAndClose sends hoveredIndex unchanged, so the server receives -1 for the centre
 * or 0 to 5 for a slice. The three static arrays run in parallel and are indexed by slice number.
 */
package com.example.vongolafamily.client.gui.radial;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ServerboundSelectMistRealmPacket;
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

/**
 * Custom Radial GUI for the Six Realms.
 * Appears overlaying the game while the secondary key is held. Displays the 6 Realms in a wheel layout.
 */
public class RadialMistRealmScreen extends Screen {
    /**
     * Slice i draws REALM_TEXTURES[i] and is captioned with REALM_NAMES[i] and
     * REALM_DESCRIPTIONS[i]. The loops hard-code six slices and the caption indexes these arrays
     * directly, so each array needs exactly six entries in the same order.
     */
    private static final ResourceLocation[] REALM_TEXTURES = {
            texture("realm_hell"),
            texture("realm_hungry_ghosts"),
            texture("realm_beasts"),
            texture("realm_demons"),
            texture("realm_humans"),
            texture("realm_heavens")
    };

    private static final String[] REALM_NAMES = {
            "Realm of Hell",
            "Realm of Hungry Ghosts",
            "Realm of Beasts",
            "Realm of Demons",
            "Realm of Humans",
            "Realm of Heavens"
    };

    private static final String[] REALM_DESCRIPTIONS = {
            "Illusion Clones",
            "Possession Mimic",
            "Mist Hound",
            "Demonic Augmentation",
            "False Dying Will",
            "Mind Control"
    };

    private final KeyMapping secondaryKey;
    private final long openTime;
    private static final long OPEN_DURATION_MS = 260;

    /**
     * Starting at -1 means a key release before the first frame is drawn sends -1, the same as
     * releasing over the centre.
     */
    private int hoveredIndex = -1;
    /**
     * Stops a second packet if tick runs again before the screen has closed.
     */
    private boolean selectionSent = false;

    /**
     * Full-size radii, scaled by animScale each frame. The deadzone of 24 sits inside the 38-pixel
     * ring edge, so a cursor 24 to 38 pixels out already selects a slice.
     */
    private static final float TARGET_INNER_RADIUS = 38.0f;
    private static final float TARGET_OUTER_RADIUS = 92.0f;
    private static final float TARGET_CENTER_RADIUS = 26.0f;
    private static final float DEADZONE_RADIUS = 24.0f;

    public RadialMistRealmScreen(KeyMapping secondaryKey) {
        super(Component.m_237113_("Six Realms"));
        this.secondaryKey = secondaryKey;
        this.openTime = System.currentTimeMillis();
    }

    /**
     * Builds a realm icon location under the mod's gui/mist/realms texture folder.
     */
    private static ResourceLocation texture(String name) {
        return new ResourceLocation("vongolafamily", "textures/gui/mist/realms/" + name + ".png");
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        long timeSinceOpen = System.currentTimeMillis() - openTime;
        float progress = Mth.m_14036_((float) timeSinceOpen / OPEN_DURATION_MS, 0f, 1f);
        float animScale = easeOutBack(progress);
        float alpha = Mth.m_14036_((float) timeSinceOpen / 140f, 0f, 1f);

        float cx = this.f_96543_ / 2f;
        float cy = this.f_96544_ / 2f;

        float innerRadius = TARGET_INNER_RADIUS * animScale;
        float outerRadius = TARGET_OUTER_RADIUS * animScale;
        float centerRadius = TARGET_CENTER_RADIUS * animScale;

        float dx = mouseX - cx;
        float dy = mouseY - cy;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);

        // Hard-coded rather than taken from the arrays, so changing the number of realms means
        // changing this, the loop in renderIconsAndText and the arrays together.
        int numSegments = 6;
        float segmentAngle = 60f; // 360 / 6

        if (dist < (DEADZONE_RADIUS * animScale)) {
            hoveredIndex = -1; // No Selection (center)
        } else {
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            angle = angle + 90; // offset so index 0 starts at top
            if (angle < 0) angle += 360;
            // Worked angles: right is 0°, +90 gives 90°, and 90/60=1.5 gives index 1 (Hungry
            // Ghosts). Below gives 180° and index 3 (Demons). Upper-left at -120° becomes -30°,
            // then 330°, which gives index 5 (Heavens).
            hoveredIndex = (int) (angle / segmentAngle) % numSegments;
        }

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157427_(GameRenderer::m_172811_);

        for (int i = 0; i < numSegments; i++) {
            boolean isHovered = hoveredIndex == i;
            float startAngle = i * segmentAngle - 90f;
            float endAngle = startAngle + segmentAngle;

            int r = isHovered ? 123 : 36;
            int g = isHovered ? 44 : 8;
            int b = isHovered ? 191 : 70;
            int a = (int) ((isHovered ? 215 : 140) * alpha);
            drawArcWedge(poseStack, cx, cy, innerRadius, outerRadius, startAngle, endAngle, r, g, b, a);
        }

        // The centre disc takes the slice hover colour when no realm is hovered, which marks the
        // empty choice as the active one.
        boolean isCenterHovered = hoveredIndex == -1;
        int dr = isCenterHovered ? 123 : 45;
        int dg = isCenterHovered ? 44 : 10;
        int db = isCenterHovered ? 191 : 70;
        int da = (int) ((isCenterHovered ? 230 : 160) * alpha);
        drawCircle(poseStack, cx, cy, centerRadius, dr, dg, db, da);

        renderIconsAndText(poseStack, cx, cy, animScale, segmentAngle);

        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    private void renderIconsAndText(PoseStack poseStack, float cx, float cy, float animScale, float segmentAngle) {
        float iconRadius = 65f * animScale;

        for (int i = 0; i < 6; i++) {
            // The icon is centred in its slice at radius 65: slice 0 spans -90° to -30°, so its
            // icon sits at -60°.
            float radians = (float) Math.toRadians((i + 0.5f) * segmentAngle - 90f);

            float rx = cx + (float) Math.cos(radians) * iconRadius;
            float ry = cy + (float) Math.sin(radians) * iconRadius;

            // The shader and texture are rebound for every icon because each realm draws from its
            // own texture file.
            RenderSystem.m_157427_(GameRenderer::m_172817_);
            RenderSystem.m_157456_(0, REALM_TEXTURES[i]);
            RenderSystem.m_69478_();
            RenderSystem.m_69453_();
            this.m_93133_(poseStack, (int) rx - 8, (int) ry - 8, 0f, 0f, 16, 16, 16, 16);
        }

        // The caption is drawn only once the wheel reaches 0.85 scale; the centre shows fixed
        // Mirage text instead of an array entry.
        if (animScale >= 0.85f) {
            float textY = cy + (TARGET_OUTER_RADIUS * animScale) + 16f;
            if (hoveredIndex == -1) {
                this.m_93215_(poseStack, this.f_96547_, Component.m_237113_("§d§lMirage"), (int) cx, (int) textY, 0xFFFFFF);
                this.m_93215_(poseStack, this.f_96547_, Component.m_237113_("§7No Realm Selected"), (int) cx, (int) textY + 12, 0xAAAAAA);
            } else {
                this.m_93215_(poseStack, this.f_96547_, Component.m_237113_("§d§l" + REALM_NAMES[hoveredIndex]), (int) cx, (int) textY, 0xFFFFFF);
                this.m_93215_(poseStack, this.f_96547_, Component.m_237113_("§7" + REALM_DESCRIPTIONS[hoveredIndex]), (int) cx, (int) textY + 12, 0xAAAAAA);
            }
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (secondaryKey == null) return;

        Minecraft mc = Minecraft.m_91087_();
        long window = mc.m_91268_().m_85439_();
        int keyCode = secondaryKey.getKey().m_84873_();
        // Mouse-bound keys are read with glfwGetMouseButton and keyboard keys through
        // InputConstants; the first tick that finds the key up confirms.
        boolean isKeyDown = secondaryKey.getKey().m_84868_() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, keyCode) == GLFW.GLFW_PRESS
                : InputConstants.m_84830_(window, keyCode);

        if (!isKeyDown) {
            confirmSelectionAndClose();
        }
    }

    private void confirmSelectionAndClose() {
        if (selectionSent) return;
        selectionSent = true;

        // The index is sent unchanged, so the server gets -1 for the centre and 0 to 5 for the
        // slices, in REALM_NAMES order.
        ModMessages.sendToServer(new ServerboundSelectMistRealmPacket(hoveredIndex));
        this.m_7379_();
    }

    /**
     * Triangle strip alternating outer and inner vertices; a 60° slice is split into 18 steps of
     * about 3.33°, giving 38 vertices in one flat colour.
     */
    private void drawArcWedge(PoseStack poseStack, float cx, float cy, float innerR, float outerR, float startAngle, float endAngle, int r, int g, int b, int a) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        int segments = 18;
        float step = (endAngle - startAngle) / segments;
        for (int i = 0; i <= segments; i++) {
            float angle = startAngle + (i * step);
            float rad = (float) Math.toRadians(angle);
            float cosA = (float) Math.cos(rad);
            float sinA = (float) Math.sin(rad);
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + (cosA * outerR), cy + (sinA * outerR), 0f).m_6122_(r, g, b, a).m_5752_();
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + (cosA * innerR), cy + (sinA * innerR), 0f).m_6122_(r, g, b, a).m_5752_();
        }
        // Draws with the shader already set, so callers must select the position-colour program
        // first.
        tesselator.m_85914_();
    }

    /**
     * Fan of the centre vertex plus 25 rim vertices at 15° steps; the last repeats the first to
     * close the disc.
     */
    private void drawCircle(PoseStack poseStack, float cx, float cy, float radius, int r, int g, int b, int a) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx, cy, 0f).m_6122_(r, g, b, a).m_5752_();
        int segments = 24;
        for (int i = 0; i <= segments; i++) {
            float rad = (float) (i * 2 * Math.PI / segments);
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + ((float) Math.cos(rad) * radius), cy + ((float) Math.sin(rad) * radius), 0f).m_6122_(r, g, b, a).m_5752_();
        }
        tesselator.m_85914_();
    }

    /**
     * f(0)=0, f(0.5)≈1.088 and f(1)=1, so the wheel briefly grows past full size before settling.
     */
    private float easeOutBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        return 1f + c3 * (float) Math.pow(x - 1f, 3.0) + c1 * (float) Math.pow(x - 1f, 2.0);
    }
}
