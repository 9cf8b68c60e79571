package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.LightningStormBoltEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the bolt as a jagged streak of green-white light trailing behind it, opposite its motion.
 */
public class LightningStormBoltRenderer extends EntityRenderer<LightningStormBoltEntity> {
    private static final int SEGMENTS = 6;
    /** Trail length in blocks, shared out evenly over the segments. */
    private static final double LENGTH = 2.4D;
    private static final double HALF_WIDTH = 0.06D;
    private static final double JITTER = 0.18D;

    public LightningStormBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(LightningStormBoltEntity entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(LightningStormBoltEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 motion = entity.m_20184_();
        // A bolt at rest has no direction to trail along, so only the base draws.
        if (motion.m_82556_() > 1.0E-4D) {
            Vec3 step = motion.m_82541_().m_82490_(-LENGTH / SEGMENTS);
            // Seeded by id and age: the shape holds between frames and jumps to a new one each tick.
            Random random = new Random(entity.m_19879_() * 31L + entity.f_19797_);
            VertexConsumer vc = buffer.m_6299_(RenderType.m_110502_());
            Matrix4f matrix = poseStack.m_85850_().m_85861_();

            // Points are relative to the entity, which the pose stack already sits on.
            Vec3 from = Vec3.f_82478_;
            for (int i = 1; i <= SEGMENTS; i++) {
                Vec3 to = step.m_82490_(i).m_82520_(
                        (random.nextDouble() - 0.5D) * JITTER,
                        (random.nextDouble() - 0.5D) * JITTER,
                        (random.nextDouble() - 0.5D) * JITTER);
                drawSegment(vc, matrix, from, to);
                from = to;
            }
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Two crossed flat quads along the segment, so it shows from every side.
     */
    private static void drawSegment(VertexConsumer vc, Matrix4f matrix, Vec3 a, Vec3 b) {
        Vec3 dir = b.m_82546_(a).m_82541_();
        Vec3 up = Math.abs(dir.f_82480_) > 0.95D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 side = dir.m_82537_(up).m_82541_().m_82490_(HALF_WIDTH);
        Vec3 realUp = side.m_82537_(dir).m_82541_().m_82490_(HALF_WIDTH);
        drawQuad(vc, matrix, a.m_82549_(side), a.m_82546_(side), b.m_82546_(side), b.m_82549_(side));
        drawQuad(vc, matrix, a.m_82549_(realUp), a.m_82546_(realUp), b.m_82546_(realUp), b.m_82549_(realUp));
    }

    private static void drawQuad(VertexConsumer vc, Matrix4f matrix, Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3) {
        for (Vec3 p : new Vec3[] { p0, p1, p2, p3 }) {
            vc.m_85982_(matrix, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                    .m_6122_(170, 255, 140, 210)
                    .m_5752_();
        }
    }
}
