/*
 * Exercises families both through the menu key and through FamilySavedData directly. families
 * fetches the saved data for Dev's level, and leaveAnyFamily lets each test begin with Dev outside
 * a family. menu opens a tab and fills the name and passcode boxes, and otherBoss logs in a second
 * player three blocks along x and makes them boss of a new family. The tests then click buttons
 * and check the saved data, the client family data and the effects.
 */
package com.example.vongolafamily.family;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.family.client.ClientFamilyData;
import com.example.vongolafamily.family.common.Family;
import com.example.vongolafamily.family.data.FamilySavedData;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class FamilyTest {

    private static FamilySavedData families() {
        return FamilySavedData.get(Game.player().m_9236_());
    }

    private static void leaveAnyFamily() {
        // leaveFamily is called only when Dev has a family, so a test that starts with none skips
        // it.
        if (families().getPlayerFamily(Game.player().m_20148_()) != null) {
            families().leaveFamily(Game.player());
        }
    }

    /** Opens the family menu with its key and fills the name and passcode boxes. */
    private static void menu(String tab, String name, String passcode) {
        Game.run("key key.vongolafamily.open_family_menu", "click " + tab, "click Family Name", "type " + name,
                "click Passcode", "type " + passcode);
    }

    /** A second player, logged in next to Dev, who founds a family. */
    private static ServerPlayer otherBoss(String name, String family, String passcode) {
        ServerLevel level = Game.player().m_9236_();
        // nameUUIDFromBytes is deterministic, so the same name gives the same UUID every time.
        ServerPlayer other = new ServerPlayer(Launcher.server(), level,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        other.m_6021_(Game.player().m_20185_() + 3.0D, 64.0D, Game.player().m_20189_());
        Launcher.server().m_6846_().login(other);
        // Founding must succeed, otherwise the test stops here.
        assertTrue(families().createFamily(other, family, passcode));
        return other;
    }

    @Test
    void theMenuKeyFoundsAFamilyAndItsLeaveButtonEndsIt() {
        leaveAnyFamily();
        menu("Found Family", "Vongola", "secret");
        String out = Game.say("click §6Found Vongola Family§r");

        assertTrue(out.contains("Vongola Family [Vongola] has been founded! You are now the Boss."), out);
        Family family = families().getFamily("Vongola");
        assertTrue(family.isBoss(Game.player().m_20148_()));
        assertEquals("Vongola", ClientFamilyData.getClientFamily().getName());

        // Dev is the only member, so leaving removes the family as well as the membership.
        Game.run("key key.vongolafamily.open_family_menu", "click §cLeave Family§r", "tick");
        assertNull(families().getPlayerFamily(Game.player().m_20148_()));
        assertNull(families().getFamily("Vongola"));
    }

    @Test
    void joiningTakesTheRightPasscode() {
        leaveAnyFamily();
        otherBoss("Giotto", "Primo", "sky");
        // A wrong passcode leaves Dev outside, and the same steps with the right passcode then
        // join Primo.
        menu("Join Family", "Primo", "wrong");
        Game.run("click §aJoin with Passcode§r");
        assertNull(families().getPlayerFamily(Game.player().m_20148_()));

        menu("Join Family", "Primo", "sky");
        Game.run("click §aJoin with Passcode§r");
        assertEquals("Primo", families().getPlayerFamily(Game.player().m_20148_()).getName());
    }

    @Test
    void aFamilyMemberNearbyGivesRegenerationAndSpeed() {
        leaveAnyFamily();
        ServerPlayer boss = otherBoss("Alaude", "Cloud", "");
        // The boss founded Cloud with an empty passcode, and joining with the same empty passcode
        // must succeed.
        assertTrue(families().joinFamilyPasscode(Game.player(), "Cloud", ""));

        // After 20 ticks beside the boss, Dev has the two effects the test name gives and lacks a
        // third, and the boss has the first as well.
        Game.run("tick 20");
        assertTrue(Game.player().m_21023_(MobEffects.f_19605_));
        assertTrue(Game.player().m_21023_(MobEffects.f_19596_));
        assertFalse(Game.player().m_21023_(MobEffects.f_19606_));
        assertTrue(boss.m_21023_(MobEffects.f_19605_));
    }
}
