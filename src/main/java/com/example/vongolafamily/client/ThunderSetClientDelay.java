package com.example.vongolafamily.client;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ActivateThunderSetPacket;

/**
 * Holds back the Thunder Set request while its sound plays. RingKeyInputHandler starts it on the
 * secondary tap with the Vongola Lightning ring and advances it once per client tick.
 */
public final class ThunderSetClientDelay {

    /**
     * Ticks left before the request is sent; 0 means nothing is pending.
     */
    private static int remainingTicks = 0;

    private ThunderSetClientDelay() {
    }

    /**
     * A second tap while a delay is pending starts it again, so only one request is sent.
     */
    public static void start(int ticks) {
        remainingTicks = ticks;
    }

    public static void clientTick() {
        if (remainingTicks <= 0) return;
        remainingTicks--;
        // Sent on the tick the count reaches 0: a start of 12 sends on the 12th tick after it.
        if (remainingTicks == 0) {
            ModMessages.sendToServer(new ActivateThunderSetPacket());
        }
    }
}
