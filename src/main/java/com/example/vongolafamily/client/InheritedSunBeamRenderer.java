/*
 * Draws short-lived glowing beams between two world points on the client. show queues a Beam whose
 * expiry is the current f_91073_.m_46467_() value plus DURATION_TICKS. render runs at the
 * AFTER_PARTICLES stage, drops expired beams and draws each remaining one as two nested square
 * prisms: an orange shell and a pale yellow core. The static BEAMS list is the only state the two
 * share, and it is emptied whenever f_91073_ is null. prism builds the geometry, quad emits four
 * vertices and vertex writes one.
 */
package com.example.vongolafamily.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunBeamRenderer {
    /**
     * Expiry is tested as time > expiresAt, so a beam added at time 100 gets expiresAt 114 and is
     * removed at 115, giving 15 tick values in which it can be drawn.
     */
    private static final int DURATION_TICKS = 14;
    /**
     * Entries leave only through expiry in render or a full clear when f_91073_ is null.
     */
    private static final List<Beam> BEAMS = new ArrayList<>();

    private InheritedSunBeamRenderer() {
    }

    public static void show(Vec3 start, Vec3 end) {
        Minecraft mc = Minecraft.m_91087_();
        // Skips when there is no f_91073_ to read a time from, and when m_82557_ between the
        // endpoints is under 0.0001, since such a beam would give a degenerate axis.
        if (mc.f_91073_ == null || start.m_82557_(end) < 0.0001) {
            return;
        }
        BEAMS.add(new Beam(start, end, mc.f_91073_.m_46467_() + DURATION_TICKS));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws in a single stage so each beam is emitted once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            BEAMS.clear();
            return;
        }

        long time = mc.f_91073_.m_46467_();
        // Expired beams are removed before drawing, so a beam past its expiry is never shown.
        BEAMS.removeIf(beam -> time > beam.expiresAt());
        if (BEAMS.isEmpty()) {
            return;
        }

        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        pose.m_85836_();
        // Shifts the pose by minus the camera position, so beam endpoints given in world
        // coordinates are drawn relative to the camera. The pose is restored by m_85849_ at the
        // end.
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        Matrix4f matrix = pose.m_85850_().m_85861_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());

        for (Beam beam : BEAMS) {
            // The outer prism has radius 0.34 in orange at alpha 240, and the inner prism has
            // radius 0.19 in pale yellow at full alpha. Both go into the same buffer and render
            // type.
            prism(out, matrix, beam.start(), beam.end(), 0.34, 255, 157, 0, 240);
            prism(out, matrix, beam.start(), beam.end(), 0.19, 255, 247, 156, 255);
        }

        // Ends the batch for this render type right away, so the beams are drawn while the
        // camera-relative pose is still pushed.
        buffers.m_109912_(RenderType.m_110502_());
        pose.m_85849_();
    }

    /**
     * Builds a square cross-section around the beam axis. right and up are both perpendicular to
     * forward and scaled to radius, and the corners are their four sums and differences. The
     * reference axis becomes X when |forward.y| exceeds 0.95, because crossing with a nearly
     * parallel Y axis would give a near-zero vector to normalize.
     */
    private static void prism(VertexConsumer out, Matrix4f matrix, Vec3 start, Vec3 end, double radius, int red, int green, int blue, int alpha) {
        Vec3 forward = end.m_82546_(start);
        if (forward.m_82556_() < 0.0001) return;
        forward = forward.m_82541_();
        Vec3 reference = Math.abs(forward.f_82480_) > 0.95 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 right = forward.m_82537_(reference).m_82541_().m_82490_(radius);
        Vec3 up = forward.m_82537_(right).m_82541_().m_82490_(radius);
        Vec3[] corners = new Vec3[] {
                right.m_82549_(up),
                right.m_82546_(up),
                right.m_82490_(-1.0).m_82546_(up),
                up.m_82546_(right)
        };
        // Each side face is emitted twice with opposite winding, so it shows from inside and
        // outside alike.
        for (int i = 0; i < 4; i++) {
            Vec3 p = corners[i];
            Vec3 q = corners[(i + 1) % 4];
            quad(out, matrix, start.m_82549_(p), start.m_82549_(q), end.m_82549_(q), end.m_82549_(p), red, green, blue, alpha);
            quad(out, matrix, end.m_82549_(p), end.m_82549_(q), start.m_82549_(q), start.m_82549_(p), red, green, blue, alpha);
        }
        // The start and end caps use opposite corner order, so they face away from each other.
        quad(out, matrix, start.m_82549_(corners[0]), start.m_82549_(corners[1]), start.m_82549_(corners[2]), start.m_82549_(corners[3]), red, green, blue, alpha);
        quad(out, matrix, end.m_82549_(corners[3]), end.m_82549_(corners[2]), end.m_82549_(corners[1]), end.m_82549_(corners[0]), red, green, blue, alpha);
    }

    private static void quad(VertexConsumer out, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int red, int green, int blue, int alpha) {
        vertex(out, matrix, a, red, green, blue, alpha);
        vertex(out, matrix, b, red, green, blue, alpha);
        vertex(out, matrix, c, red, green, blue, alpha);
        vertex(out, matrix, d, red, green, blue, alpha);
    }

    /**
     * Transforms the position by the pose matrix, sets the colour and then finishes the vertex.
     */
    private static void vertex(VertexConsumer out, Matrix4f matrix, Vec3 pos, int red, int green, int blue, int alpha) {
        out.m_85982_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_6122_(red, green, blue, alpha)
                .m_5752_();
    }

    private record Beam(Vec3 start, Vec3 end, long expiresAt) {
    }
}
