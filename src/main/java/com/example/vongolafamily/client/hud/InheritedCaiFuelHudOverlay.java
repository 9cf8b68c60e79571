/*
 * Draws a scaled fuel gauge at the left edge, about 80% of the way down the screen, for the
 * currently selected Cai fuel type. It is shown only to a player whose flame type is Storm and who
 * has the inherited storm ring in a Curios slot. The HUD lambda checks those conditions, reads the
 * selected type and its fuel from InheritedCaiClientData, clamps the amount, and hands both to
 * renderFuelHud. renderFuelHud picks the type's frame, fill and title colour, then draws the
 * title, the bar and the numeric amount.
 */
package com.example.vongolafamily.client.hud;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.InheritedCaiClientData;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.server.InheritedCaiFuelManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import top.theillusivec4.curios.api.CuriosApi;

public final class InheritedCaiFuelHudOverlay {
    private static final int FRAME_WIDTH = 88;
    private static final int FRAME_HEIGHT = 9;
    private static final int FILL_WIDTH = 76;
    private static final int FILL_HEIGHT = 5;

    private static final float SCALE = 1.35F;

    private static final ResourceLocation STORM_FRAME = fuelTexture("cai_pizazz_frame_storm.png");
    private static final ResourceLocation STORM_FILL = fuelTexture("cai_pizazz_fill_storm.png");

    private static final ResourceLocation RAIN_FRAME = fuelTexture("cai_pizazz_frame_rain.png");
    private static final ResourceLocation RAIN_FILL = fuelTexture("cai_pizazz_fill_rain.png");

    private static final ResourceLocation LIGHTNING_FRAME = fuelTexture("cai_pizazz_frame_lightning.png");
    private static final ResourceLocation LIGHTNING_FILL = fuelTexture("cai_pizazz_fill_lightning.png");

    private static final ResourceLocation SUN_FRAME = fuelTexture("cai_pizazz_frame_sun.png");
    private static final ResourceLocation SUN_FILL = fuelTexture("cai_pizazz_fill_sun.png");

    private static final ResourceLocation CLOUD_FRAME = fuelTexture("cai_pizazz_frame_cloud.png");
    private static final ResourceLocation CLOUD_FILL = fuelTexture("cai_pizazz_fill_cloud.png");

