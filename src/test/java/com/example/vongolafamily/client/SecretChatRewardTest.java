/*
 * Sends chat lines through Game and adds up the Mare ring blanks across the player's inventory, to
 * confirm that the phrase pays out once and that a repeat is refused.
 */
package com.example.vongolafamily.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

/** The chat phrase (any case and spacing) gives one blank Mare ring, once per player. */
class SecretChatRewardTest {

    /**
     * Totals the matching stacks over every slot the inventory reports, so the reward is found in
     * whichever slot it lands.
     */
    private static int blanks() {
        Inventory inventory = Game.player().m_150109_();
        int count = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(ModItems.MARE_RING_BLANK.get())) count += inventory.m_8020_(slot).m_41613_();
        }
        return count;
    }

    @Test
    void thePhraseGivesOneBlankMareRingOnlyOnce() {
        // Without the closing exclamation mark the phrase earns nothing, while the odd case and
        // spacing in the next line still match.
        Game.run("say with this sacred treasure I summon");
        assertEquals(0, blanks());

        String out = Game.say("say   With  this Sacred treasure I SUMMON!  ");
        assertTrue(out.contains("Have a free Mare Ring Blank on me."), out);
        assertEquals(1, blanks());

        // A second match gets a refusal line, and the count stays at 1.
        out = Game.say("say with this sacred treasure i summon!");
        assertTrue(out.contains("Nice try, but you only get 1 this time bub"), out);
        assertEquals(1, blanks());
    }
}
