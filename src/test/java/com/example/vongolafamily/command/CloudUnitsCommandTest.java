package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import org.junit.jupiter.api.Test;

class CloudUnitsCommandTest {

    @Test
    void setThenAddIsClampedAndReported() {
        String out = Game.say("/vongola cloud set 40");
        assertTrue(out.contains("[feedback] Cloud Units for Dev: 40/100"), out);
        assertEquals(40, Game.data().m_128451_("vongolafamily_cloud_units"));

        out = Game.say("/vongola cloud add 90");
        assertTrue(out.contains("Cloud Units for Dev: 100/100"), out);
    }
}
