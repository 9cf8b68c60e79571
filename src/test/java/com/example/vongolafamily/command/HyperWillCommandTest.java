/*
 * Sets Hyper Will level and XP by command, then checks the persistent data keys, the get output
 * and the values that HyperWillHudOverlay received.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.HyperWillHudOverlay;

import org.junit.jupiter.api.Test;

class HyperWillCommandTest {

    @Test
    void setLevelAndXpWriteTheKeysSyncAndReadBack() {
        String out = Game.say("/hyperwill setlevel 4", "/hyperwill setxp 120 Dev", "/hyperwill get");
        assertEquals(4, Game.data().m_128451_("vongolafamily_hyper_level"));
        assertEquals(120, Game.data().m_128451_("vongolafamily_hyper_xp"));
        // setlevel writes the level under both vongolafamily_hyper_level and
        // vongolafamily_hyper_will_level.
        assertEquals(4, Game.data().m_128451_("vongolafamily_hyper_will_level"));
        assertTrue(out.contains("[feedback] Dev's Hyper Will: Level 4 | XP: 120/300"), out);
        assertEquals(4, HyperWillHudOverlay.getLevel());
        assertEquals(120, HyperWillHudOverlay.getXp());
        // At level 4 the XP needed is 300, the same figure the get line shows as 120/300.
        assertEquals(300, HyperWillHudOverlay.getNeed());
    }
}
