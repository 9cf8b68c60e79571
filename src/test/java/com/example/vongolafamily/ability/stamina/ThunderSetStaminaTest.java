/*
 * Checks the stamina value in player data and in the HUD overlay as the Vongola Lightning moves
 * use it. Thunder Set fills stamina to a maximum set by the Hyper Will level, and holding the
 * primary key spends it on Electtrico Cornata after the tap window. Refused activations leave
 * stamina unchanged. The setup empties the head slot, unequips everything, sets Lightning and
 * Hyper Will level 5, so each test equips the ring and horns itself.
 */
package com.example.vongolafamily.ability.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.StaminaHudOverlay;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stamina as the Vongola Lightning moves use it: Thunder Set fills it, Electtrico Cornata spends it. */
class ThunderSetStaminaTest {

    /**
     * These are bare keybinding names; each use prefixes "key " to make a command.
     */
    private static final String PRIMARY = "key.vongolafamily.activate_ring_ability";
    private static final String SECONDARY = "key.vongolafamily.activate_secondary_ability";
    private static final String STAMINA = "vongolafamily_stamina";

    @BeforeEach
    void bareLightningUser() {
        Game.player().m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Game.unequipAll();
        Game.run("/flame set lightning", "/hyperwill setlevel 5", "tick");
    }

    @Test
    void thunderSetFillsStaminaAndCornataSpendsItEveryTick() {
        // Ring, horns put on by use, a G press, then the 12 ticks the Thunder Set needs to apply.
        Game.run("equip ring vongolafamily:vongola_ring_lightning", "hold vongolafamily:thunder_horns", "use",
                "key " + SECONDARY, "tick 12");
        // 100 plus 10 a Hyper Will level.
        assertEquals(150, Game.data().m_128451_(STAMINA));
        // The overlay's current and maximum values match the server's 150, so the fill has reached
        // the client.
        assertEquals(150, StaminaHudOverlay.getCur());
        assertEquals(150, StaminaHudOverlay.getMax());

        // The hold starts once the 6-tick tap window has passed, then costs 1 a tick.
        Game.run("key " + PRIMARY + " 20", "tick");
        // A 20-tick hold spends nothing during the 6 tap ticks and 1 a tick for the other 14: 150
        // minus 14 is 136.
        assertEquals(136, Game.data().m_128451_(STAMINA));
        assertEquals(136, StaminaHudOverlay.getCur());

        Game.data().m_128405_(STAMINA, 3);
        String out = Game.say("key " + PRIMARY + " 20", "tick");
        // Starting from 3, the same 20-tick hold stops at 0, not below, and reports being out of
        // stamina.
        assertEquals(0, Game.data().m_128451_(STAMINA));
        assertTrue(out.contains("Electtrico Cornata: out of stamina."), out);
    }

    @Test
    void aRefusedThunderSetFillsNoStamina() {
        Game.data().m_128405_(STAMINA, 50);
        // Without ring or horns the Thunder Set is refused, and stamina stays at the 50 set above.
        Game.run("key " + SECONDARY, "tick 12");
        assertEquals(50, Game.data().m_128451_(STAMINA), "no ring, no horns");

        Game.run("equip ring vongolafamily:vongola_ring_lightning", "hold vongolafamily:thunder_horns", "use",
                "key " + SECONDARY, "tick 12");
        // Stamina is reset to 50 after the first activation has filled it, so the refused second
        // press can be seen to leave it alone.
        Game.data().m_128405_(STAMINA, 50);
        String out = Game.say("key " + SECONDARY, "tick 12");
        assertTrue(out.contains("Thunder Set is already active."), out);
        assertEquals(50, Game.data().m_128451_(STAMINA));
    }

    @Test
    void cornataNeedsAVongolaLightningRing() {
        Game.data().m_128405_(STAMINA, 50);
        // Horns without the Lightning ring refuse Cornata before any stamina is spent.
        String out = Game.say("hold vongolafamily:thunder_horns", "use", "key " + PRIMARY + " 20", "tick");
        assertTrue(out.contains("Lightning Vongola Ring required."), out);
        assertEquals(50, Game.data().m_128451_(STAMINA));
    }
}
