/*
 * Byte codes for the categories HyperIntuitionHandler sends for each entity.
 */
package com.example.vongolafamily.ability.inherited.sky;

public final class HyperIntuitionType {
    private HyperIntuitionType() {
    }

    public static final byte PASSIVE = 0;
    public static final byte PLAYER = 1;
    public static final byte HOSTILE = 2;
}
