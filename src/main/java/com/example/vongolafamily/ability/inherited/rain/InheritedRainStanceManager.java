/*
 * Keeps the player's selected Rain stance as an int in persistent data and checks whether a player
 * may use the inherited Rain techniques at all. Readers always get a real stance, because
 * out-of-range stored values map to AXLE_RAIN.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public final class InheritedRainStanceManager {

    private static final String SELECTED_STANCE_TAG = "vongolafamily_inherited_rain_stance";

    private InheritedRainStanceManager() {
    }

    public static InheritedRainStance getSelectedStance(Player player) {
        CompoundTag persistent = player.getPersistentData();
        // An absent tag counts as 0, which is AXLE_RAIN.
        int value = persistent.m_128441_(SELECTED_STANCE_TAG) ? persistent.m_128451_(SELECTED_STANCE_TAG) : 0;
        // The range check uses the count of constants, so it only matches the ids as long as they
        // stay 0 to n-1 in declaration order.
        if (value < 0 || value >= InheritedRainStance.values().length) {
            return InheritedRainStance.AXLE_RAIN;
        }
        return InheritedRainStance.fromId(value);
    }

    public static void setSelectedStance(ServerPlayer player, InheritedRainStance stance) {
        if (stance == null) {
            return;
        }
        player.getPersistentData().m_128405_(SELECTED_STANCE_TAG, stance.getId());
    }

    public static boolean isHoldingInheritedLongsword(Player player) {
        ItemStack stack = player.m_21205_();
        // Compares the main-hand item's registry key against a fixed id, not against an item
        // instance.
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(ResourceLocation.m_214293_("vongolafamily", "inherited_rain_longsword"));
    }

    /**
     * Every condition must hold: the inherited flag in persistent data, the ring in a Curios slot,
     * the longsword in the main hand, and a flame capability whose type is "Rain"
     * (case-insensitive). It returns false on the first condition that fails.
     */
    public static boolean canUseInheritedRain(Player player) {
        if (player == null) {
            return false;
        }

        if (!player.getPersistentData().m_128471_("vongolafamily_rain_inherited")) {
            return false;
        }

        if (CuriosApi.getCuriosHelper().findFirstCurio(player, stack -> stack.m_41720_() == ModItems.INHERITED_RAIN_RING.get()).isEmpty()) {
            return false;
        }

        if (!isHoldingInheritedLongsword(player)) {
            return false;
        }

        // The one-element array lets the lambda write the result. If the capability is absent the
        // lambda never runs, and the answer stays false.
        boolean[] hasRain = {false};
        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> hasRain[0] = "Rain".equalsIgnoreCase(flame.getFlameType()));
        return hasRain[0];
    }
}
