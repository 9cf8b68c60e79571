/*
 * Plants large cooldown end values in persistent data, runs /resetabilitycooldowns with no target,
 * and checks that both read back as 0 along with the feedback line.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import org.junit.jupiter.api.Test;

class ResetAbilityCooldownsCommandTest {

    @Test
    void commandExistsAndClearsCooldowns() {
        Game.data().m_128356_("vongolafamily_inherited_hyper_cooldown_end", 999999L);
        Game.data().m_128356_("vongolafamily_ultimo_cooldown_end", 999999L);

        String out = Game.say("/resetabilitycooldowns");

        assertTrue(out.contains("[feedback] Your ability cooldowns have been reset."), out);
        assertEquals(0L, Game.data().m_128454_("vongolafamily_inherited_hyper_cooldown_end"));
        assertEquals(0L, Game.data().m_128454_("vongolafamily_ultimo_cooldown_end"));
    }
}