    public static final IGuiOverlay HUD = (gui, poseStack, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        if (player == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        if (!isStormFlame(player)) {
            return;
        }

        if (!hasInheritedStormRing(player)) {
            return;
        }

        CaiFuelType selected = InheritedCaiClientData.getSelectedFuel();
        int fuel = InheritedCaiClientData.getFuel(selected);
        // Clamped to 0..InheritedCaiFuelManager.MAX_FUEL before drawing, so both the fill width
        // and the printed number stay in range.
        fuel = Math.max(0, Math.min(InheritedCaiFuelManager.MAX_FUEL, fuel));

        renderFuelHud(poseStack, height, selected, fuel);
    };

    private static void renderFuelHud(PoseStack poseStack, int height, CaiFuelType type, int fuel) {
        Minecraft mc = Minecraft.m_91087_();

        ResourceLocation frame = getFrameTexture(type);
        ResourceLocation fill = getFillTexture(type);

        int screenX = 4;

        // round(9 * 1.35) = 12 is the frame's on-screen height, used both to centre the bar
        // vertically and to place the amount text below it. For a height of 240, screenY = 192 - 6
        // = 186.
        int finalFrameHeight = Math.round(FRAME_HEIGHT * SCALE);
        int screenY = (int) (height * 0.80F) - (finalFrameHeight / 2);

        String title = type.getTitle().toUpperCase() + " FUEL";
        int titleColor = getTextColor(type);

        // The title is drawn before the pose changes, so it is unscaled and sits 11 pixels above
        // the bar.
        mc.f_91062_.m_92750_(poseStack, title, screenX, screenY - 11, titleColor);

        // The pose calls with (screenX, screenY, 0) and (SCALE, SCALE, 1) place the bar at the
        // screen position and enlarge it 1.35 times, so the fill and frame coordinates below are
        // in frame texture pixels.
        poseStack.m_85836_();
        poseStack.m_85837_(screenX, screenY, 0.0D);
        poseStack.m_85841_(SCALE, SCALE, 1.0F);

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();

        // Fill width follows fuel out of 100: 50 fuel gives round(76 * 0.5) = 38 pixels, and 0
        // fuel draws no fill at all.
        int visibleFillWidth = Math.round(FILL_WIDTH * (fuel / 100.0F));

        if (visibleFillWidth > 0) {
            RenderSystem.m_157456_(0, fill);

            // The fill is drawn first, at offset (6, 2) inside the frame, and the frame afterwards
            // so it lies over the fill's edges. The draw width shrinks with fuel while the texture
            // size passed stays 76 by 5.
            GuiComponent.m_93133_(
                    poseStack,
                    6,
                    2,
                    0.0F,
                    0.0F,
                    visibleFillWidth,
                    FILL_HEIGHT,
                    FILL_WIDTH,
                    FILL_HEIGHT
            );
        }

        RenderSystem.m_157456_(0, frame);

        GuiComponent.m_93133_(
                poseStack,
                0,
                0,
                0.0F,
                0.0F,
                FRAME_WIDTH,
                FRAME_HEIGHT,
                FRAME_WIDTH,
                FRAME_HEIGHT
        );

        RenderSystem.m_69461_();

        poseStack.m_85849_();

        // Drawn after the last pose call, at normal size, 2 pixels below the frame; 20 fuel or
        // less turns it red.
        String amount = fuel + " / 100";
        int amountY = screenY + finalFrameHeight + 2;

        mc.f_91062_.m_92750_(
                poseStack,
                amount,
                screenX,
                amountY,
                fuel <= 20 ? 0xFFFF5555 : 0xFFFFFFFF
        );
    }

    private static boolean isStormFlame(Player player) {
        // A one-element array lets the lambda write the result. It stays false when the capability
        // is absent or the flame type is null, and the name match ignores case.
        boolean[] storm = {false};

        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String type = flame.getFlameType();
            storm[0] = type != null && type.equalsIgnoreCase("Storm");
        });

        return storm[0];
    }

    private static boolean hasInheritedStormRing(Player player) {
        // Matches any curio whose item is the inherited storm ring.
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, stack -> stack.m_41720_() == ModItems.INHERITED_STORM_RING.get())
                .isPresent();
    }

    private static ResourceLocation getFrameTexture(CaiFuelType type) {
        // These switch expressions cover all five fuel types with no default, so adding a
        // CaiFuelType constant stops compilation until each switch gets a case for it.
        return switch (type) {
            case STORM -> STORM_FRAME;
            case RAIN -> RAIN_FRAME;
            case LIGHTNING -> LIGHTNING_FRAME;
            case SUN -> SUN_FRAME;
            case CLOUD -> CLOUD_FRAME;
        };
    }

    private static ResourceLocation getFillTexture(CaiFuelType type) {
        return switch (type) {
            case STORM -> STORM_FILL;
            case RAIN -> RAIN_FILL;
            case LIGHTNING -> LIGHTNING_FILL;
            case SUN -> SUN_FILL;
            case CLOUD -> CLOUD_FILL;
        };
    }

    private static int getTextColor(CaiFuelType type) {
        return switch (type) {
            case STORM -> 0xFFFF354D;
            case RAIN -> 0xFF55AAFF;
            case LIGHTNING -> 0xFF72FF72;
            case SUN -> 0xFFFFD34D;
            case CLOUD -> 0xFFCC66FF;
        };
    }

    private static ResourceLocation fuelTexture(String fileName) {
        return new ResourceLocation(
                "vongolafamily",
                "textures/gui/inherited/storm/fuel/" + fileName
        );
    }

    private InheritedCaiFuelHudOverlay() {
    }
}
