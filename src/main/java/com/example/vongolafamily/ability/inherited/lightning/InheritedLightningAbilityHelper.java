/*
 * Decides on the server whether a player may use the inherited lightning abilities. It returns
 * false at the first failed check: a null player, a persistent-data flag under
 * vongolafamily_lightning_inherited that is not true, a flame type that is not Lightning, or no
 * inherited lightning ring among the player's Curios.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;

import top.theillusivec4.curios.api.CuriosApi;

public final class InheritedLightningAbilityHelper {
    private InheritedLightningAbilityHelper() {
    }

    public static boolean canUse(ServerPlayer player) {
        if (player == null) return false;

        if (!player.getPersistentData().m_128471_("vongolafamily_lightning_inherited")) {
            return false;
        }

        boolean[] isLightning = {false};
        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String flameType = flame.getFlameType();
            if (flameType == null) return;

            // Non-letters are stripped before the case-insensitive match, so values such as
            // "lightning_", " LIGHTNING" and "Light-ning" all count; a missing capability or a
            // null type leaves the result false.
            String normalized = flameType.replaceAll("[^A-Za-z]", "");
            isLightning[0] = "Lightning".equalsIgnoreCase(normalized);
        });

        if (!isLightning[0]) {
            return false;
        }

        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.INHERITED_LIGHTNING_RING.get())
                .isPresent();
    }
}
