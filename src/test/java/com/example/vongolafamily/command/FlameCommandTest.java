/*
 * Checks /flame set and get against two copies of the flame: the one in the server player's
 * FlameCapability and the one in ClientFlameData. Both must match after each command.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.ClientFlameData;

import org.junit.jupiter.api.Test;

class FlameCommandTest {

    private static String serverFlame() {
        // Returns null when the player has no flame capability, which then fails the equality
        // checks.
        return Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).map(f -> f.getFlameType()).orElse(null);
    }

    @Test
    void setStoresTheProperNameSyncsAndReadsBack() {
        // The lower-case argument lightning is stored and shown as Lightning.
        String out = Game.say("/flame set lightning", "/flame get");
        assertEquals("Lightning", serverFlame());
        assertEquals("Lightning", ClientFlameData.getFlameType());
        assertTrue(out.contains("[feedback] Set Dev's Flame to Lightning."), out);
        assertTrue(out.contains("[feedback] Dev's Flame: Lightning"), out);

        // none clears the flame to an empty string on both sides, and get shows it as None.
        out = Game.say("/flame set none Dev", "/flame get Dev");
        assertEquals("", serverFlame());
        assertEquals("", ClientFlameData.getFlameType());
        assertTrue(out.contains("[feedback] Dev's Flame: None"), out);
    }

    @Test
    void anUnknownFlameIsRefusedAndChangesNothing() {
        // Mist is set first, so the refused command has a known value that it must leave as it is.
        Game.run("/flame set mist");
        String out = Game.say("/flame set thunder");
        assertTrue(out.contains("[failure] Unknown Flame type 'thunder'"), out);
        assertEquals("Mist", serverFlame());
        assertEquals("Mist", ClientFlameData.getFlameType());
    }
}
