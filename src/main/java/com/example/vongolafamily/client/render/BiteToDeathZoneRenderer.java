/*
 * Draws a translucent, textured hemisphere around the zone entity. While the entity reports
 * shatter ticks, it draws a fading burst of shards flying out from the same dome instead. The main
 * render method reads the dome radius and shatter counter from the entity and picks one of the two
 * geometry paths. Both paths write quads into a single buffer keyed by TEXTURE, through emit for
 * the dome or shardVertex for the shards. All geometry is rebuilt every frame from the current
 * radius, and nothing is kept between frames.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.cloud.BiteToDeathZoneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BiteToDeathZoneRenderer extends EntityRenderer<BiteToDeathZoneEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/bite_to_death_zone.png");
    /**
     * Longitude slices around the full circle; with RINGS bands from pole to equator the dome has
     * 64 * 24 = 1536 quads.
     */
    private static final int SEGMENTS = 64;
    private static final int RINGS = 24;

    public BiteToDeathZoneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(BiteToDeathZoneEntity entity) {
        return TEXTURE;
    }

    @Override
    public boolean m_5523_(BiteToDeathZoneEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Ignores the frustum and camera coordinates and answers true in every case.
        return true;
    }

    @Override
    public void m_7392_(BiteToDeathZoneEntity entity, float yaw, float partialTicks,
                      PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f posMat = pose.m_85861_();
        Matrix3f normalMat = pose.m_85864_();

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        float radius = entity.getDomeRadius();
        int shatterTicks = entity.getShatterTicks();

        // A positive shatter counter replaces the dome entirely; partialTicks is added so the
        // shard age moves smoothly between ticks, e.g. 3 ticks plus 0.5 gives age 3.5.
        if (shatterTicks > 0) {
            renderShards(consumer, posMat, normalMat, radius, shatterTicks + partialTicks);
            // This early-return branch repeats the closing pose call and the superclass call from
            // the end of the method, so both paths finish the same way.
            poseStack.m_85849_();
            super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
            return;
        }

        for (int ring = 0; ring < RINGS; ring++) {
            float v0 = (float) ring / RINGS;
            float v1 = (float) (ring + 1) / RINGS;
            // Latitude runs from 0 at the top pole (v = 0) to PI/2 at the equator (v = 1), so only
            // the upper half sphere is built; ring 12 starts at 12/24 * PI/2 = PI/4.
            double lat0 = v0 * Math.PI * 0.5D;
            double lat1 = v1 * Math.PI * 0.5D;
            // Fixed opacity for every dome vertex, written by emit as (int) (0.27 * 255) = 68.
            float alpha = 0.27F;
            for (int segment = 0; segment < SEGMENTS; segment++) {
                float u0 = (float) segment / SEGMENTS;
                float u1 = (float) (segment + 1) / SEGMENTS;
                double lon0 = u0 * Math.PI * 2.0D;
                double lon1 = u1 * Math.PI * 2.0D;

                // Corners go lat0/lon0, lat1/lon0, lat1/lon1, lat0/lon1, so each quad's UV
                // rectangle matches its position and all quads share one winding order.
                emit(consumer, posMat, normalMat, lat0, lon0, u0, v0, alpha, radius);
                emit(consumer, posMat, normalMat, lat1, lon0, u0, v1, alpha, radius);
                emit(consumer, posMat, normalMat, lat1, lon1, u1, v1, alpha, radius);
                emit(consumer, posMat, normalMat, lat0, lon1, u1, v0, alpha, radius);
            }
        }
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Splits the dome into 12 x 32 cells with one quad centred in each; clock rises from 0 to 1
     * over the first 12 ticks of age and drives the outward push, the fall, the twist and the fade
     * together.
     */
    private static void renderShards(VertexConsumer consumer, Matrix4f posMat, Matrix3f normalMat,
            float radius, float age) {
        // Example: age 6 gives clock 0.5 and alpha 0.375; from age 12 on, clock stays 1 and alpha
        // is 0.
        float clock = Math.min(1.0F, age / 12.0F);
        float alpha = 0.75F * (1.0F - clock);
        int rings = 12;
        int columns = 32;
        for (int ring = 0; ring < rings; ring++) {
            double lat = (ring + 0.5D) / rings * Math.PI * 0.5D;
            for (int column = 0; column < columns; column++) {
                // The hash depends only on the cell indices, so each shard gets the same variation
                // every frame without stored random state; the low 8 bits give variant in [-0.5,
                // 0.5].
                int hash = (ring * 73856093) ^ (column * 19349663);
                float variant = ((hash & 0xFF) / 255.0F) - 0.5F;
                double lon = (column + 0.5D) / columns * Math.PI * 2.0D;
                double nx = Math.sin(lat) * Math.cos(lon);
                double ny = Math.cos(lat);
                double nz = Math.sin(lat) * Math.sin(lon);
                // Bits 8 to 10 add 0 to 7 steps of 0.35; with clock 1 and a value of 3, expand is
                // 1.2 + 1.05 = 2.25 beyond the radius.
                float expand = clock * (1.2F + ((hash >>> 8) & 7) * 0.35F);
                float cx = (float) (nx * (radius + expand));
                // The drop grows with the square of clock, so shards fall faster over time and end
                // 2 units lower at clock 1.
                float cy = (float) (ny * (radius + expand) - clock * clock * 2.0F);
                float cz = (float) (nz * (radius + expand));

                // t is the horizontal tangent along longitude, and s is the tangent along latitude
                // pointing down toward the equator; each shard is a rectangle spanned by these two
                // axes around its centre.
                float tx = (float) -Math.sin(lon);
                float tz = (float) Math.cos(lon);
                float sx = (float) (Math.cos(lat) * Math.cos(lon));
                float sy = (float) -Math.sin(lat);
                float sz = (float) (Math.cos(lat) * Math.sin(lon));
                // Width and length are half-extents, so the full shard covers 0.65 of the cell's
                // longitude arc (which shrinks as sin(lat) nears the pole) and 0.72 of its
                // latitude arc, radius * PI / (2 * rings).
                float width = (float) (radius * Math.sin(lat) * Math.PI / columns * 0.65D);
                float length = radius * (float) Math.PI / (rings * 4.0F) * 0.72F;
                // The twist is zero at clock 0; it pushes one side of the shard out along the
                // normal and the other side in, with the sign taken from variant.
                float twist = variant * clock * 0.65F;

                // The corners go (-w,-l), (-w,l), (w,l), (w,-l) with texture corners 0,0 / 0,1 /
                // 1,1 / 1,0; ty is 0 because the longitude tangent has no vertical part.
                shardVertex(consumer, posMat, normalMat, cx, cy, cz, tx, 0, tz, sx, sy, sz, -width, -length, twist, 0, 0, alpha, (float) nx, (float) ny, (float) nz);
                shardVertex(consumer, posMat, normalMat, cx, cy, cz, tx, 0, tz, sx, sy, sz, -width, length, twist, 0, 1, alpha, (float) nx, (float) ny, (float) nz);
                shardVertex(consumer, posMat, normalMat, cx, cy, cz, tx, 0, tz, sx, sy, sz, width, length, twist, 1, 1, alpha, (float) nx, (float) ny, (float) nz);
                shardVertex(consumer, posMat, normalMat, cx, cy, cz, tx, 0, tz, sx, sy, sz, width, -length, twist, 1, 0, alpha, (float) nx, (float) ny, (float) nz);
            }
        }
    }

    private static void shardVertex(VertexConsumer consumer, Matrix4f posMat, Matrix3f normalMat,
            float cx, float cy, float cz, float tx, float ty, float tz, float sx, float sy, float sz,
            float u, float v, float w, float texU, float texV, float alpha, float nx, float ny, float nz) {
        // Position is centre + t*u + s*v + n*(w*u), where u and v are the signed half-extents and
        // w is the twist factor, so the normal offset grows with distance along t.
        float x = cx + tx * u + sx * v + nx * w * u;
        float y = cy + ty * u + sy * v + ny * w * u;
        float z = cz + tz * u + sz * v + nz * w * u;
        // Shards use a lighter tint (205,145,255) than the dome (185,105,255); the normal is the
        // unscaled radial direction of the cell centre.
        consumer.m_85982_(posMat, x, y, z).m_6122_(205, 145, 255, (int) (alpha * 255.0F))
                .m_7421_(texU, texV)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_85977_(normalMat, nx, ny, nz)
                .m_5752_();
    }

    private static void emit(VertexConsumer consumer, Matrix4f posMat, Matrix3f normalMat,
                           double lat, double lon, float u, float v, float alpha, float radius) {
        // Standard spherical mapping with y up: lat 0 gives (0, radius, 0), and lat PI/2 with lon
        // 0 gives (radius, 0, 0).
        float x = (float) (radius * Math.sin(lat) * Math.cos(lon));
        float y = (float) (radius * Math.cos(lat));
        float z = (float) (radius * Math.sin(lat) * Math.sin(lon));
        // Dividing the position by the radius gives the unit outward normal of the sphere at that
        // point.
        float nx = x / radius;
        float ny = y / radius;
        float nz = z / radius;
        consumer.m_85982_(posMat, x, y, z).m_6122_(185, 105, 255, (int) (alpha * 255.0F)).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_85977_(normalMat, nx, ny, nz)
                .m_5752_();
    }
}
