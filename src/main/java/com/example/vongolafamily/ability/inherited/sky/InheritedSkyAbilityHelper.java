/*
 * Decides whether a player may use inherited sky abilities through three checks in order. The
 * player needs the vongolafamily_inherited flag in persistent data, a flame type equal to Sky
 * ignoring case, and an X_GLOVES_VERSION_VR item found by the Curios helper.
 */
package com.example.vongolafamily.ability.inherited.sky;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import top.theillusivec4.curios.api.CuriosApi;

public class InheritedSkyAbilityHelper {
    public static boolean canUse(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();

        if (!persistentData.m_128471_("vongolafamily_inherited")) {
            return false;
        }

        // A player without the capability reads as None and so fails the Sky check.
        String flame = player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(IFlame::getFlameType)
                .orElse("None");

        if (!"Sky".equalsIgnoreCase(flame)) {
            return false;
        }

        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.X_GLOVES_VERSION_VR.get())
                .isPresent();
    }
}
