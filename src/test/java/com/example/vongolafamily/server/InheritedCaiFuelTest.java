/*
 * Checks the Inherited Storm C.A.I. fuel tanks kept in the player data: a shot lowers the Storm
 * tank on the server and in the HUD copy, tanks refill over time, and refilling stops without the
 * inherited ring. Setup clears the initialized key so the tanks are set up again.
 */
package com.example.vongolafamily.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.client.InheritedCaiClientData;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class InheritedCaiFuelTest {

    private static final String STORM = "vongolafamily_inherited_cai_fuel_storm";
    private static final String RAIN = "vongolafamily_inherited_cai_fuel_rain";

    private static CompoundTag stormInheritor() {
        Game.unequipAll();
        CompoundTag data = Game.data();
        data.m_128473_("vongolafamily_inherited_cai_initialized");
        Game.run("/flame set storm", "/vongola setInheritance storm true", "equip ring vongolafamily:inherited_storm_ring");
        return data;
    }

    @Test
    void aShotSpendsStormFuelAndTheTanksRefillWhileTheCaiIsUsable() {
        CompoundTag data = stormInheritor();
        // A tap: the shot goes out when the client sees the key up again.
        Game.run("key key.vongolafamily.activate_ring_ability", "tick");
        assertEquals(92, data.m_128451_(STORM));
        assertEquals(92, InheritedCaiClientData.getFuel(CaiFuelType.STORM), "the HUD's copy");

        data.m_128405_(RAIN, 50);
        Game.run("tick 140");
        // The selected tank gains 1 every 20 ticks, the others 1 every 7.
        assertEquals(99, data.m_128451_(STORM));
        // Over 140 ticks that is 7 for the selected Storm tank, 92 to 99, and 20 for Rain, 50 to
        // 70.
        assertEquals(70, data.m_128451_(RAIN));
    }

    @Test
    void nothingRefillsWithoutTheInheritedStormRing() {
        CompoundTag data = stormInheritor();
        data.m_128405_(STORM, 40);
        Game.unequipAll();
        Game.run("tick 40");
        assertEquals(40, data.m_128451_(STORM));
    }
}
