/*
 * Drives the family screen as Dev, while a second logged-in player, Alt, acts by handing packets
 * straight to their server handlers. fromAlt gathers console output while one packet is handled in
 * an incoming context that has Alt as sender. open puts the menu key in front of a list of console
 * lines. Before each test no screen is open, both players have been through leaveFamily, and both
 * stand at 0.5, 0.5, so the tests share only Alt's login.
 */
package com.example.vongolafamily.family.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.family.common.Family;
import com.example.vongolafamily.family.common.FamilyMember;
import com.example.vongolafamily.family.data.FamilySavedData;
import com.example.vongolafamily.family.network.PacketCreateFamily;
import com.example.vongolafamily.family.network.PacketJoinFamily;
import com.example.vongolafamily.family.network.PacketRespondTeleport;
import com.example.vongolafamily.family.network.PacketTeleportRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;
import standin.Launcher;

/** The family system driven through FamilyScreen (opened with J or the inventory's crest button) by Dev, and by the packets a second player's client sends. */
class FamilyScreenFlowTest {

    private static ServerPlayer alt;

    private static FamilySavedData families() {
        return FamilySavedData.get(Game.player().m_9236_());
    }

    /** A packet from Alt's client, handled on the server as the channel would. */
    private static <M> String fromAlt(M message, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        List<String> out = new ArrayList<>();
        Consumer<String> listener = out::add;
        // The listener is added only around the handler call and removed in finally, so later
        // output never reaches this list, even when the handler throws.
        Console.LISTENERS.add(listener);
        try {
            NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, alt);
            // The supplier returns the same context each time it is asked, the one built with Alt
            // as sender.
            handler.accept(message, () -> context);
        } finally {
            Console.LISTENERS.remove(listener);
        }
        return String.join("\n", out);
    }

    private static String open(String... lines) {
        // The key line comes first so every other line runs with the menu open.
        List<String> all = new ArrayList<>(List.of("key key.vongolafamily.open_family_menu"));
        all.addAll(List.of(lines));
        return Game.say(all.toArray(String[]::new));
    }

    private static void place(ServerPlayer player, double x, double z) {
        // Places the player at x, 64, z in the level the server call returns, with both angles 0.
        player.m_8999_(player.m_9236_().m_7654_().m_129783_(), x, 64.0, z, 0.0F, 0.0F);
    }

    @BeforeEach
    void nobodyInAFamily() {
        // alt is null only before the first test, and later tests keep the same player.
        if (alt == null) {
            alt = Launcher.login("Alt");
        }
        Launcher.client().m_91152_(null);
        families().leaveFamily(Game.player());
        families().leaveFamily(alt);
        place(Game.player(), 0.5, 0.5);
        place(alt, 0.5, 0.5);
    }

    @Test
    void foundingMakesTheFounderBossAndIsRefusedForBadOrTakenNames() {
        // Opened from the crest button beside the inventory this time.
        String out = Game.say("key key.inventory", "click #0", "click Family Name", "type Alpha Team", "click Passcode", "type pw",
                "click §6Found Vongola Family§r", "screen");
        assertTrue(out.contains("[chat] Vongola Family [Alpha Team] has been founded! You are now the Boss."), out);
        // Founding closes the screen, so the trailing screen line reports none.
        assertTrue(out.endsWith("[screen] none"), out);
        Family family = families().getPlayerFamily(Game.player().m_20148_());
        assertTrue(family.isBoss(Game.player().m_20148_()));
        assertEquals("Alpha Team", ClientFamilyData.getClientFamily().getName());
        out = open("screen");
        assertTrue(out.contains("\"Member Roster\"") && out.contains("\"§cLeave Family§r\""), out);

        // Names that differ only in case clash, so alpha team is refused while Alpha Team exists.
        assertTrue(fromAlt(new PacketCreateFamily("alpha team", ""), PacketCreateFamily::handle).contains("A Family with that name already exists!"));
        // Bad!Name fails the name check, and neither attempt leaves Alt in a family.
        assertTrue(fromAlt(new PacketCreateFamily("Bad!Name", ""), PacketCreateFamily::handle).contains("Invalid family name or passcode."));
        assertNull(families().getPlayerFamily(alt.m_20148_()));
    }

    @Test
    void joiningWithThePasscodeNeedsTheRightOne() {
        fromAlt(new PacketCreateFamily("Omerta", "secret"), PacketCreateFamily::handle);
        // The name is typed in lower case and still finds Omerta.
        String out = open("click Join Family", "click Family Name", "type omerta", "click Passcode", "type wrong", "click §aJoin with Passcode§r");
        assertTrue(out.contains("[chat] Incorrect passcode for Family [Omerta]!"), out);
        assertNull(ClientFamilyData.getClientFamily());

        out = open("click Join Family", "click Family Name", "type omerta", "click Passcode", "type secret", "click §aJoin with Passcode§r");
        assertTrue(out.contains("[chat] Welcome to the Omerta Family!"), out);
        Family family = families().getFamily("Omerta");
        assertEquals(FamilyMember.Rank.MEMBER, family.getMember(Game.player().m_20148_()).getRank());
        // Two members: Alt as founder and Dev.
        assertEquals(2, ClientFamilyData.getClientFamily().getMemberCount());
        assertTrue(open("screen").contains("\"§bTeleport§r\""));
    }

    @Test
    void theBossAnswersJoinRequestsOnTheRequestsTab() {
        Game.run("key key.vongolafamily.open_family_menu", "click Family Name", "type Decimo", "click §6Found Vongola Family§r");
        // With true, the packet raises a join request to the boss instead of joining, so the
        // "ignored" passcode does not decide the result.
        String out = fromAlt(new PacketJoinFamily("decimo", "ignored", true), PacketJoinFamily::handle);
        assertTrue(out.contains("[Vongola Alert] Alt requested to join your Family!"), out);
        assertFalse(families().getFamily("Decimo").hasMember(alt.m_20148_()));

        // The tab label counts the one pending request, and Deny both tells Alt and reports to
        // Dev.
        out = open("click Requests §c(1)§r", "click §cDeny§r", "click Close");
        assertTrue(out.contains("Your request to join [Decimo] was DENIED by the Boss."), out);
        assertTrue(out.contains("Denied join request from Alt"), out);
        assertFalse(families().getFamily("Decimo").hasMember(alt.m_20148_()));

        fromAlt(new PacketJoinFamily("Decimo", "", true), PacketJoinFamily::handle);
        out = open("click Requests §c(1)§r", "click §aAccept§r", "screen");
        assertTrue(out.contains("Alt has joined the Family!"), out);
        assertTrue(families().getFamily("Decimo").hasMember(alt.m_20148_()));
        // After Accept the tab label has no count, so the request row is gone without reopening
        // the screen.
        assertTrue(out.contains("\"Requests\""), "the row is gone at once: " + out);
    }

    @Test
    void teleportRequestsMoveTheRequesterToTheMemberWhoAccepts() {
        fromAlt(new PacketCreateFamily("Arcobaleno", ""), PacketCreateFamily::handle);
        Game.run("key key.vongolafamily.open_family_menu", "click Join Family", "click Family Name", "type Arcobaleno", "click §aJoin with Passcode§r");
        // Alt moves away so the teleports below can be checked against known coordinates.
        place(alt, 30.5, -12.5);

        String out = open("click §bTeleport§r");
        assertTrue(out.contains("Teleport request sent to family member Alt!"), out);
        // Dev asked to go to Alt, and Alt's accepting response moves Dev to Alt's 30.5, -12.5.
        assertTrue(fromAlt(new PacketRespondTeleport(Game.player().m_20148_(), true), PacketRespondTeleport::handle)
                .contains("Teleported to family member Alt!"));
        assertEquals(30.5, Game.player().m_20185_());
        assertEquals(-12.5, Game.player().m_20189_());

        place(alt, -40.5, 3.5);
        // Now Alt, moved to -40.5, 3.5, asks to come to Dev, who stands at Alt's old spot, so
        // accepting moves Alt back to 30.5, -12.5.
        fromAlt(new PacketTeleportRequest(Game.player().m_20148_()), PacketTeleportRequest::handle);
        out = open("click Accept TP: Alt", "screen");
        assertTrue(out.contains("Alt has teleported to you."), out);
        // The accepted request no longer appears on the screen.
        assertFalse(out.contains("Accept TP"), out);
        assertEquals(30.5, alt.m_20185_());
        assertEquals(-12.5, alt.m_20189_());
        // Dev's accept used up the request, so a second response from Alt finds none.
        assertTrue(fromAlt(new PacketRespondTeleport(Game.player().m_20148_(), true), PacketRespondTeleport::handle)
                .contains("No active teleport request from that player!"));
    }

    @Test
    void leavingPassesTheBossRankOnAndTheLastOneOutEndsTheFamily() {
        Game.run("key key.vongolafamily.open_family_menu", "click Family Name", "type Varia", "click §6Found Vongola Family§r");
        // Varia was founded with no passcode typed, and false joins Alt at once with an empty
        // passcode.
        fromAlt(new PacketJoinFamily("Varia", "", false), PacketJoinFamily::handle);

        // Dev, the boss, leaves, and the remaining member Alt becomes boss.
        String out = open("click §cLeave Family§r");
        assertTrue(out.contains("You have left the Varia Family."), out);
        assertTrue(out.contains("The previous Boss left. You are now the new Boss of [Varia]!"), out);
        assertNull(ClientFamilyData.getClientFamily());
        assertTrue(families().getFamily("Varia").isBoss(alt.m_20148_()));

        // Alt is the last member, so leaving removes Varia.
        families().leaveFamily(alt);
        assertNull(families().getFamily("Varia"));
    }
}
