/*
 * Decides whether a player may use inherited mist abilities, requiring all three of a persistent
 * flag, the inherited mist ring in a Curios slot, and a flame capability whose type is Mist.
 */
package com.example.vongolafamily.ability.inherited.mist;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.world.entity.player.Player;

import top.theillusivec4.curios.api.CuriosApi;

public final class InheritedMistHelper {
    public static final String MIST_INHERITED_KEY = "vongolafamily_mist_inherited";

    private InheritedMistHelper() {
    }

    public static boolean canUse(Player player) {
        if (player == null) {
            return false;
        }
        if (!player.getPersistentData().m_128471_(MIST_INHERITED_KEY)) {
            return false;
        }

        boolean hasInheritedMistRing = CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.INHERITED_MIST_RING.get())
                .isPresent();
        if (!hasInheritedMistRing) {
            return false;
        }

        // The type match ignores case and surrounding spaces, so " mist " passes; a missing
        // capability or null type gives false.
        return player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flameCap -> {
                    String type = flameCap.getFlameType();
                    return type != null && type.trim().equalsIgnoreCase("Mist");
                })
                .orElse(false);
    }
}
