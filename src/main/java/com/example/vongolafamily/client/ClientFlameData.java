package com.example.vongolafamily.client;

/**
 * The local player's flame as last sent by SyncFlameDataS2CPacket. Empty until the first update.
 */
public class ClientFlameData {

    private static String flameType = "";
    private static int particleTimer;

    public static void set(String type, int timer) {
        flameType = type;
        particleTimer = timer;
    }

    public static String getFlameType() {
        return flameType;
    }

    public static int getParticleTimer() {
        return particleTimer;
    }
}
