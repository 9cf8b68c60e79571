package com.example.vongolafamily.ability.inherited.rain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import org.junit.jupiter.api.Test;

/** Inherited Rain with the longsword: G opens the stance wheel, pointing picks a stance, V casts the selected stance. */
class InheritedRainStanceKeysTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @Test
    void theWheelPicksTheStanceThatVCasts() {
        Game.run("tick 2", "/flame set Rain", "/vongola setInheritance Rain true",
                "equip ring vongolafamily:inherited_rain_ring", "hold vongolafamily:inherited_rain_longsword");
        // The second wedge clockwise from the top of the wheel (screen centre 213,120).
        String out = Game.say(G, "click @252,74", "tick");
        assertTrue(out.contains("Rain Stance: Rolling Rain"), out);
        assertEquals(InheritedRainStance.ROLLING_RAIN, InheritedRainStanceManager.getSelectedStance(Game.player()));
        assertFalse(Game.data().m_128441_("vongolafamily_rolling_rain_cooldown_end"));
        Game.run(V, "tick 2");
        assertTrue(Game.data().m_128454_("vongolafamily_rolling_rain_cooldown_end") > 0);
    }
}
