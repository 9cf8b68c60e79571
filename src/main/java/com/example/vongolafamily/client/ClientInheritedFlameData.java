package com.example.vongolafamily.client;

public class ClientInheritedFlameData {

    /**
     * Starts full until the first update arrives.
     */
    private static int flames = 1000;

    public static void setFlames(int amount) {
        // Clamped to 0..1000, so getPercent stays within 0..100. For example, 1234 is stored as
        // 1000 and -5 as 0.
        flames = Math.max(0, Math.min(amount, 1000));
    }

    public static int getFlames() {
        return flames;
    }

    public static int getPercent() {
        return (int) Math.round(flames / 1000.0 * 100.0);
    }
}
