/*
 * Draws a five-slice radial menu of mist constructs around a centre dismiss button, and sends the
 * chosen construct to the server when the bound key is released. Each frame the render method
 * grows the wheel with an overshooting ease over 260 ms. It then maps the cursor's distance and
 * angle from screen centre to hoveredIndex and draws the wedges, the centre disc, the icons and a
 * caption. Each tick polls the raw key state; once the key reads as up, confirmSelectionAndClose
 * turns hoveredIndex into a ConstructType, sends its id and closes the screen. hoveredIndex is the
 * only state shared between drawing and selection, so the pick is whatever the last rendered frame
 * hovered.
 */
package com.example.vongolafamily.client.gui.radial;

import com.example.vongolafamily.ability.inherited.mist.construct.ConstructType;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ServerboundSelectConstructPacket;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * The Mist Construct Selection Wheel.
 *
 * Overlay circular menu mapping the 5 custom constructs on the outer edge,
 * and the Dismissal option in the center.
 */
public class RadialConstructScreen extends Screen {
    // Custom wheel textures
    private static final ResourceLocation ROKUDO_TRIDENT_WHEEL_TEXTURE = new ResourceLocation("vongolafamily", "textures/gui/mist/rokudo_trident_wheel.png");
    private static final ResourceLocation DAEMON_WAR_SCYTHE_WHEEL_TEXTURE = new ResourceLocation("vongolafamily", "textures/gui/mist/daemon_war_scythe_wheel.png");
    private static final ResourceLocation DUAL_MIST_DAGGERS_WHEEL_TEXTURE = new ResourceLocation("vongolafamily", "textures/gui/mist/dual_mist_daggers_wheel.png");
    private static final ResourceLocation CARTA_ILLUSORIA_WHEEL_TEXTURE = new ResourceLocation("vongolafamily", "textures/gui/mist/carta_illusoria_wheel.png");
    private static final ResourceLocation PHANTOM_BARRIER_MIRROR_WHEEL_TEXTURE = new ResourceLocation("vongolafamily", "textures/gui/mist/phantom_barrier_mirror_wheel.png");

    /**
     * Key whose release ends the selection; tick returns early while it is null, so the wheel is
     * then never confirmed by release.
     */
    private final KeyMapping primaryKey;
    /**
     * Slice order, clockwise from the top. The wedge colour, the icon position, the hit test and
     * the construct that is sent all index this list, so reordering it moves all of them together.
     */
    private final List<ConstructType> outerConstructs = Arrays.asList(
            ConstructType.SCYTHE,
            ConstructType.DAGGERS,
            ConstructType.CARDS,
            ConstructType.MIRROR,
            ConstructType.TRIDENT
    );

    
    /**
     * Starting at 999 means a key release before the first frame is drawn sends DISMISS.
     */
    private int hoveredIndex = 999; // 0 to 4 for outer constructs, 999 for Dismiss (center)
    /**
     * Set by the first confirmSelectionAndClose call so that any later tick before the screen is
     * gone cannot send a second packet.
     */
    private boolean selectionSent = false;
    
    /**
     * Full-size radii in GUI pixels, multiplied by animScale each frame. The deadzone (24) is
     * smaller than both the centre disc (26) and the ring's inner edge (38), so a cursor 24 to 38
     * pixels from the centre already selects a slice.
     */
    private static final float TARGET_INNER_RADIUS = 38.0f;
    private static final float TARGET_OUTER_RADIUS = 92.0f;
    private static final float TARGET_CENTER_RADIUS = 26.0f;
    private static final float DEADZONE_RADIUS = 24.0f;

