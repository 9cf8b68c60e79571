package com.example.vongolafamily.util;

import com.example.vongolafamily.item.VongolaRingItem;

import net.minecraft.server.level.ServerPlayer;

import top.theillusivec4.curios.api.CuriosApi;

public class RingRequirementHelper {

    /**
     * True when a Vongola ring of that flame is worn in any Curios slot. The ring's own flame type
     * decides, ignoring case, so the Spinster ring counts as a Lightning ring.
     */
    public static boolean hasRequiredFlameRing(ServerPlayer player, String flameType) {
        return CuriosApi.getCuriosHelper().findFirstCurio(player, stack ->
                stack.m_41720_() instanceof VongolaRingItem ring && ring.getFlameType().equalsIgnoreCase(flameType)
        ).isPresent();
    }
}
