/*
 * Client copy of the selected CaiFuelType and one fuel amount for each of the five types. update
 * overwrites all of them together, and getSelectedFuel and getFuel read them. Until the first
 * update, STORM is selected and every amount is InheritedCaiFuelManager.MAX_FUEL.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.server.InheritedCaiFuelManager;

public final class InheritedCaiClientData {
    private static CaiFuelType selectedFuel = CaiFuelType.STORM;

    private static int stormFuel = InheritedCaiFuelManager.MAX_FUEL;
    private static int rainFuel = InheritedCaiFuelManager.MAX_FUEL;
    private static int lightningFuel = InheritedCaiFuelManager.MAX_FUEL;
    private static int sunFuel = InheritedCaiFuelManager.MAX_FUEL;
    private static int cloudFuel = InheritedCaiFuelManager.MAX_FUEL;

    private InheritedCaiClientData() {
    }

    public static void update(CaiFuelType selected, int storm, int rain, int lightning, int sun, int cloud) {
        // A null selection falls back to STORM, so getSelectedFuel never returns null.
        selectedFuel = selected == null ? CaiFuelType.STORM : selected;

        stormFuel = clamp(storm);
        rainFuel = clamp(rain);
        lightningFuel = clamp(lightning);
        sunFuel = clamp(sun);
        cloudFuel = clamp(cloud);
    }

    public static CaiFuelType getSelectedFuel() {
        return selectedFuel;
    }

    /**
     * Each of the five CaiFuelType constants has its own case, and a null type throws
     * NullPointerException from the switch.
     */
    public static int getFuel(CaiFuelType type) {
        return switch (type) {
            case STORM -> stormFuel;
            case RAIN -> rainFuel;
            case LIGHTNING -> lightningFuel;
            case SUN -> sunFuel;
            case CLOUD -> cloudFuel;
        };
    }

    /**
     * Keeps values within 0 to MAX_FUEL: -5 becomes 0, and anything above MAX_FUEL becomes
     * MAX_FUEL.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(InheritedCaiFuelManager.MAX_FUEL, value));
    }
}
