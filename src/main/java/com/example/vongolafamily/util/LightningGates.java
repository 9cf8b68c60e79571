package com.example.vongolafamily.util;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The Lightning checks LightningInheritanceEvents and InheritanceCutsceneManager make for
 * themselves, shared for Thunder Set.
 */
public class LightningGates {

    /**
     * The type match ignores case; a player without the capability counts as not Lightning.
     */
    public static boolean isLightningFlame(ServerPlayer player) {
        return player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Lightning".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
    }

    /**
     * Horns count when worn: in the HEAD slot, where the Ten-Year Bazooka puts them, or as a
     * curio.
     */
    public static boolean hasThunderHorns(ServerPlayer player) {
        if (player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.THUNDER_HORNS.get())) {
            return true;
        }
        return CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.THUNDER_HORNS.get()).isPresent();
    }
}
