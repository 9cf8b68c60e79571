/*
 * Draws the inheritance crest block entity as one flat textured square laid horizontally and
 * centred on the block. It fades with the block entity's fade value. The render method sets up the
 * pose and the alpha, and vertex emits each of the four corners with the same colour, overlay,
 * light and normal.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.block.entity.InheritanceCrestBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class InheritanceCrestRenderer implements BlockEntityRenderer<InheritanceCrestBlockEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vongolafamily:textures/block/inheritance_crest.png");

    public InheritanceCrestRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(
            InheritanceCrestBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // Alpha is the fade at this partial tick scaled to 0 to 255 and truncated. For example,
        // fade 0.5 gives 127 and fade 1 gives 255.
        float fade = blockEntity.getFade(partialTick);
        int alpha = (int) (fade * 255.0F);

        poseStack.m_85836_();

        // Moves to the block's horizontal centre and 0.015 up. It then turns 90 degrees about one
        // axis so the quad's local XY plane lies horizontal.
        poseStack.m_85837_(0.5D, 0.015D, 0.5D);
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(90.0F));

        // Half-extent in blocks: the corners sit at plus or minus 5.5, so the square spans 11 by
        // 11 blocks around the block.
        float size = 5.5F;

        VertexConsumer vertexConsumer =
                bufferSource.m_6299_(RenderType.m_234338_(TEXTURE));

        // The matrices are read once, after the transforms, so all four corners share them.
        Matrix4f matrix = poseStack.m_85850_().m_85861_();
        Matrix3f normal = poseStack.m_85850_().m_85864_();

        // The corners are emitted in one winding around the square. v is 1 at -size and 0 at
        // +size, so the texture's top row lands on +y in the local frame.
        vertex(vertexConsumer, matrix, normal, -size, -size, 0.0F, 0.0F, 1.0F, alpha);
        vertex(vertexConsumer, matrix, normal, size, -size, 0.0F, 1.0F, 1.0F, alpha);
        vertex(vertexConsumer, matrix, normal, size, size, 0.0F, 1.0F, 0.0F, alpha);
        vertex(vertexConsumer, matrix, normal, -size, size, 0.0F, 0.0F, 0.0F, alpha);

        poseStack.m_85849_();
    }

    private static void vertex(
            VertexConsumer consumer,
            Matrix4f matrix,
            Matrix3f normal,
            float x,
            float y,
            float z,
            float u,
            float v,
            int alpha
    ) {
        // Every vertex is white with the given alpha and no overlay. It uses a fixed packed light
        // instead of packedLight, and a +Z local normal transformed by the normal matrix.
        consumer.m_85982_(matrix, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_85977_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }
}
