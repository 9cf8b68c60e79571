/*
 * Lists the nine inherited Rain stances, each with a numeric id, a display title and a
 * description. The id is what gets stored, and fromId turns a stored id back into a stance.
 */
package com.example.vongolafamily.ability.inherited.rain;

public enum InheritedRainStance {
    AXLE_RAIN(0, "Axle Rain", "Upward sword slash launching enemies into the air."),
    ROLLING_RAIN(1, "Rolling Rain", "Spinning water vortex deflecting attacks and pushing enemies."),
    LASTING_RAIN(2, "Lasting Rain", "Thrown sword with a rain-flame dash toward it."),
    EARLY_SUMMER_RAIN(3, "Early Summer Rain", "Double slash piercing defenses and breaking shield guards."),
    SPRAYING_RAIN(4, "Spraying Rain", "Concealing mist cloud granting invisibility and blinding enemies."),
    POURING_RAIN(5, "Pouring Rain", "Defensive sword parry unleashing a circular water shockwave."),
    REFLECTIVE_RAIN(6, "Reflective Rain", "Water clone exploding as the swordsman retreats backward."),
    CLASHING_SWALLOW(7, "Clashing Swallow", "Three lightning-fast sword dashes through enemies."),
    SWALLOWS_BEAK(8, "Swallow's Beak", "Eight rapid piercing thrusts draining enemies' strength.");

    private final int id;
    private final String title;
    private final String description;

    InheritedRainStance(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Linear search by id. Any unknown value falls back to AXLE_RAIN instead of returning null.
     */
    public static InheritedRainStance fromId(int value) {
        for (InheritedRainStance stance : values()) {
            if (stance.id == value) {
                return stance;
            }
        }
        return AXLE_RAIN;
    }
}
