/*
 * Renders the card projectile with a GeckoLib model. Before the model is drawn, the pose is turned
 * so the card either follows its flight heading or lies against the block face it is stuck to as a
 * mine. The rotation is applied inside a pose bracket ahead of the superclass call. As a result
 * the superclass draws in the rotated frame, and the caller's pose is restored afterwards. The
 * render type is built from the texture location the model resolves.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.CartaIllusoriaModel;
import com.example.vongolafamily.entity.mist.CartaIllusoriaEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class CartaIllusoriaRenderer extends GeoProjectilesRenderer<CartaIllusoriaEntity> {
    public CartaIllusoriaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CartaIllusoriaModel());
    }

    @Override public void m_7392_(CartaIllusoriaEntity animatable, float entityYaw, float partialTick,
                                PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        
        // Se è piazzata (mina) la carta si allinea alla superficie, altrimenti segue la direzione di volo.
        if (animatable.isDetonating()) {
            // In both branches of the detonation check the choice depends only on isMine, so the
            // detonating flag leads to the same orientation either way.
            if (animatable.isMine()) {
                applyMineRotation(animatable, poseStack);
            } else {
                applyFlightRotation(animatable, poseStack);
            }
        } else {
            if (animatable.isMine()) {
                applyMineRotation(animatable, poseStack);
            } else {
                applyFlightRotation(animatable, poseStack);
            }
        }
        
        // Called after the rotation so the model is drawn in the rotated frame; the closing call
        // below balances the one at the top.
        super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        
        poseStack.m_85849_();
    }

    /**
     * The yaw rotation is offset by 90 degrees to line the model's forward axis up with the
     * heading, so entity yaw 90 gives no turn. The pitch is applied second, inside the already
     * yawed frame, so swapping the two calls would change the result.
     */
    private void applyFlightRotation(CartaIllusoriaEntity animatable, PoseStack poseStack) {
        // Yaw: ruota attorno a Y secondo la rotazione dell'entità
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(animatable.m_146908_() - 90.0F));
        // Pitch: inclina la carta verso l'alto/basso
        poseStack.m_85845_(Vector3f.f_122227_.m_122240_(animatable.m_146909_()));
    }

    /**
     * UP needs no turn and DOWN flips 180 degrees around X; horizontal faces first tip the card 90
     * degrees around X, then turn around Y by 180, 0, 90 or 270 for north, south, west and east. A
     * null direction throws in the switch.
     */
    private void applyMineRotation(CartaIllusoriaEntity animatable, PoseStack poseStack) {
        net.minecraft.core.Direction direction = animatable.getSurfaceDirection();
        // Allinea il piano XZ della carta con la faccia del blocco in base alla normale della superficie
        switch (direction) {
            case UP: poseStack.m_85845_(Vector3f.f_122223_.m_122240_(0.0F)); break;
            case DOWN: poseStack.m_85845_(Vector3f.f_122223_.m_122240_(180.0F)); break;
            case NORTH:
                poseStack.m_85845_(Vector3f.f_122223_.m_122240_(90.0F));
                poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F));
                break;
            case SOUTH:
                poseStack.m_85845_(Vector3f.f_122223_.m_122240_(90.0F));
                poseStack.m_85845_(Vector3f.f_122225_.m_122240_(0.0F));
                break;
            case WEST:
                poseStack.m_85845_(Vector3f.f_122223_.m_122240_(90.0F));
                poseStack.m_85845_(Vector3f.f_122225_.m_122240_(90.0F));
                break;
            case EAST:
                poseStack.m_85845_(Vector3f.f_122223_.m_122240_(90.0F));
                poseStack.m_85845_(Vector3f.f_122225_.m_122240_(270.0F));
                break;
            default: break;
        }
    }

    @Override public RenderType getRenderType(CartaIllusoriaEntity animatable, float partialTicks, PoseStack stack,
                                            MultiBufferSource renderTypeBuffer, VertexConsumer vertexBuilder,
                                            int packedLight, ResourceLocation textureLocation) {
        // Built from the texture location passed in by the superclass, so the render type follows
        // the model's texture.
        return RenderType.m_234338_(textureLocation);
    }
}
