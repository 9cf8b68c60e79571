/*
 * Checks /inheritedcells set and add against the VongolaInheritedSunCells float in persistent
 * data, including clamping and the one-decimal display.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import org.junit.jupiter.api.Test;

class InheritedCellsCommandTest {

    @Test
    void setAndAddStoreTheClampedPercent() {
        String out = Game.say("/inheritedcells set 42.37");
        // 42.37 is stored as given but shown rounded to one decimal place, as 42.4%.
        assertTrue(out.contains("[feedback] Inherited Sun Cells for Dev: 42.4%"), out);
        assertEquals(42.37F, Game.data().m_128457_("VongolaInheritedSunCells"), 1.0E-4F);

        // 42.37 + 80 clamps to 100, and 100 − 250.5 clamps to 0 rather than going negative.
        assertTrue(Game.say("/inheritedcells add 80").contains("Inherited Sun Cells for Dev: 100.0%"));
        assertTrue(Game.say("/inheritedcells add -250.5").contains("Inherited Sun Cells for Dev: 0.0%"));
        assertEquals(0.0F, Game.data().m_128457_("VongolaInheritedSunCells"));
        // set refuses values above 100.0 at parse time, whereas add clamps.
        assertTrue(Game.say("/inheritedcells set 100.5").contains("[failure] Double must not be more than 100.0"));
    }
}
