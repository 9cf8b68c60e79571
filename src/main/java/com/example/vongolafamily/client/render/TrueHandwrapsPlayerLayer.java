/*
 * Draws textured cube overlays on a player's two arms, but only while a particular curio is
 * equipped. Each render call checks for the curio, then runs two passes, one per arm. Each pass
 * anchors the pose to that arm's model part, shifts it sideways and scales it from pixel units to
 * block units. It then draws every row of the CUBES table tagged for that arm. drawCube pivots and
 * rotates a row's box if needed and hands its six faces to face, which turns the row's pixel UV
 * rects into 0–1 texture coordinates and sends four vertices to vertex.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Render layer that draws cube overlays on both player arms while the player
 * has the True Handwraps equipped as a curio.
 */
public final class TrueHandwrapsPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Every face in every row samples this one texture, and face divides all UV pixel values by 64
     * to map into it.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/armor/true_handwraps.png");

    /** Sideways offset applied to each arm before drawing the cubes. */
    private static final float OFFSET = 0.065f;

    /**
     * Cube rows: {@code arm(0=R,1=L), x, y, z, w, h, d, pivotX, pivotY, pivotZ,
     * rotX, rotY, rotZ (degrees)}, then {@code u, v, width, height} for faces 0-5
     * (6 UV rects × 4 floats = 24) in pixels of the 64×64 texture.
     */
    private static final float[][] CUBES = {
            // ---- Right arm ----
            {0f, -2.3f, 4.0f, -2.3f, 4.6f, 3.5f, 4.6f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 32f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 48f, 0f, 16f, 16f, 32f, 0f, 16f, 16f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 16f},
            {0f, -2.4f, 3.5f, -2.4f, 4.8f, 1.0f, 4.8f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 16f},
            {0f, -2.2f, 7.2f, -2.2f, 4.4f, 2.8f, 4.4f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 0f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 48f, 0f, 16f, 16f, 32f, 0f, 16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f},
            {0f, -2.25f, 9.3f, -2.35f, 4.5f, 0.9f, 0.4f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 16f, 20f, 16f, 4f, 16f, 20f, 16f, 4f, 28f, 20f, 4f, 4f, 16f, 20f, 4f, 4f, 16f, 20f, 16f, 4f, 16f, 20f, 16f, 4f},
            {0f, -1.9f, 10.0f, -2.1f, 0.9f, 1.6f, 0.9f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f},
            {0f, -0.9f, 10.0f, -2.1f, 0.9f, 1.6f, 0.9f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f},
            {0f, 0.1f, 10.0f, -2.1f, 0.9f, 1.6f, 0.9f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f},
            {0f, 1.1f, 10.0f, -2.1f, 0.8f, 1.6f, 0.9f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f},
            {0f, 1.7f, 9.0f, -1.3f, 0.7f, 1.9f, 1.0f, 5.0f, 22.0f, 0f, 0f, 0f, 0f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 8f, 48f, 24f, 8f, 8f},
            {0f, -2.0f, 4.8f, -2.4f, 4.0f, 5.0f, 0.1f, 0.0f, 9.8f, -2.4f, 8.0f, 0f, -4f, 32f, 32f, 32f, 16f, 32f, 32f, 32f, 16f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f},
            {0f, -1.5f, 2.4f, -2.5f, 3.0f, 6.0f, 0.1f, 0.0f, 8.4f, -2.5f, -5.0f, 0f, 3f, 0f, 32f, 32f, 16f, 0f, 32f, 32f, 16f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f},
            {0f, -2.5f, 2.0f, -1.5f, 0.1f, 5.0f, 3.0f, -2.5f, 7.0f, 0f, 0f, 0f, -6.0f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 48f, 32f, 16f, 0f, 48f, 32f, 16f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f},
            // ---- Left arm ----
            {1f, -2.3f, 4.0f, -2.3f, 4.6f, 3.5f, 4.6f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 32f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 32f, 0f, 16f, 16f, 48f, 0f, 16f, 16f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 16f},
            {1f, -2.4f, 3.5f, -2.4f, 4.8f, 1.0f, 4.8f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 4f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 16f},
            {1f, -2.2f, 7.2f, -2.2f, 4.4f, 2.8f, 4.4f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 0f, 0f, 16f, 16f, 16f, 0f, 16f, 16f, 32f, 0f, 16f, 16f, 48f, 0f, 16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f},
            {1f, -2.25f, 9.3f, -2.35f, 4.5f, 0.9f, 0.4f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 16f, 20f, 16f, 4f, 16f, 20f, 16f, 4f, 16f, 20f, 4f, 4f, 28f, 20f, 4f, 4f, 16f, 20f, 16f, 4f, 16f, 20f, 16f, 4f},
            {1f, -1.9f, 10.0f, -2.1f, 0.8f, 1.6f, 0.9f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f, 44f, 16f, 4f, 16f},
            {1f, -1.0f, 10.0f, -2.1f, 0.9f, 1.6f, 0.9f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f, 40f, 16f, 4f, 16f},
            {1f, 0.0f, 10.0f, -2.1f, 0.9f, 1.6f, 0.9f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f, 36f, 16f, 4f, 16f},
            {1f, 1.0f, 10.0f, -2.1f, 0.9f, 1.6f, 0.9f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f, 32f, 16f, 4f, 16f},
            {1f, -2.4f, 9.0f, -1.3f, 0.7f, 1.9f, 1.0f, -5.0f, 22.0f, 0f, 0f, 0f, 0f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 16f, 48f, 16f, 8f, 8f, 48f, 24f, 8f, 8f},
            {1f, -2.0f, 4.8f, -2.4f, 4.0f, 5.0f, 0.1f, 0.0f, 9.8f, -2.4f, 8.0f, 0f, 4f, 32f, 32f, 32f, 16f, 32f, 32f, 32f, 16f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f},
            {1f, -1.5f, 2.4f, -2.5f, 3.0f, 6.0f, 0.1f, 0.0f, 8.4f, -2.5f, -5.0f, 0f, -3f, 0f, 32f, 32f, 16f, 0f, 32f, 32f, 16f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f},
            {1f, 2.4f, 2.0f, -1.5f, 0.1f, 5.0f, 3.0f, 2.5f, 7.0f, 0f, 0f, 0f, 6.0f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 48f, 32f, 16f, 0f, 48f, 32f, 16f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f},
    };

    /**
     * Holds no state beyond the parent renderer; all geometry comes from the static CUBES table.
     */
    public TrueHandwrapsPlayerLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    // The model part is not used; the cubes are built from CUBES at render time.
    public TrueHandwrapsPlayerLayer(PlayerRenderer renderer, ModelPart modelSet) {
        this(renderer);
    }

    /**
     * Returns an empty mesh with a 64×64 texture size, matching the divisor face uses for UVs.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDef = new MeshDefinition();
        return LayerDefinition.m_171565_(meshDef, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack poseStack,
                        MultiBufferSource bufferSource,
                        int packedLight,
                        AbstractClientPlayer player,
                        float limbSwing,
                        float limbSwingAmount,
                        float partialTicks,
                        float ageInTicks,
                        float netHeadYaw,
                        float headPitch) {
        // Returns without drawing anything unless the curio helper finds this item on the player.
        if (CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.TRUE_HANDWRAPS.get()).isEmpty()) return;

        // A single consumer is shared by both arms and all cubes, so every face is drawn with the
        // same render type and texture.
        VertexConsumer consumer = bufferSource.m_6299_(
                RenderType.m_110458_(TEXTURE));

        // Arm index 0 draws the rows whose first value is 0, and index 1 draws the rows whose
        // first value is 1.
        PlayerModel<AbstractClientPlayer> model = this.m_117386_();
        for (int arm = 0; arm < 2; arm++) {
            // Opens a pose scope for this arm; the matching close at the end of the loop body
            // keeps one arm's transform from leaking into the other.
            poseStack.m_85836_();

            if (arm == 0) {
                // Places the following geometry relative to this model part, so the cubes follow
                // that arm as it is posed.
                model.f_102811_.m_104299_(poseStack);
            } else {
                model.f_102812_.m_104299_(poseStack);
            }

            // Applied before the scale, so OFFSET is in block units: 0.065 equals 1.04 pixels. The
            // sign flips between arms so each shifts to its own side.
            poseStack.m_85837_(arm == 0 ? -OFFSET : OFFSET, 0, 0);
            // CUBES values are in pixels; scaling by 1/16 turns them into block units, so a width
            // of 4.6 becomes 0.2875.
            poseStack.m_85841_(1.0f / 16.0f, 1.0f / 16.0f, 1.0f / 16.0f);

            // The full table is scanned once per arm, and the first value of each row selects
            // which pass draws it; there are 12 rows per arm.
            for (float[] cube : CUBES) {
                if ((int) cube[0] != arm) continue;
                drawCube(poseStack, consumer, packedLight, cube);
            }

            poseStack.m_85849_();
        }
    }

    /**
     * Expects c to hold at least 37 values: 13 shape values followed by 24 UV values.
     */
    private static void drawCube(PoseStack poseStack,
                                 VertexConsumer consumer,
                                 int packedLight,
                                 float[] c) {
        float x = c[1],  y = c[2],  z = c[3];
        // The far corner is the origin plus the size; for the first right-arm row, x runs from
        // -2.3 to 2.3, y from 4.0 to 7.5 and z from -2.3 to 2.3.
        float X = x + c[4], Y = y + c[5], Z = z + c[6];

        // Scoped per cube so that one cube's rotation never affects the next one drawn.
        poseStack.m_85836_();
        // Rows whose three angles are all zero skip the pivot step entirely.
        if (c[10] != 0 || c[11] != 0 || c[12] != 0) {
            // Moving to the pivot, rotating and moving back makes the box rotate about the pivot
            // point rather than about the origin.
            poseStack.m_85837_(c[7], c[8], c[9]);
            // The calls apply the Z, then Y, then X angles; the Z and X angles are negated and the
            // Y angle is used as given.
            poseStack.m_85845_(Vector3f.f_122227_.m_122240_(-c[12]));
            poseStack.m_85845_(Vector3f.f_122225_.m_122240_( c[11]));
            poseStack.m_85845_(Vector3f.f_122223_.m_122240_(-c[10]));
            poseStack.m_85837_(-c[7], -c[8], -c[9]);
        }

        // Face indices 0 to 5 pick the UV rects in table order, with normals -Z, +Z, +X, -X, -Y
        // and +Y. Each corner list runs in the order matched to the UV corners (u,v), (U,v),
        // (U,V), (u,V).
        face(poseStack, consumer, packedLight, c, 0,  0f, 0f, -1f, x,y,z, X,y,z, X,Y,z, x,Y,z);
        face(poseStack, consumer, packedLight, c, 1,  0f, 0f,  1f, X,y,Z, x,y,Z, x,Y,Z, X,Y,Z);
        face(poseStack, consumer, packedLight, c, 2,  1f, 0f,  0f, X,y,z, X,y,Z, X,Y,Z, X,Y,z);
        face(poseStack, consumer, packedLight, c, 3, -1f, 0f,  0f, x,y,Z, x,y,z, x,Y,z, x,Y,Z);
        face(poseStack, consumer, packedLight, c, 4,  0f,-1f,  0f, x,y,Z, X,y,Z, X,y,z, x,y,z);
        face(poseStack, consumer, packedLight, c, 5,  0f, 1f,  0f, x,Y,z, X,Y,z, X,Y,Z, x,Y,Z);

        poseStack.m_85849_();
    }

    private static void face(PoseStack poseStack,
                             VertexConsumer consumer,
                             int packedLight,
                             float[] c,
                             int face,
                             float nx, float ny, float nz,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3) {
        // Each face's rect begins at 13 + 4 × face, so face 0 uses values 13–16 and face 5 uses
        // values 33–36.
        int i = 13 + face * 4;
        // For the first right-arm row, face 0 gives u = 32/64 = 0.5 and v = 0, and then U = 48/64
        // = 0.75 and V = 16/64 = 0.25.
        float u = c[i] / 64f,   v = c[i + 1] / 64f;
        float U = (c[i] + c[i + 2]) / 64f, V = (c[i + 1] + c[i + 3]) / 64f;
        // Faces with zero UV width or height are not drawn
        if (c[i + 2] == 0 || c[i + 3] == 0) return;

        // The pose is read after any cube rotation, so both the vertex positions and the normals
        // pick up the arm transform, the scale and the rotation.
        PoseStack.Pose pose = poseStack.m_85850_();
        vertex(consumer, pose, packedLight, x0, y0, z0, u, v, nx, ny, nz);
        vertex(consumer, pose, packedLight, x1, y1, z1, U, v, nx, ny, nz);
        vertex(consumer, pose, packedLight, x2, y2, z2, U, V, nx, ny, nz);
        vertex(consumer, pose, packedLight, x3, y3, z3, u, V, nx, ny, nz);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose,
                               int packedLight, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz) {
        // Every vertex is written fully white and opaque, with the fixed overlay value and the
        // light level passed in by the renderer, and each vertex is finished before the next one
        // starts.
        consumer.m_85982_(pose.m_85861_(), x, y, z)
                .m_6122_(0xFF, 0xFF, 0xFF, 0xFF)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_85977_(pose.m_85864_(), nx, ny, nz)
                .m_5752_();
    }
}
