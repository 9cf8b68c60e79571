/*
 * Checks the guidebook screen and the tooltips that read a stack's stored data. tooltip asks the
 * stack's item to add its lines for the player's level, then turns each line into plain text, so
 * the assertions compare wording and not styling. The box, handwraps and Tempesta Core tests write
 * values into a stack's data and read back the exact lines shown.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The guidebook's screen and the tooltips that read a stack's data. */
class GuidebookAndTooltipsTest {

    @BeforeAll
    static void start() {
        // Starts the game before any test runs, because tooltip needs the player's level.
        Game.player();
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, Game.player().f_19853_, lines, new TooltipFlag() {
        });
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void theGuidebookOpensItsScreenAndIsKept() {
        String out = Game.say("hold vongolafamily:vongola_guidebook", "use", "screen");
        // The screen command reports the class of the open screen; the next assertion shows the
        // book is not used up.
        assertTrue(out.contains("[screen] com.example.vongolafamily.client.screen.VongolaGuidebookScreen"), out);
        assertTrue(Game.player().m_21205_().m_150930_(ModItems.VONGOLA_GUIDEBOOK.get()));
        Launcher.client().m_91152_(null);
    }

    @Test
    void aBoxShowsItsOwnerByNameOrUuidOrAsUnclaimed() {
        ItemStack box = new ItemStack(ModItems.RAIN_VONGOLA_BOX.get());
        assertEquals(List.of("Owner: Unclaimed"), tooltip(box));
        UUID owner = UUID.randomUUID();
        // The Rain box reads the owner keys defined on SkyVongolaBoxItem, so both boxes share
        // these keys.
        box.m_41784_().m_128362_(SkyVongolaBoxItem.NBT_BOND_OWNER, owner);
        assertEquals(List.of("Owner: " + owner), tooltip(box));
        // A stored name wins over the UUID: with no owner the box shows Unclaimed, with only a
        // UUID it shows the UUID, and with both it shows the name.
        box.m_41784_().m_128359_(SkyVongolaBoxItem.NBT_OWNER_NAME, "Dev");
        assertEquals(List.of("Owner: Dev"), tooltip(box));
    }

    @Test
    void handwrapsAndCoreShowTheirCountersClamped() {
        ItemStack wraps = new ItemStack(ModItems.SACRED_HANDWRAPS.get());
        wraps.m_41784_().m_128405_("SunHostilesConquered", 45);
        // 45 is stored but 30 is shown, so the counter is clamped to its 30 maximum.
        assertEquals("Hostiles Conquered: 30 / 30", tooltip(wraps).get(0));

        ItemStack core = new ItemStack(ModItems.TEMPESTA_CORE.get());
        TempestaCoreItem.setCharge(core, 49);
        // Below 50 the core shows a blank line, the count and a flavour line.
        assertEquals(List.of("", "Storm Resonance: 49 / 50", "The core feeds upon the force of defeated enemies."), tooltip(core));
        TempestaCoreItem.addCharge(core, 10);
        // 49 + 10 = 59 is clamped to 50, and READY takes the place of the flavour line.
        assertEquals(List.of("", "Storm Resonance: 50 / 50", "READY"), tooltip(core));
    }
}
