/*
 * Checks /tempestacore set, get, reset and testcyclone, reading the charge back with
 * TempestaCoreItem.getCharge. emptied() clears a player's item lists first, so the cores given
 * during a test are the only ones the command can find.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.TempestaCoreItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class TempestaCoreCommandTest {

    private static ServerPlayer emptied(ServerPlayer player) {
        // Clears every entry of the first list and slot 0 of the second, the two places where the
        // tests later put cores and read them back.
        player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
        return player;
    }

    @Test
    void setGetAndResetWorkOnTheFirstCoreInTheInventory() {
        ServerPlayer player = emptied(Game.player());
        // With no core at all, get fails with a message that names the player.
        assertTrue(Game.say("/tempestacore get").contains("[failure] Dev does not have a Tempesta Core."));

        // Two cores are given, and set must change only the first one, in slot 0, leaving the
        // second at 0.
        String out = Game.say("give vongolafamily:tempesta_core", "give vongolafamily:tempesta_core", "/tempestacore set 30", "/tempestacore get");
        assertTrue(out.contains("[feedback] Dev's Tempesta Core has been set to 30 / 50."), out);
        assertTrue(out.contains("[feedback] Dev's Tempesta Core: 30 / 50"), out);
        // When the target is the sender, no separate chat line is sent.
        assertFalse(out.contains("Your Tempesta Core"), "no second message to the sender itself: " + out);
        assertEquals(30, TempestaCoreItem.getCharge(player.m_150109_().f_35974_.get(0)));
        assertEquals(0, TempestaCoreItem.getCharge(player.m_150109_().f_35974_.get(1)));

        // 50 is the maximum: reaching it gives the fully charged message, and 51 fails at parsing.
        assertTrue(Game.say("/tempestacore set 50").contains("Dev's Tempesta Core is now fully charged."));
        assertTrue(Game.say("/tempestacore set 51").contains("[failure] Integer must not be more than 50"));
        assertTrue(Game.say("/tempestacore reset").contains("Dev's Tempesta Core has been reset."));
        assertEquals(0, TempestaCoreItem.getCharge(player.m_150109_().f_35974_.get(0)));
    }

    @Test
    void anotherPlayersOffhandCoreIsFoundAndThatPlayerIsTold() {
        ServerPlayer other = emptied(Launcher.login("Alt"));
        // The only core is the one in Alt's offhand, so the command's search must reach that slot.
        other.m_150109_().f_35976_.set(0, new ItemStack(ModItems.TEMPESTA_CORE.get()));
        String out = Game.say("/tempestacore set 20 Alt");
        assertTrue(out.contains("[feedback] Alt's Tempesta Core has been set to 20 / 50."), out);
        // Targeting another player sends that player a chat line as well as giving the sender
        // feedback.
        assertTrue(out.contains("[chat to Alt] Your Tempesta Core has been set to 20 / 50."), out);
        assertEquals(20, TempestaCoreItem.getCharge(other.m_21206_()));
    }

    @Test
    void testCycloneSpawnsTheStormCycloneAtTheSender() {
        ServerPlayer player = Game.player();
        String out = Game.say("/tempestacore testcyclone");
        assertTrue(out.contains("[feedback] Storm inheritance cyclone spawned."), out);
        // Searches the player's box, grown by 1 block, for the cyclone type; get(0) throws if none
        // spawned.
        Entity cyclone = player.f_19853_.m_6443_(Entity.class, player.m_20191_().m_82400_(1.0D),
                e -> e.m_6095_() == ModEntities.STORM_INHERITANCE_CYCLONE.get()).get(0);
        // The cyclone spawns exactly at the sender's position.
        assertEquals(player.m_20182_(), cyclone.m_20182_());
        cyclone.m_146870_();
    }
}
