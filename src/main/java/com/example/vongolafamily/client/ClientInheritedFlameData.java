/*
 * Client-side copy of the inherited flame amount: it starts full and is clamped to 0..MAX_FLAMES
 * on set. It is also offered as a rounded percentage; if MAX_FLAMES were 200, 75 flames would give
 * 38.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.ability.inherited.InheritedFlameHandler;

public class ClientInheritedFlameData {

    private static int flames = InheritedFlameHandler.MAX_FLAMES;

    public static void setFlames(int amount) {
        flames = Math.max(0, Math.min(amount, InheritedFlameHandler.MAX_FLAMES));
    }

    public static int getFlames() {
        return flames;
    }

    public static int getPercent() {
        return (int) Math.round(flames / (double) InheritedFlameHandler.MAX_FLAMES * 100.0);
    }
}
