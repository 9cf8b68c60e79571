/*
 * Keeps one client-wide on/off flag, false until setActive is called and read back through
 * isActive.
 */
package com.example.vongolafamily.client;

public final class DevilsEyeVisualState {
    private static boolean active = false;

    private DevilsEyeVisualState() {
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }
}