    public RadialConstructScreen(KeyMapping primaryKey) {
        super(Component.m_237113_("Mist Construct Wheel"));
        this.primaryKey = primaryKey;
        // Start of the animation clock; both the scale ease and the background fade read the
        // elapsed milliseconds from this value.
        this.openTime = System.currentTimeMillis();
    }
    private final long openTime;
    private static final long OPEN_DURATION_MS = 260;
    @Override
    public boolean m_7043_() {
        return false; // Keep the game running behind the overlay
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Compute animation progress
        long timeSinceOpen = System.currentTimeMillis() - openTime;
        // Example: at 130 ms progress is 0.5 and animScale is about 1.088, so the wheel briefly
        // overshoots its full size and settles at exactly 1.0 from 260 ms on.
        float progress = Mth.m_14036_((float) timeSinceOpen / OPEN_DURATION_MS, 0f, 1f);
        float animScale = easeOutBack(progress);
        
        // Background fade
        float alpha = Mth.m_14036_((float) timeSinceOpen / 140f, 0f, 1f);
        
        // The wheel is always centred on the screen, and both hit testing and drawing measure from
        // this point.
        float cx = this.f_96543_ / 2f;
        float cy = this.f_96544_ / 2f;
        
        float innerRadius = TARGET_INNER_RADIUS * animScale;
        float outerRadius = TARGET_OUTER_RADIUS * animScale;
        float centerRadius = TARGET_CENTER_RADIUS * animScale;
        
        // Mouse calculation for hovered slice
        float dx = mouseX - cx;
        float dy = mouseY - cy;

        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        
        int numSegments = outerConstructs.size();
        float segmentAngle = 360f / numSegments;
        
        // The deadzone scales with animScale, so on the first frame it has zero radius; a cursor
        // exactly at the centre then gives atan2(0,0)=0°, which maps to index 1.
        if (dist < (DEADZONE_RADIUS * animScale)) {
            hoveredIndex = 999; // Dismiss Selected (dead center)
        } else {
            // Screen y grows downward, so this angle increases clockwise. Straight up: dx=0,
            // dy=-50 gives -90°, +90 gives 0°, so index 0 (SCYTHE). Right: 0° becomes 90°, and
            // 90/72=1.25 gives index 1. Upper-left at -135° becomes -45°, then 315°, and
            // 315/72=4.375 gives index 4 (TRIDENT).
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            angle = angle + 90; // offset so index 0 starts at top
            if (angle < 0) angle += 360;
            // The modulo keeps the index below numSegments if the angle ever comes out as exactly
            // 360.
            hoveredIndex = (int) (angle / segmentAngle) % numSegments;
        }
        
        // --- DRAWING ---
        RenderSystem.m_69478_(); // Enable blending
        RenderSystem.m_69453_(); // Default blend function
        RenderSystem.m_157427_(GameRenderer::m_172811_); // Positional color program
        
        // Draw slices
        for (int i = 0; i < numSegments; i++) {
            boolean isHovered = hoveredIndex == i;
            
            // Wedge i spans i*72-90 to i*72-18 degrees, in the same clockwise screen frame as the
            // hit test, so the highlighted wedge is the one under the cursor.
            float startAngle = i * segmentAngle - 90f; // starts at top
            float endAngle = startAngle + segmentAngle;
            
            // Dark transparent purple/magenta segments. Highlighted is vibrant dark magenta rgba(123, 44, 191, 215)
            int r = isHovered ? 123 : 36;
            int g = isHovered ? 44 : 8;
            int b = isHovered ? 191 : 70;
            // The alpha fade reaches 1 after 140 ms. For example, at 70 ms an unhovered slice gets
            // alpha 140*0.5=70.
            int a = (int) ((isHovered ? 215 : 140) * alpha);
            
            drawArcWedge(poseStack, cx, cy, innerRadius, outerRadius, startAngle, endAngle, r, g, b, a);
        }
        
        // Draw Dismiss center node
        boolean isDismissHovered = hoveredIndex == 999;
        int dr = isDismissHovered ? 210 : 45;
        int dg = isDismissHovered ? 15 : 10;
        int db = isDismissHovered ? 40 : 25;
        int da = (int) ((isDismissHovered ? 230 : 160) * alpha);
        drawCircle(poseStack, cx, cy, centerRadius, dr, dg, db, da);
        
        // --- RENDER ICONS & TEXT ---
        renderIconsAndText(poseStack, cx, cy, animScale, numSegments, segmentAngle);
        
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    private void renderIconsAndText(PoseStack poseStack, float cx, float cy, float animScale, int numSegments, float segmentAngle) {
        // Slice icon radius (at middle of the ring)
        float iconRadius = 65f * animScale;
        
        // Draw icons on each segment
        for (int i = 0; i < numSegments; i++) {
            // The icon sits at the slice's middle angle (i=0 at -54°), at radius 65, which is
            // halfway between 38 and 92. The -8 offsets centre the 16x16 icon on that point.
            float radians = (float) Math.toRadians((i + 0.5f) * segmentAngle - 90f);
            
            float rx = cx + (float) Math.cos(radians) * iconRadius;
            float ry = cy + (float) Math.sin(radians) * iconRadius;
            
            ConstructType type = outerConstructs.get(i);
            // Types with a wheel texture blit the whole 16x16 texture; other types fall back to
            // their item icon. The shader, texture and blending are set before each blit because
            // the bound texture changes from slice to slice.
            if (type == ConstructType.TRIDENT || type == ConstructType.SCYTHE || type == ConstructType.DAGGERS || type == ConstructType.CARDS || type == ConstructType.MIRROR) {
                ResourceLocation wheelTex;
                if (type == ConstructType.TRIDENT) wheelTex = ROKUDO_TRIDENT_WHEEL_TEXTURE;
                else if (type == ConstructType.SCYTHE) wheelTex = DAEMON_WAR_SCYTHE_WHEEL_TEXTURE;
                else if (type == ConstructType.DAGGERS) wheelTex = DUAL_MIST_DAGGERS_WHEEL_TEXTURE;
                else if (type == ConstructType.CARDS) wheelTex = CARTA_ILLUSORIA_WHEEL_TEXTURE;
                else wheelTex = PHANTOM_BARRIER_MIRROR_WHEEL_TEXTURE;
                RenderSystem.m_157427_(GameRenderer::m_172817_); // Position + Tex program
                RenderSystem.m_157456_(0, wheelTex);
                RenderSystem.m_69478_();
                RenderSystem.m_69453_();
                this.m_93133_(poseStack, (int) rx - 8, (int) ry - 8, 0f, 0f, 16, 16, 16, 16);
            } else {
                ItemStack icon = type.getIcon();
                this.f_96542_.m_115203_(icon, (int) rx - 8, (int) ry - 8);
            }
        }
        
        // Draw Dismiss icon in center
        RenderSystem.m_157427_(GameRenderer::m_172811_); // Back to the position color program
        ItemStack dismissIcon = ConstructType.DISMISS.getIcon();
        this.f_96542_.m_115203_(dismissIcon, (int) cx - 8, (int) cy - 8);
        
        // Render Text Description below the wheel
        if (animScale >= 0.85f) {
            ConstructType hovered;
            if (hoveredIndex == 999) {
                hovered = ConstructType.DISMISS;
            } else if (hoveredIndex >= 0 && hoveredIndex < outerConstructs.size()) {
                hovered = outerConstructs.get(hoveredIndex);
            } else {
                return;
            }
            
            // The title goes 16 px below the ring's current outer edge and the description 12 px
            // below that. §d§l makes the title light purple and bold, and §7 makes the description
            // gray.
            float textY = cy + (TARGET_OUTER_RADIUS * animScale) + 16f;
            this.m_93215_(poseStack, this.f_96547_, Component.m_237113_("§d§l" + hovered.getTitle()), (int) cx, (int) textY, 0xFFFFFF);
            this.m_93215_(poseStack, this.f_96547_, Component.m_237113_("§7" + hovered.getDescription()), (int) cx, (int) textY + 12, 0xAAAAAA);
        }
    }

    /**
     * Polls the raw GLFW window state every tick rather than waiting for key events. Mouse-bound
     * keys are read with glfwGetMouseButton and keyboard keys through InputConstants. The first
     * tick that finds the key up confirms the selection.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        
        // Check if the Primary key is still physically pressed
        if (primaryKey == null) return;
        
        Minecraft mc = Minecraft.m_91087_();
        long window = mc.m_91268_().m_85439_();
        int keyCode = primaryKey.getKey().m_84873_();
        boolean isKeyDown = primaryKey.getKey().m_84868_() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, keyCode) == GLFW.GLFW_PRESS
                : InputConstants.m_84830_(window, keyCode);
        
        if (!isKeyDown) {
            confirmSelectionAndClose();
        }
    }
    
    private void confirmSelectionAndClose() {
        if (selectionSent) return;
        selectionSent = true;
        
        ConstructType selected;
        // 999 maps to DISMISS, and any value outside the list's range also falls back to DISMISS,
        // so the packet always names one of the listed constructs.
        if (hoveredIndex == 999) {
            selected = ConstructType.DISMISS;
        } else if (hoveredIndex >= 0 && hoveredIndex < outerConstructs.size()) {
            selected = outerConstructs.get(hoveredIndex);
        } else {
            selected = ConstructType.DISMISS;
        }
        
        // Send packet to server
        ModMessages.sendToServer(new ServerboundSelectConstructPacket(selected.getId()));
        
        // Close overlay
        this.m_7379_();
    }
    
    // --- RENDER PRIMITIVE HELPERS ---
    private void drawArcWedge(PoseStack poseStack, float cx, float cy, float innerR, float outerR, float startAngle, float endAngle, int r, int g, int b, int a) {
        // Builds a triangle strip that alternates outer-ring and inner-ring vertices. 18
        // subdivisions give 19 pairs (38 vertices); for a 72° slice each step is 4°. Every vertex
        // is transformed by the current pose matrix and gets the same colour, so the fill is flat.
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        
        int segments = 18; // Smooth arcs
        float step = (endAngle - startAngle) / segments;
        
        for (int i = 0; i <= segments; i++) {
            float angle = startAngle + (i * step);
            float rad = (float) Math.toRadians(angle);
            
            float cosA = (float) Math.cos(rad);
            float sinA = (float) Math.sin(rad);
            
            // Vertex on outer ring
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + (cosA * outerR), cy + (sinA * outerR), 0f)
                    .m_6122_(r, g, b, a)
                    .m_5752_();
            // Vertex on inner ring
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + (cosA * innerR), cy + (sinA * innerR), 0f)
                    .m_6122_(r, g, b, a)
                    .m_5752_();
        }
        // Ends the buffer and draws it with whatever shader is already set, so callers must first
        // select the position-colour program and blending.
        tesselator.m_85914_();
    }
    
    /**
     * Triangle fan: the centre vertex comes first, then 25 rim vertices at 15° steps. The last
     * one, at 2π, repeats the first so the circle closes.
     */
    private void drawCircle(PoseStack poseStack, float cx, float cy, float radius, int r, int g, int b, int a) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        
        buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx, cy, 0f)
                .m_6122_(r, g, b, a)
                .m_5752_();
        
        int segments = 24;
        for (int i = 0; i <= segments; i++) {
            float rad = (float) (i * 2 * Math.PI / segments);
            buffer.m_85982_(poseStack.m_85850_().m_85861_(), cx + ((float) Math.cos(rad) * radius), cy + ((float) Math.sin(rad) * radius), 0f)
                    .m_6122_(r, g, b, a)
                    .m_5752_();
        }
        tesselator.m_85914_();
    }
    
    /**
     * Ease with overshoot: f(0)=0, f(1)=1 and f(0.5)≈1.088, so the scale rises past 1 and then
     * settles back to exactly 1.
     */
    private float easeOutBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        return 1f + c3 * (float) Math.pow(x - 1f, 3.0) + c1 * (float) Math.pow(x - 1f, 2.0);
    }
}
