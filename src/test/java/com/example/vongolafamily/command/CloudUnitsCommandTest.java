/*
 * Runs /vongola cloud set and add through Game.say, checking both the chat feedback and the
 * vongolafamily_cloud_units value in the player's persistent data.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class CloudUnitsCommandTest {

    @Test
    void setThenAddIsClampedAndReported() {
        String out = Game.say("/vongola cloud set 40");
        assertTrue(out.contains("[feedback] Cloud Units for Dev: 40/100"), out);
        assertEquals(40, Game.data().m_128451_("vongolafamily_cloud_units"));

        // 40 + 90 = 130 is clamped to the cap of 100 instead of being refused.
        out = Game.say("/vongola cloud add 90");
        assertTrue(out.contains("Cloud Units for Dev: 100/100"), out);

        // set with a value above 100 fails when the argument is parsed, so the stored 100 is left
        // as it was.
        out = Game.say("/vongola cloud set 101");
        assertTrue(out.contains("[failure] Integer must not be more than 100"), out);
        assertEquals(100, Game.data().m_128451_("vongolafamily_cloud_units"));
    }

    @Test
    void theNamedPlayerGetsTheUnits() {
        // A second player lets the optional trailing name target someone other than the sender.
        ServerPlayer other = Launcher.login("Alt");
        // 7, then adding 5, gives 12 in Alt's data, and no line mentions Dev, so the sender's own
        // units are not reported.
        String out = Game.say("/vongola cloud set 7 Alt", "/vongola cloud add 5 Alt");
        assertTrue(out.contains("[feedback] Cloud Units for Alt: 12/100"), out);
        assertEquals(12, other.getPersistentData().m_128451_("vongolafamily_cloud_units"));
        assertFalse(out.contains("for Dev"), out);
    }
}
