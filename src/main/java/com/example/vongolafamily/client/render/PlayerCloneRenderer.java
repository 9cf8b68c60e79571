/*
 * Renders PlayerCloneEntity as a humanoid player model with an armor layer and a held-item layer.
 * It chooses its skin from the owner data on the entity. The texture lookup tries, in order, the
 * owner UUID, then the owner name, then the default skin. The owner name is consulted only when
 * the UUID is null.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.PlayerCloneEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders a decoy with the owner's player skin: full humanoid model
 * with armor and held items (like ReflectiveRainCloneRenderer).
 */
public class PlayerCloneRenderer extends LivingEntityRenderer<PlayerCloneEntity, PlayerModel<PlayerCloneEntity>> {

    public PlayerCloneRenderer(EntityRendererProvider.Context ctx) {
        // The shared player model is built with false as its second argument, and 0.5f is passed
        // to the base renderer.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        HumanoidModel<PlayerCloneEntity> armor = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_));
        HumanoidModel<PlayerCloneEntity> leggings = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_));
        // Layers are drawn in the order they are added, so armor is drawn before held items.
        this.m_115326_(new HumanoidArmorLayer<>(this, armor, leggings));
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public void m_7392_(PlayerCloneEntity entity, float entityYaw, float partialTicks,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
            int packedLight) {
        // Only delegates, so the output is the same as the base renderer's.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PlayerCloneEntity entity) {
        UUID ownerId = entity.getOwnerUUID();
        // When a UUID exists, the name branch is never reached. An owner missing from the player
        // list gets the UUID-based default skin instead of a name lookup.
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
            // The profile has a null id and only the name, so the skin manager resolves it by name
            // alone.
            com.mojang.authlib.GameProfile profile = new com.mojang.authlib.GameProfile(null, ownerName);
            return skinManager.m_240306_(profile);
        }
        // Reached when both the UUID and the name are missing, or when the name is empty.
        return DefaultPlayerSkin.m_118626_();
    }

    @Nullable
    private static PlayerInfo getPlayerInfo(UUID uuid) {
        Minecraft mc = Minecraft.m_91087_();
        // With no connection object, for example outside a world, this returns null, and the
        // caller falls back to the UUID-based default skin.
        if (mc.m_91403_() == null)
            return null;
        return mc.m_91403_().m_104949_(uuid);
    }
}
