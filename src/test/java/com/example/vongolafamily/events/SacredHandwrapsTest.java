/*
 * Checks the Sun handwraps: the Sun trial counter stored on the worn Sacred Handwraps, the punch
 * damage of both kinds of wraps, weapons kept out of the main hand, and wraps coming back after a
 * logout. worn() reads the stack from the Curios slots or gives null. wear() sets the Sun
 * inheritance flag and equips the ring and wraps, failing on any "[failure]" line. target() spawns
 * a mob 2 blocks ahead at a chosen health.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

class SacredHandwrapsTest {

    private static ItemStack worn(Item item) {
        return CuriosApi.getCuriosHelper().findFirstCurio(Game.player(), item)
                .map(result -> result.stack()).orElse(null);
    }

    /** Sacred Handwraps are worn with the Vongola Sun ring; True Handwraps by a Sun heir. */
    private static void wear(boolean trueWraps) {
        Game.data().m_128379_("vongolafamily_sun_inherited", trueWraps);
        assertTrue(Game.run("/flame set sun", "equip ring vongolafamily:vongola_ring_sun",
                "equip gloves vongolafamily:" + (trueWraps ? "true_handwraps" : "sacred_handwraps")).stream()
                .noneMatch(line -> line.startsWith("[failure]")));
    }

    private static int carried(Item item) {
        int count = 0;
        // Counts slots holding the item, not the number of items.
        for (int slot = 0; slot < Game.player().m_150109_().m_6643_(); slot++) {
            count += Game.player().m_150109_().m_8020_(slot).m_150930_(item) ? 1 : 0;
        }
        return count;
    }

    private static LivingEntity target(String type, float health) {
        LivingEntity target = (LivingEntity) Game.spawn(type, 2);
        target.m_21153_(health);
        return target;
    }

    @Test
    void theThirtiethHostilePunchedDownStartsTheSunInheritance() {
        Rituals.freshAt(50.5, 50.5);
        wear(false);
        // The counter sits in the worn stack's tag, and at 29 the next hostile brought down is the
        // thirtieth.
        worn(ModItems.SACRED_HANDWRAPS.get()).m_41784_().m_128405_("SunHostilesConquered", 29);
        LivingEntity zombie = target("minecraft:zombie", 5.0F);

        // The first ten Sacred punches deal nothing, so the zombie is still at 5 afterwards.
        for (int i = 0; i < 10; i++) {
            Game.run("attack");
        }
        assertEquals(5.0F, zombie.m_21223_());
        // The eleventh punch deals 6 and kills the 5-health zombie, making it the thirtieth; the
        // trial completes and the player is in the chamber within that same attack.
        String out = Game.say("attack");

        assertTrue(zombie.m_21224_());
        assertTrue(out.contains("The Sacred Handwraps resonate with the Sun Flame. Your trial is complete!"), out);
        assertTrue(Rituals.inChamber());
    }

    @Test
    void sacredPunchesStayHarmlessTenTimesThenDealSix() {
        Rituals.freshAt(50.5, 60.5);
        wear(false);
        LivingEntity villager = target("minecraft:villager", 20.0F);
        for (int i = 0; i < 10; i++) {
            Game.run("attack", "tick 11");
        }
        assertEquals(20.0F, villager.m_21223_());
        Game.run("attack");
        // The eleventh punch deals 6: 20 to 14.
        assertEquals(14.0F, villager.m_21223_());
    }

    @Test
    void trueHandwrapsHitForSixAtOnce() {
        Rituals.freshAt(50.5, 70.5);
        wear(true);
        LivingEntity villager = target("minecraft:villager", 20.0F);
        Game.run("attack");
        // True Handwraps skip the harmless punches, so the first one already takes 20 to 14.
        assertEquals(14.0F, villager.m_21223_());
    }

    @Test
    void wrapsPutWeaponsAwayAndStopArmedAttacks() {
        ServerPlayer player = Rituals.freshAt(50.5, 80.5);
        wear(true);
        // Holding a sword with the wraps on empties the main hand within a tick, and the sword
        // stays in the inventory.
        Game.run("hold minecraft:iron_sword", "tick");
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(1, carried(net.minecraft.world.item.Items.f_42383_));

        // A punch with another item held, here a golden apple, leaves the villager unhurt.
        Game.run("hold minecraft:golden_apple");
        LivingEntity villager = target("minecraft:villager", 20.0F);
        Game.run("attack");
        assertEquals(20.0F, villager.m_21223_());
    }

    @Test
    void wrapsLostAtLogoutAreRestoredAfterLogin() {
        ServerPlayer player = Rituals.freshAt(50.5, 90.5);
        wear(false);
        worn(ModItems.SACRED_HANDWRAPS.get()).m_41784_().m_128405_("SunHostilesConquered", 12);
        // Posting the events directly runs the logout and login handlers on the same player
        // object, with the wraps taken off in between.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        Game.unequipAll();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        // The wraps return between 38 and 40 ticks after login, still carrying the counter of 12
        // set before logout.
        Game.run("tick 38");
        assertEquals(null, worn(ModItems.SACRED_HANDWRAPS.get()));
        Game.run("tick 2");
        assertEquals(12, worn(ModItems.SACRED_HANDWRAPS.get()).m_41783_().m_128451_("SunHostilesConquered"));
    }

    @Test
    void aRelogKeepsTheWornWrapsAndTheFlameAndTheBackupIsThenDropped() {
        // A second player logs in, equips the Sun ring and wraps, then logs out and back in
        // through the test commands.
        Game.run("login Ann", "as Ann /flame set sun", "as Ann equip ring vongolafamily:vongola_ring_sun",
                "as Ann equip gloves vongolafamily:sacred_handwraps", "logout Ann", "login Ann");
        String out = Game.say("as Ann state", "as Ann tick 40", "as Ann state");
        assertTrue(out.contains("gloves:[{id:\"vongolafamily:sacred_handwraps\",Count:1,Slot:0}]"), out);
        assertTrue(out.contains("FlameType:\"Sun\""), out);
        // Right after the relog the backup key is still in the state; after 40 ticks it is gone
        // while the worn wraps remain.
        assertTrue(out.contains("vongolafamily_sacred_handwraps_logout_backup"), out);
        String after = out.substring(out.lastIndexOf("[state]"));
        assertTrue(!after.contains("vongolafamily_sacred_handwraps_logout_backup") && after.contains("gloves:[{id:\"vongolafamily:sacred_handwraps\""), after);
    }

    @Test
    void wrapsCarriedInTheInventoryAreWornInsteadOfTheBackup() {
        ServerPlayer player = Rituals.freshAt(50.5, 100.5);
        wear(false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        Game.unequipAll();
        // The pair given to the inventory before login ends up worn, leaving none carried.
        Game.run("give vongolafamily:sacred_handwraps");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        Game.run("tick 40");
        assertTrue(worn(ModItems.SACRED_HANDWRAPS.get()) != null);
        assertEquals(0, carried(ModItems.SACRED_HANDWRAPS.get()));
    }
}
