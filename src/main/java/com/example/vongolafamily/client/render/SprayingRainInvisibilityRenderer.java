/*
 * Decides for each rendered player whether the Spraying Rain state is active. While it is, the
 * player's body render and the hand render are cancelled, and the player renderer's shadow radius
 * is set to zero through reflection. The radius lives on a renderer that is shared by many
 * players, so the first radius seen for each renderer is stored and written back whenever a
 * rendered player is not hidden.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.ability.inherited.rain.InheritedSprayingRainAbility;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Makes Spraying Rain invisibility total on the client: no player body, hands or shadow. */
@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SprayingRainInvisibilityRenderer {
    private static Field shadowRadiusField;
    /**
     * This is set after the first search even if no field was found, so a failed search is never
     * repeated and shadows are then left untouched.
     */
    private static boolean shadowFieldChecked;
    /**
     * Weak keys let a renderer that is no longer referenced drop out of the map.
     */
    private static final Map<EntityRenderer<?>, Float> ORIGINAL_SHADOW_RADII = new WeakHashMap<>();

    private SprayingRainInvisibilityRenderer() {
    }

    /**
     * Both conditions are needed: the effect checked here must be active, and the attribute read
     * into speed must carry the modifier with SPEED_MODIFIER_ID. A null player, or the effect on
     * its own, returns false.
     */
    private static boolean isCompletelyInvisible(Player player) {
        if (player == null || !player.m_21023_(MobEffects.f_19609_)) return false;
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        return speed != null && speed.m_22111_(InheritedSprayingRainAbility.SPEED_MODIFIER_ID) != null;
    }

    private static void setShadowHidden(EntityRenderer<?> renderer, boolean hidden) {
        Field field = getShadowRadiusField();
        if (field == null) return;
        try {
            // The first value read for a renderer is kept as its normal radius and is never
            // replaced, so it must be captured before this method first writes zero.
            if (!ORIGINAL_SHADOW_RADII.containsKey(renderer)) {
                ORIGINAL_SHADOW_RADII.put(renderer, field.getFloat(renderer));
            }
            float normalRadius = ORIGINAL_SHADOW_RADII.get(renderer);
            // Because one renderer draws many players, a visible player resets the radius to its
            // stored value, which undoes the zero left by a hidden player.
            field.setFloat(renderer, hidden ? 0.0F : normalRadius);
        } catch (IllegalAccessException ignored) {
        }
    }

    private static Field getShadowRadiusField() {
        if (shadowFieldChecked) return shadowRadiusField;
        shadowFieldChecked = true;
        // The names are tried in order, and the first declared field that is found is made
        // accessible and kept.
        for (String name : new String[] {"shadowRadius", "f_114477_"}) {
            try {
                Field field = EntityRenderer.class.getDeclaredField(name);
                field.setAccessible(true);
                shadowRadiusField = field;
                break;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return shadowRadiusField;
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        boolean hidden = isCompletelyInvisible(event.getEntity());
        // The radius is written before any cancel, so a visible player also gets its normal shadow
        // back.
        setShadowHidden(event.getRenderer(), hidden);
        if (hidden) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // If the player read here is null, isCompletelyInvisible returns false and the hands
        // render as usual.
        Player player = Minecraft.m_91087_().f_91074_;
        if (isCompletelyInvisible(player)) event.setCanceled(true);
    }
}
