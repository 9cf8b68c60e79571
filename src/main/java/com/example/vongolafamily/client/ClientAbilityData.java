package com.example.vongolafamily.client;

public class ClientAbilityData {

    /**
     * 0 is before any game time, so the HUD shows "Ready" until a cooldown arrives.
     */
    private static long cooldownEndClientTick = 0L;

    public static void setCooldownEndClientTick(long tick) {
        cooldownEndClientTick = tick;
    }

    public static long getCooldownEndClientTick() {
        return cooldownEndClientTick;
    }
}
