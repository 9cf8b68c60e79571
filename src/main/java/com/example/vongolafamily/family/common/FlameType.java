/*
 * Lists the flame elements a member can hold, each with an English name, a kanji label, chat
 * formatting, a primary and a darker RGB color, and a characteristic text. NONE marks a member
 * without an awakened flame. It is also the fallback whenever a stored name cannot be matched.
 */
package com.example.vongolafamily.family.common;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Represents the 7 flame elements, plus "None" for unawakened.
 */
public enum FlameType {
    SKY("Sky", "大空", ChatFormatting.GOLD, 0xFFAA00, 0xFF8800, "Harmony (Armonia) - Connects and harmonizes all flames"),
    STORM("Storm", "嵐", ChatFormatting.RED, 0xFF3333, 0xCC1111, "Disintegration (Degenerazione) - Decomposes and breaks down targets"),
    RAIN("Rain", "雨", ChatFormatting.AQUA, 0x33CCFF, 0x1188CC, "Tranquility (Calma) - Slows down and soothes hostile energy"),
    SUN("Sun", "晴", ChatFormatting.YELLOW, 0xFFFF33, 0xCCBB11, "Activation (Attivazione) - Stimulates regeneration and healing"),
    LIGHTNING("Lightning", "雷", ChatFormatting.GREEN, 0x55FF55, 0x22AA22, "Hardening (Indurimento) - Solidifies defense and conducts shock"),
    CLOUD("Cloud", "雲", ChatFormatting.DARK_PURPLE, 0xAA00AA, 0x770077, "Propagation (Propagazione) - Multiplies mass and expands effects"),
    MIST("Mist", "霧", ChatFormatting.BLUE, 0x5555FF, 0x3333AA, "Construction (Costruzione) - Manifests illusions into reality"),
    NONE("Unawakened", "無", ChatFormatting.GRAY, 0xAAAAAA, 0x777777, "Flames yet to be awakened");

    /**
     * Shadows the enum's built-in name(). getName returns display text such as Unawakened, while
     * name() returns the constant name NONE that FamilyMember saves.
     */
    private final String name;
    private final String kanji;
    private final ChatFormatting formatting;
    private final int primaryColor;
    private final int darkColor;
    private final String characteristic;

    FlameType(String name, String kanji, ChatFormatting formatting, int primaryColor, int darkColor, String characteristic) {
        this.name = name;
        this.kanji = kanji;
        this.formatting = formatting;
        this.primaryColor = primaryColor;
        this.darkColor = darkColor;
        this.characteristic = characteristic;
    }

    public String getName() {
        return name;
    }

    public String getKanji() {
        return kanji;
    }

    public ChatFormatting getFormatting() {
        return formatting;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getDarkColor() {
        return darkColor;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public MutableComponent getDisplayName() {
        // Builds a chat component of the name followed by the kanji in square brackets, styled
        // with this flame's formatting.
        return Component.m_237113_(name + " [" + kanji + "]").m_130940_(formatting);
    }

    public static FlameType fromString(String str) {
        if (str == null) return NONE;
        try {
            // Uppercasing lets saved or typed names match in any case, so storm or Storm gives
            // STORM. Null or unmatched text gives NONE.
            return valueOf(str.toUpperCase());
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
}
