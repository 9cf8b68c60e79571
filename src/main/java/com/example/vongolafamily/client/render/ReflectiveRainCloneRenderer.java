/*
 * Renders ReflectiveRainCloneEntity as a humanoid player model with armor and held-item layers.
 * The skin resolution matches PlayerCloneRenderer: owner UUID first, then owner name, then the
 * default skin. It also overrides the render-type choice so the resolved skin is used whenever the
 * body is visible or translucent. The lookup for that case goes back through the texture method,
 * so both overrides always agree on the skin.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.inherited.rain.ReflectiveRainCloneEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Reflective clone 渲染器：玩家真实皮肤 + 盔甲与手持物品。
 */
public class ReflectiveRainCloneRenderer
        extends LivingEntityRenderer<ReflectiveRainCloneEntity, PlayerModel<ReflectiveRainCloneEntity>> {

    public ReflectiveRainCloneRenderer(EntityRendererProvider.Context ctx) {
        // Uses the same model layers and 0.5f as PlayerCloneRenderer, so the two clones are built
        // alike.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        HumanoidModel<ReflectiveRainCloneEntity> armor = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_));
        HumanoidModel<ReflectiveRainCloneEntity> leggings = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_));
        // Armor is added before the held-item layer, so it draws first.
        this.m_115326_(new HumanoidArmorLayer<>(this, armor, leggings));
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Nullable
    @Override
    protected RenderType m_7225_(ReflectiveRainCloneEntity entity, boolean bodyVisible, boolean translucent,
            boolean glowing) {
        // Only the case where the body is both invisible and not translucent uses the base choice.
        // For example, bodyVisible=false with translucent=true still takes the custom path below.
        if (!bodyVisible && !translucent) {
            return super.m_7225_(entity, bodyVisible, translucent, glowing);
        }
        // Re-runs the full skin lookup on each call, so a skin that becomes available later is
        // picked up on the next frame.
        ResourceLocation skin = m_5478_(entity);
        return RenderType.m_110473_(skin);
    }

    @Override
    public void m_7392_(ReflectiveRainCloneEntity entity, float entityYaw, float partialTicks,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
            int packedLight) {
        // Pure delegation to LivingEntityRenderer.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ReflectiveRainCloneEntity entity) {
        UUID ownerId = entity.getOwnerUUID();
        // When a UUID is set, the owner name is ignored even if the player-list lookup fails; that
        // case falls back to the UUID-based default skin.
        if (ownerId != null) {
            PlayerInfo info = getPlayerInfo(ownerId);
            if (info != null && info.m_105337_() != null) {
                return info.m_105337_();
            }
            return DefaultPlayerSkin.m_118627_(ownerId);
        }
        String ownerName = entity.getOwnerName();
        if (ownerName != null && !ownerName.isEmpty()) {
            net.minecraft.client.resources.SkinManager skinManager = Minecraft.m_91087_().m_91109_();
            // A profile built from the name alone with a null id; only a non-empty name reaches
            // this point.
            com.mojang.authlib.GameProfile profile = new com.mojang.authlib.GameProfile(null, ownerName);
            return skinManager.m_240306_(profile);
        }
        // The final fallback, used when both the UUID and the name are missing, or when the name
        // is empty.
        return DefaultPlayerSkin.m_118626_();
    }

    @Nullable
    private static PlayerInfo getPlayerInfo(UUID uuid) {
        // Returns null when the client has no connection object, which sends the caller to the
        // UUID default.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() == null)
            return null;
        return mc.m_91403_().m_104949_(uuid);
    }
}
