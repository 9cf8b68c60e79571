/*
 * Draws a glowing beam between the start and end points held in UltimoBeamRenderState, once per
 * frame after particles and only while that state reports active. The END phase of each client
 * tick advances the state. The render handler builds a frame of two unit vectors perpendicular to
 * the beam and passes it, with the endpoints, to the drawing helpers. The helpers draw three
 * nested 12-sided tubes and two animated helix ribbons. All of them emit world-space quads into
 * one buffer, which is flushed before the pose stack is popped.
 */
package com.example.vongolafamily.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public class UltimoBeamRenderer {
    /**
     * Tube radii in blocks; each layer is drawn with a higher alpha than the one outside it, so
     * the core reads brightest.
     */
    private static final float OUTER_RADIUS = 0.85F;
    private static final float MIDDLE_RADIUS = 0.58F;
    private static final float CORE_RADIUS = 0.30F;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases; filtering to END advances the beam state
        // once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        UltimoBeamRenderState.tick();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (!UltimoBeamRenderState.isActive()) return;

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;

        Vec3 start = UltimoBeamRenderState.getStart();
        Vec3 end = UltimoBeamRenderState.getEnd();
        Vec3 direction = end.m_82546_(start);
        // A near-zero-length beam has no usable direction, so normalizing it would give a
        // meaningless axis; nothing is drawn.
        if (direction.m_82556_() < 0.0001D) return;
        direction = direction.m_82541_();

        Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
        // A cross product with a reference nearly parallel to the beam would be close to zero. For
        // a straight-down beam the dot product is -1, its absolute value 1 exceeds 0.95, so the X
        // axis is used instead.
        if (Math.abs(direction.m_82526_(up)) > 0.95D) {
            up = new Vec3(1.0D, 0.0D, 0.0D);
        }

        // side is perpendicular to both the beam and the reference; crossing it back with
        // direction gives realUp, completing a perpendicular frame even when the reference was
        // not.
        Vec3 side = direction.m_82537_(up).m_82541_();
        Vec3 realUp = side.m_82537_(direction).m_82541_();

        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();

        PoseStack poseStack = event.getPoseStack();
        // The push/pop pair keeps the camera translation local to this beam. Vertices are given in
        // world coordinates, and subtracting the camera position makes them camera-relative.
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        // The same render type is used here and in the flush call below, so the consumer's
        // vertices are the ones ended there.
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_85861_();

        // Manual laser beam: solid layers + helix strands.
        drawBeamLayer(vc, matrix, start, end, side, realUp, OUTER_RADIUS, 255, 95, 10, 120);
        // Layers are drawn outer to core, with alpha rising 120, 190, 255.
        drawBeamLayer(vc, matrix, start, end, side, realUp, MIDDLE_RADIUS, 255, 185, 40, 190);
        drawBeamLayer(vc, matrix, start, end, side, realUp, CORE_RADIUS, 255, 245, 205, 255);

        // Adding the partial tick to the whole-tick game time keeps the helix rotation smooth
        // between ticks.
        double time = level.m_46467_() + minecraft.m_91296_();
        drawHelixStrand(vc, matrix, start, end, side, realUp, time, 0.0D);
        // A phase offset of π puts the second strand on the opposite side of the axis from the
        // first.
        drawHelixStrand(vc, matrix, start, end, side, realUp, time, Math.PI);

        // Flushing before the pop means the quads are drawn while the camera translation is still
        // on the stack.
        bufferSource.m_109912_(RenderType.m_110502_());
        poseStack.m_85849_();
    }

    private static void drawBeamLayer(VertexConsumer vc, Matrix4f matrix, Vec3 start, Vec3 end, Vec3 side, Vec3 up, float radius, int r, int g, int b, int a) {
        // Twelve faces, each spanning 2π/12, which is 30 degrees, of the circle around the axis.
        int sides = 12;

        for (int i = 0; i < sides; i++) {
            double a0 = Math.PI * 2.0D * i / sides;
            double a1 = Math.PI * 2.0D * (i + 1) / sides;

            // Point on the circle of the given radius in the side/up plane, used as the same
            // offset at both ends so each face runs parallel to the beam.
            Vec3 off0 = side.m_82490_(Math.cos(a0) * radius).m_82549_(up.m_82490_(Math.sin(a0) * radius));
            Vec3 off1 = side.m_82490_(Math.cos(a1) * radius).m_82549_(up.m_82490_(Math.sin(a1) * radius));

            Vec3 s0 = start.m_82549_(off0);
            Vec3 s1 = start.m_82549_(off1);
            Vec3 e0 = end.m_82549_(off0);
            Vec3 e1 = end.m_82549_(off1);

            // Vertex order s0, s1, e1, e0 walks the face's rim as a loop rather than crossing it.
            drawQuad(vc, matrix, s0, s1, e1, e0, r, g, b, a);
        }
    }

    private static void drawHelixStrand(VertexConsumer vc, Matrix4f matrix, Vec3 start, Vec3 end, Vec3 side, Vec3 up, double time, double phaseOffset) {
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // Guards the same degenerate case as the caller, since axis is normalized just below.
        if (length < 0.001D) return;

        Vec3 axis = delta.m_82541_();
        double helixRadius = 1.05D;
        double strandWidth = 0.14D;
        double step = 0.35D;
        // 0.4π radians per block of beam length, which is one full turn every 5 blocks.
        double rotationSpeed = 1.2566370614359172D;
        // 0.22 radians per tick of spin, so the pattern rotates along the beam over time.
        double animationOffset = time * 0.22D;

        // Segments are 0.35 blocks long and the last is clipped by the min. A length of 1.0 gives
        // segments starting near 0, 0.35 and 0.7, the last ending at 1.0.
        for (double d = 0.0D; d < length; d += step) {
            double d0 = d;
            double d1 = Math.min(d + step, length);

            double angle0 = d0 * rotationSpeed + animationOffset + phaseOffset;
            double angle1 = d1 * rotationSpeed + animationOffset + phaseOffset;

            // Unit vector from the axis toward the strand at each segment end, rotated by that
            // end's angle.
            Vec3 radial0 = side.m_82490_(Math.cos(angle0)).m_82549_(up.m_82490_(Math.sin(angle0))).m_82541_();
            Vec3 radial1 = side.m_82490_(Math.cos(angle1)).m_82549_(up.m_82490_(Math.sin(angle1))).m_82541_();

            Vec3 center0 = start.m_82549_(axis.m_82490_(d0)).m_82549_(radial0.m_82490_(helixRadius));
            Vec3 center1 = start.m_82549_(axis.m_82490_(d1)).m_82549_(radial1.m_82490_(helixRadius));

            // The ribbon's width lies along the radial direction, so it spans about 1.05 ± 0.14
            // blocks from the axis.
            Vec3 crossA = radial0.m_82490_(strandWidth);
            Vec3 crossB = radial1.m_82490_(strandWidth);

            Vec3 a0 = center0.m_82549_(crossA);
            Vec3 b0 = center0.m_82546_(crossA);
            Vec3 b1 = center1.m_82546_(crossB);
            Vec3 a1 = center1.m_82549_(crossB);

            // Strand colour is fixed and independent of the layer colours.
            drawQuad(vc, matrix, a0, b0, b1, a1, 255, 90, 5, 240);
        }
    }

    /**
     * The four points are emitted in the order given, so callers must pass them around the quad's
     * rim.
     */
    private static void drawQuad(VertexConsumer vc, Matrix4f matrix, Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, int r, int g, int b, int a) {
        vertex(vc, matrix, p0, r, g, b, a);
        vertex(vc, matrix, p1, r, g, b, a);
        vertex(vc, matrix, p2, r, g, b, a);
        vertex(vc, matrix, p3, r, g, b, a);
    }

    private static void vertex(VertexConsumer vc, Matrix4f matrix, Vec3 point, int r, int g, int b, int a) {
        // The position is transformed by the current pose matrix, then colour is set and the
        // vertex is ended.
        vc.m_85982_(matrix, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                .m_6122_(r, g, b, a)
                .m_5752_();
    }
}
