/*
 * Plays a full two-player flow as console lines. Dev founds Vongola, Ann logs in and joins through
 * the menu, Ann sends a teleport request from far off, and Dev accepts it from the menu.
 */
package com.example.vongolafamily.family;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Dev and a second player, Ann, each at the console: Ann's lines run with `as Ann`. */
class FamilyTwoPlayersTest {

    @Test
    void annJoinsWithThePasscodeAndDevAcceptsHerTeleport() {
        Game.run("key key.vongolafamily.open_family_menu", "click Family Name", "type Vongola", "click Passcode", "type secret",
                "click §6Found Vongola Family§r", "login Ann");
        String out = Game.say("as Ann key key.vongolafamily.open_family_menu", "as Ann click Join Family", "as Ann click Family Name",
                "as Ann type Vongola", "as Ann click Passcode", "as Ann type secret", "as Ann click §aJoin with Passcode§r");
        assertTrue(out.contains("[chat] Welcome to the Vongola Family!"), out);

        out = Game.say("as Ann /tp 30.5 64 -12.5", "as Ann key key.vongolafamily.open_family_menu", "as Ann click §bTeleport§r");
        assertTrue(out.contains("[chat] Teleport request sent to family member Dev!"), out);
        // Ann is found by profile name in the server's player list, and orElseThrow fails the test
        // if she is missing.
        ServerPlayer ann = Launcher.server().m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals("Ann")).findFirst().orElseThrow();
        // Sending the request leaves Ann at x 30.5, and she moves only once Dev accepts.
        assertEquals(30.5D, ann.m_20185_());

        out = Game.say("key key.vongolafamily.open_family_menu", "click Accept TP: Ann");
        assertTrue(out.contains("[chat] Ann has teleported to you."), out);
        // Accepting puts Ann at Dev's x and z.
        assertEquals(Game.player().m_20185_(), ann.m_20185_());
        assertEquals(Game.player().m_20189_(), ann.m_20189_());
    }
}
