/*
 * Describes each selectable mist construct with a numeric id, a display title and description, an
 * icon stack built on demand, flags for the center slot and for dual wielding, and a lifetime in
 * ticks where -1 means permanent. fromId turns a stored id back into a constant.
 */
package com.example.vongolafamily.ability.inherited.mist.construct;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum ConstructType {
    /**
     * DISMISS is the only constant with center set to true, and its duration is 0.
     */
    DISMISS(0, "Sheathe / Dismiss", "Restores previous mainhand & offhand items", () -> new ItemStack(Items.f_42127_), true, false, 0),
    /**
     * 2400 ticks is 120 seconds at the game's 20 ticks per second.
     */
    SCYTHE(1, "Daemon's War Scythe", "Heavy cleave & crescent mist waves (Max energy capacity at 5 min)", () -> new ItemStack(Items.f_42397_), false, false, 2400),
    DAGGERS(2, "Dual Mist Daggers", "Rapid strikes & phantom cuts (Replaces offhand)", () -> new ItemStack(Items.f_42383_), false, true, 2400),
    CARDS(3, "Carta Illusoria", "Piercing explosive spade card projectiles", () -> new ItemStack(Items.f_42516_), false, false, 2400),
    MIRROR(4, "Phantom Barrier Mirror", "Parry barrier & shatter knockback shield", () -> new ItemStack(Items.f_42740_), false, false, 2400),
    /**
     * A lifetime of -1 is what makes isPermanent return true for TRIDENT.
     */
    TRIDENT(5, "Rokudo's Trident", "A trident crafted into reality from illusion", () -> new ItemStack(Items.f_42713_), false, false, -1);

    private final int id;
    private final String title;
    private final String description;
    private final Supplier<ItemStack> iconSupplier;
    private final boolean center;
    private final boolean dualWield;
    private final int maxDurationTicks;

    ConstructType(int id, String title, String description, Supplier<ItemStack> iconSupplier, boolean center, boolean dualWield, int maxDurationTicks) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconSupplier = iconSupplier;
        this.center = center;
        this.dualWield = dualWield;
        this.maxDurationTicks = maxDurationTicks;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    /**
     * The supplier builds a new ItemStack on every call, so a caller can change the returned icon
     * without affecting later calls.
     */
    public ItemStack getIcon() { return iconSupplier.get(); }
    public boolean isCenter() { return center; }
    public boolean isDualWield() { return dualWield; }
    public boolean isPermanent() { return maxDurationTicks == -1; }
    public int getMaxDurationTicks() { return maxDurationTicks; }

    /**
     * Scans values() in a linear search. An id with no match, such as 9, yields DISMISS rather
     * than null.
     */
    public static ConstructType fromId(int id) {
        for (ConstructType type : values()) {
            if (type.id == id) return type;
        }
        return DISMISS;
    }
}
