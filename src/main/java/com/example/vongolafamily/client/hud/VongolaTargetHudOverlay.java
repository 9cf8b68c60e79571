/*
 * Each frame, picks the living entity the viewer is looking at within 24 blocks and draws a framed
 * panel at the top right. The panel holds a portrait, the name, a health bar and up to four effect
 * icons, and fades in and out. The HUD lambda delegates to render. render calls findTarget,
 * updates the shared currentTarget and alpha statics, then calls the three draw helpers, all of
 * which read alpha. Effects come from ClientTargetEffectCache, keyed by the target's m_19879_
 * value. The shader colour is put back to opaque white at the end, so later overlays are not
 * tinted.
 */
package com.example.vongolafamily.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class VongolaTargetHudOverlay {
    private VongolaTargetHudOverlay() {
    }

    public static final IGuiOverlay HUD = (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
        render(poseStack, partialTick, screenWidth, screenHeight);
    };

    private static final ResourceLocation FRAME = ResourceLocation.m_214293_("vongolafamily", "textures/gui/vongola_hud_frame.png");
    private static final int TEX_W = 256;
    private static final int TEX_H = 128;
    private static final int HUD_W = 216;
    private static final int HUD_H = 54;
    private static final int TOP_MARGIN = 6;
    private static final double TARGET_DISTANCE = 24.0D;

    /**
     * Kept after the target is lost, so the panel fades out still showing the last entity; it is
     * cleared once alpha falls to 0.01 or below.
     */
    private static LivingEntity currentTarget;
    /**
     * Changes per render call, so the fade speed depends on frame rate: +0.18 reaches 1 after 6
     * frames, and −0.12 takes 9 frames to go from 1 to 0.
     */
    private static float alpha = 0.0F;

    private static void render(PoseStack poseStack, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        LivingEntity target = findTarget(mc, TARGET_DISTANCE, partialTick);
        // A found entity that fails m_6084_ counts as no target and starts the fade-out.
        if (target != null && target.m_6084_()) {
            currentTarget = target;
            alpha = Math.min(1.0F, alpha + 0.18F);
        } else {
            alpha = Math.max(0.0F, alpha - 0.12F);
            if (alpha <= 0.01F) {
                currentTarget = null;
            }
        }

        if (currentTarget == null || alpha <= 0.01F) {
            return;
        }

        // Right-aligned with an 8 px margin, TOP_MARGIN px from the top.
        int x = screenWidth - HUD_W - 8;
        int y = TOP_MARGIN;

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, FRAME);
        // The shader colour's alpha fades the textured parts; text colours get the same alpha
        // separately through withAlpha.
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, alpha);

        GuiComponent.m_93133_(poseStack, x, y, 0.0F, 0.0F, HUD_W, HUD_H, TEX_W, TEX_H);
        renderPortrait(poseStack, currentTarget, x + 24, y + 47);
        renderNameAndHealth(mc, poseStack, currentTarget, x, y);
        renderEffects(mc, poseStack, currentTarget, x, y);

        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_69461_();
    }

    private static void renderPortrait(PoseStack poseStack, LivingEntity target, int centerX, int bottomY) {
        // Height is floored at 0.5 before dividing. Height 1.8 gives scale 15, height 0.5 gives
        // 56, clamped to 22, and height 4 gives 7, clamped to 8.
        float height = Math.max(0.5F, target.m_20206_());
        int scale = Mth.m_14045_((int) (28.0F / height), 8, 22);
        try {
            InventoryScreen.m_98850_(centerX, bottomY, scale, 18.0F, -8.0F, target);
        } catch (Exception ignored) {
            // Portrait rendering failures are ignored so the rest of the HUD still draws.
        }
    }

    private static void renderNameAndHealth(Minecraft mc, PoseStack poseStack, LivingEntity target, int x, int y) {
        int left = x + 53;
        int labelY = y + 8;
        int barY = y + 25;
        int barW = 151;
        int barH = 7;

        String name = target.m_5446_().getString();
        // The name is cut to the 151 px bar width, with an ellipsis.
        name = trimToWidth(mc.f_91062_, name, barW);
        mc.f_91062_.m_92750_(poseStack, name, left, labelY, withAlpha(0xFFF0B8, alpha));

        float hp = Math.max(0.0F, target.m_21223_());
        // The maximum is floored at 1 so the division cannot be by zero, and frac is clamped so
        // health above the maximum cannot overflow the bar.
        float max = Math.max(1.0F, target.m_21233_());
        float frac = Mth.m_14036_(hp / max, 0.0F, 1.0F);

        // Empty health bar background.
        GuiComponent.m_93172_(poseStack, left, barY, left + barW, barY + barH, withAlpha(0x220000, alpha));

        // Filled part of the bar, cut from the frame texture.
        int fillW = Mth.m_14045_((int) (barW * frac), 0, barW);
        // Example: frac 0.5 gives (int) 75.5 = 75 px of fill.
        if (fillW > 0) {
            RenderSystem.m_157456_(0, FRAME);
            GuiComponent.m_93133_(poseStack, left, barY, 4.0F, 64.0F, fillW, barH, TEX_W, TEX_H);
        }

        String hpText = formatHp(hp) + " / " + formatHp(max) + " HP";
        int textW = mc.f_91062_.m_92895_(hpText);
        // Centered over the bar; text wider than 151 px starts left of the bar.
        int textX = left + (barW - textW) / 2;
        mc.f_91062_.m_92750_(poseStack, hpText, textX, barY, withAlpha(0xFFFFFF, alpha));
    }

    private static void renderEffects(Minecraft mc, PoseStack poseStack, LivingEntity target, int x, int y) {
        Collection<MobEffectInstance> effects = ClientTargetEffectCache.get(target.m_19879_());
        if (effects.isEmpty()) {
            return;
        }

        MobEffectTextureManager textures = mc.m_91306_();
        int startX = x + 55;
        int iconY = y + 35;
        int size = 15;
        int gap = 3;
        int shown = 0;

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, alpha);

        for (MobEffectInstance inst : effects) {
            // Shows at most four icons, taken in the collection's iteration order.
            if (shown >= 4) {
                break;
            }
            TextureAtlasSprite sprite = textures.m_118732_(inst.m_19544_());
            // Icons are 18 px apart: x+55, x+73, x+91, x+109.
            int ix = startX + shown * (size + gap);
            // Each sprite binds its own atlas texture, which is why FRAME is rebound after the
            // loop.
            RenderSystem.m_157456_(0, sprite.m_118414_().m_118330_());
            GuiComponent.m_93200_(poseStack, ix, iconY, 0, size, size, sprite);

            // The amplifier is zero-based, so a numeral appears only from level 2. It is drawn at
            // the icon's bottom-right in opaque white, without the fade.
            int amp = inst.m_19564_() + 1;
            if (amp > 1) {
                String roman = toRoman(amp);
                int tx = ix + size - mc.f_91062_.m_92895_(roman);
                int ty = iconY + size - mc.f_91062_.f_92710_;
                mc.f_91062_.m_92750_(poseStack, roman, tx, ty, 0xFFFFFFFF);
            }

            shown++;
        }

        RenderSystem.m_157456_(0, FRAME);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static LivingEntity findTarget(Minecraft mc, double distance, float partialTick) {
        Entity viewer = mc.m_91288_();
        if (viewer == null) {
            return null;
        }
        Vec3 eye = viewer.m_20299_(partialTick);
        Vec3 look = viewer.m_20252_(partialTick);
        Vec3 end = eye.m_82549_(look.m_82490_(distance));
        // The search box is the viewer's box stretched along the look vector by distance and grown
        // by 1 on every side.
        AABB box = viewer.m_20191_().m_82369_(look.m_82490_(distance)).m_82400_(1.0D);

        // The filter keeps living entities other than the viewer that pass !m_5833_ and m_6087_;
        // the last argument is the squared range, 576 for 24 blocks.
        EntityHitResult entityHit = ProjectileUtil.m_37287_(
                viewer,
                eye,
                end,
                box,
                entity -> entity instanceof LivingEntity && entity != viewer && !entity.m_5833_() && entity.m_6087_(),
                distance * distance
        );

        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity living) {
            // Squared distances are compared; a block hit nearer than the entity hides the target.
            HitResult blockHit = viewer.m_19907_(distance, partialTick, false);
            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                double blockDist = eye.m_82557_(blockHit.m_82450_());
                double entityDist = eye.m_82557_(entityHit.m_82450_());
                if (blockDist < entityDist) {
                    return null;
                }
            }
            return living;
        }

        // Falls back to mc.f_91076_ if it is living, is not the viewer, and is within 24 blocks
        // (squared distance 576 or less).
        if (mc.f_91076_ instanceof LivingEntity living && living != viewer && living.m_20280_(viewer) <= distance * distance) {
            return living;
        }
        return null;
    }

    private static int withAlpha(int rgb, float alpha) {
        // Alpha 0.5 gives byte 127, and 1 gives 255; only the low 24 bits of rgb are kept.
        int alphaByte = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        return (alphaByte << 24) | (rgb & 0x00FFFFFF);
    }

    private static String trimToWidth(Font font, String text, int width) {
        if (font.m_92895_(text) <= width) {
            return text;
        }
        String ellipsis = "...";
        // The ellipsis width is reserved first, and the remaining width is clamped to 0.
        return font.m_92834_(text, Math.max(0, width - font.m_92895_(ellipsis))) + ellipsis;
    }

    private static String formatHp(float value) {
        // Values within 0.05 of a whole number print as integers: 19.98 prints "20", while 7.5
        // prints "7.5".
        if (Math.abs(value - Math.round(value)) < 0.05F) {
            return Integer.toString(Math.round(value));
        }
        return String.format("%.1f", value);
    }

    private static String toRoman(int value) {
        // Levels 1 to 6 get numerals; anything else prints as digits, so 7 prints "7".
        return switch (value) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            default -> Integer.toString(value);
        };
    }
}
