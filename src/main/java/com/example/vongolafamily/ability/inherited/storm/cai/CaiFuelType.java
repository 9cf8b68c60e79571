/*
 * Lists five fuel kinds, each with a numeric id, title, description and colour name; fromId maps
 * stored ids back to constants.
 */
package com.example.vongolafamily.ability.inherited.storm.cai;

public enum CaiFuelType {
    STORM(0, "Storm", "Disintegration", "Crimson"),
    RAIN(1, "Rain", "Tranquility + Disintegration", "Azure"),
    LIGHTNING(2, "Lightning", "Hardening + Disintegration", "Emerald"),
    SUN(3, "Sun", "Activation + Disintegration", "Amber"),
    CLOUD(4, "Cloud", "Propagation + Disintegration", "Violet");

    private final int id;
    private final String title;
    private final String description;
    private final String colorName;

    CaiFuelType(int id, String title, String description, String colorName) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.colorName = colorName;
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

    public String getColorName() {
        return colorName;
    }

    /**
     * Linear scan over all constants; any id outside 0 to 4, e.g. 7 or -1, falls back to STORM
     * instead of null, so callers always get a constant.
     */
    public static CaiFuelType fromId(int id) {
        for (CaiFuelType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return STORM;
    }
}
