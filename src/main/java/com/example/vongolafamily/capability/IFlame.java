package com.example.vongolafamily.capability;

/**
 * The player's own Dying Will flame and the moves picked for its Vongola ring. The flame type is
 * one of "Sky", "Storm", "Rain", "Sun", "Lightning", "Cloud" or "Mist", or empty while the flame
 * has not been awakened.
 */
public interface IFlame {

    String getFlameType();

    void setFlameType(String flameType);

    int getParticleTimer();

    void setParticleTimer(int particleTimer);

    /**
     * Takes every value from other, so a respawned player keeps the flame and the picked moves.
     */
    void copyFrom(IFlame other);

    ShigureForm getShigureForm();

    void cycleShigureForm();

    SistemaCaiMode getSistemaCaiMode();

    void cycleSistemaCaiMode();

    LightningMove getLightningMove();

    void cycleLightningMove();

    /**
     * The nine forms of Shigure Soen Ryu, in the guidebook's order. Cycling goes down the list and
     * wraps from the ninth back to the first.
     */
    enum ShigureForm {
        AXLE_RAIN,
        ROLLING_RAIN,
        LAST_MINUTE_RAIN,
        RAINY_EVERY_10_DAYS,
        EARLY_SUMMER_RAIN,
        TRANQUIL_RAIN,
        SPLASHING_RAIN,
        POURING_RAIN,
        MIRRORING_RAIN
    }

    /**
     * Storm on its own, then Storm mixed with each secondary flame. CycleSistemaCaiModePacket
     * names every constant in a switch with no default.
     */
    enum SistemaCaiMode {
        STORM,
        LIGHTNING_STORM,
        STORM_RAIN,
        STORM_CLOUD,
        STORM_SUN
    }

    /**
     * The two moves the Vongola Lightning ring picks between; Thunder Set sits on the secondary
     * key and is not one of them.
     */
    enum LightningMove {
        ELECTTRICO_CORNATA,
        ELECTTRICO_REVERSE
    }
}
