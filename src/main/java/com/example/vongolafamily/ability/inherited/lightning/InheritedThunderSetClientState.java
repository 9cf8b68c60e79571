/*
 * Tracks an active flag and a tick countdown in static fields. set stores the flag and a count
 * floored at 0, tick lowers the count once per call while active and clears both when it reaches
 * zero, and isActive needs both the flag and a positive count.
 */
package com.example.vongolafamily.ability.inherited.lightning;

public final class InheritedThunderSetClientState {
    private static boolean active = false;
    private static int remainingTicks = 0;

    private InheritedThunderSetClientState() {
    }

    public static void set(boolean active, int durationTicks) {
        InheritedThunderSetClientState.active = active;
        InheritedThunderSetClientState.remainingTicks = Math.max(0, durationTicks);
    }

    public static void clear() {
        active = false;
        remainingTicks = 0;
    }

    public static boolean isActive() {
        return active && remainingTicks > 0;
    }

    public static int getRemainingTicks() {
        return remainingTicks;
    }

    public static void tick() {
        if (!active) return;
        if (remainingTicks > 0) remainingTicks--;
        if (remainingTicks <= 0) {
            clear();
        }
    }
}
