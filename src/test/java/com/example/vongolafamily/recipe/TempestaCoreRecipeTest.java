/*
 * Crafts the Tempesta Core from the 3x3 pattern and checks what the craft consumes and keeps, then
 * that a different ring, or a different item below the centre, matches no recipe and consumes
 * nothing.
 */
package com.example.vongolafamily.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The Tempesta Core recipe, read from the mod's data by the serializer its "type" names, crafted on a 3x3 grid. */
class TempestaCoreRecipeTest {

    /** Blaze powder corners, gunpowder above, redstone beside and a fire charge below the centre. */
    private static final String GRID = "craft blaze_powder gunpowder blaze_powder redstone %s redstone blaze_powder %s blaze_powder";

    private static int count(Item item) {
        return Game.player().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void theStormRingPatternMakesACoreAndKeepsTheRing() {
        Game.run("give blaze_powder 9", "give gunpowder 2", "give redstone 4", "give fire_charge 2",
                "give vongolafamily:vongola_ring_storm", "give vongolafamily:vongola_ring_rain");
        // One craft takes the four corner blaze powders but keeps the Storm ring: 9 blaze powder
        // falls to 5 and one Storm ring remains.
        String out = Game.say(GRID.formatted("vongolafamily:vongola_ring_storm", "fire_charge"));
        assertTrue(out.contains("[crafted] 1 vongolafamily:tempesta_core"), out);
        assertEquals(1, count(ModItems.TEMPESTA_CORE.get()));
        assertEquals(1, count(ModItems.STORM_VONGOLA_RING.get()));
        assertEquals(5, count(Items.f_42593_));

        assertTrue(Game.say(GRID.formatted("vongolafamily:vongola_ring_rain", "fire_charge")).contains("no recipe matches"), "another ring");
        assertTrue(Game.say(GRID.formatted("vongolafamily:vongola_ring_storm", "blaze_powder")).contains("no recipe matches"), "another item below");
        // The failed attempts consume nothing, so the counts from the first craft still hold.
        assertEquals(1, count(ModItems.TEMPESTA_CORE.get()));
        assertEquals(5, count(Items.f_42593_));
        assertEquals(1, count(Items.f_42613_));
    }
}
