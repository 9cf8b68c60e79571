/*
 * Checks the five Mist items, each held by a Mist heir who wears the inherited Mist ring. fresh
 * clears mobs within 64 blocks, the card and mirror cooldowns and the stored Mist keys, sets the
 * inheritance flag, then sets the flame, equips the ring and holds the item, in that order. Tests
 * check results through stored data keys, entity counts near the player and the action-bar text
 * from Game.say. Several tests rely on hold lengths: a 25-tick threshold for the trident, and
 * 30-tick holds for the scythe.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.mist.CartaIllusoriaEntity;
import com.example.vongolafamily.entity.mist.PhantomBarrierMirrorEntity;
import com.example.vongolafamily.entity.mist.ScytheSlashWaveEntity;
import com.example.vongolafamily.item.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** The Mist constructs: Rokudo Trident, Daemon War Scythe, Dual Mist Daggers, Carta Illusoria, Phantom Barrier Mirror. */
class MistWeaponsTest {

    /** A Mist heir wearing the inherited Mist ring, holding the item, with no mobs, cooldowns or Mist keys left. */
    private static ServerPlayer fresh(String item) {
        ServerPlayer p = Game.player();
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(64), e -> e != p).forEach(Entity::m_146870_);
        // Clears the item cooldowns on the card deck and the mirror, the two items here that are
        // checked through cooldowns.
        List.of(ModItems.CARTA_ILLUSORIA, ModItems.PHANTOM_BARRIER_MIRROR).forEach(o -> p.m_36335_().m_41527_(o.get()));
        CompoundTag data = Game.data();
        // Removes the trident's cooldown end, the scythe's last slash time and the thrown-card
        // count, so no earlier use carries over.
        List.of(RokudoTridentItem.DOMAIN_COOLDOWN_END_TAG, DaemonWarScytheItem.LAST_SLASH_TIME_TAG,
                "vongolafamily_carta_cards_thrown").forEach(data::m_128473_);
        data.m_128379_("vongolafamily_mist_inherited", true);
        Game.unequipAll();
        Game.run("tick", "/flame set mist", "equip ring vongolafamily:inherited_mist_ring", "hold vongolafamily:" + item);
        return p;
    }

    private static <T extends Entity> List<T> near(ServerPlayer p, Class<T> type) {
        return p.f_19853_.m_45976_(type, p.m_20191_().m_82400_(64));
    }

    @Test
    void theTridentCastsTheDomainOnceAHoldThenCoolsDown() {
        ServerPlayer p = fresh("rokudo_trident");
        Game.run("use 20");
        // A 20-tick hold stops short of the 25 ticks needed, so no cooldown end is stored.
        assertFalse(Game.data().m_128441_(RokudoTridentItem.DOMAIN_COOLDOWN_END_TAG), "25 ticks are needed");

        Game.run("use 30");
        long left = Game.data().m_128454_(RokudoTridentItem.DOMAIN_COOLDOWN_END_TAG) - p.f_19853_.m_46467_();
        // The cooldown is 2400 ticks (2m 0s at 20 ticks per second). It is stamped when the cast
        // fires during the 30-tick hold, so a few ticks have passed by now, leaving slightly under
        // 2400.
        assertTrue(left > 2390 && left < 2400, "cast while held: " + left);
        assertTrue(p.m_21205_().m_150930_(ModItems.ROKUDO_TRIDENT.get()), "the trident stays in hand");

        // A later 5-tick use reports the time left, rounded to 2m 0s.
        String out = Game.say("use 5");
        assertTrue(out.contains("[actionbar] Domain of the Underworld is on cooldown! 2m 0s remaining."), out);
    }

    @Test
    void theTridentNeedsTheMistFlame() {
        fresh("rokudo_trident");
        // The flame is changed to Cloud after the Mist setup, so the only missing condition is the
        // Mist flame.
        Game.run("/flame set cloud", "use 30");
        assertFalse(Game.data().m_128441_(RokudoTridentItem.DOMAIN_COOLDOWN_END_TAG));
    }

    @Test
    void theScytheSlashGrowsWithTheTimeSinceTheLast() {
        ServerPlayer p = fresh("daemon_war_scythe");
        assertEquals("", Game.say("use 20"), "a short hold does nothing");
        // With no last slash time stored, the first slash gets the full ×2.0.
        assertTrue(Game.say("use 30").contains("[actionbar] Daemon Slash ×2.0"), "the first slash is full");
        assertEquals(1, near(p, ScytheSlashWaveEntity.class).size());
        // An immediate second slash gets only ×1.0.
        assertTrue(Game.say("use 30").contains("[actionbar] Daemon Slash ×1.0"));

        // Setting the last slash 2500 ticks back gives ×1.4, between the immediate ×1.0 and the
        // first slash's ×2.0.
        Game.data().m_128356_(DaemonWarScytheItem.LAST_SLASH_TIME_TAG, p.f_19853_.m_46467_() - 2500);
        assertTrue(Game.say("use 30").contains("[actionbar] Daemon Slash ×1.4"));

        Game.unequipAll();
        // Removing the ring makes even a long hold silent.
        assertEquals("", Game.say("use 30"), "no slash without the ring");
    }

    @Test
    void daggerHitsMarkTargetsThatRightClickExecutes() {
        fresh("dual_mist_daggers");
        assertTrue(Game.say("use").contains("No active Phantom Cuts."));

        LivingEntity zombie = (LivingEntity) Game.spawn("minecraft:zombie", 2);
        Game.run("attack");
        // One attack stores one cut in the zombie's persistent data.
        assertEquals(1, zombie.getPersistentData().m_128451_("vongolafamily_phantom_cuts"));
        String out = Game.say("use");
        // The execution reports targets and cuts, then removes the cut key from the target.
        assertTrue(out.contains("Phantom Execution §7— §d1 targets §7/ §d1 cuts"), out);
        assertFalse(zombie.getPersistentData().m_128441_("vongolafamily_phantom_cuts"));
    }

    @Test
    void cardsAreThrownFourteenTimesThenTheDeckRecharges() {
        ServerPlayer p = fresh("carta_illusoria");
        // Fourteen throws with 10 ticks between them use up the deck.
        for (int i = 1; i <= 14; i++) {
            Game.run("use", "tick 10");
        }
        assertEquals(14, Game.data().m_128451_("vongolafamily_carta_cards_thrown"));
        assertTrue(near(p, CartaIllusoriaEntity.class).size() >= 1);

        String out = Game.say("use");
        assertTrue(out.contains("[actionbar] Carta Illusoria is recharging..."), out);
        // The fifteenth use reports recharging and resets the thrown count to zero.
        assertEquals(0, Game.data().m_128451_("vongolafamily_carta_cards_thrown"));
        Game.run("tick 290");
        // 290 ticks later the deck is still on cooldown, within the 300-tick recharge.
        assertTrue(p.m_36335_().m_41519_(ModItems.CARTA_ILLUSORIA.get()), "300 ticks of recharge");
    }

    @Test
    void theMirrorRaisesThreeMirrorsUntilReleased() {
        ServerPlayer p = fresh("phantom_barrier_mirror");
        Game.run("use 5");
        // Released at the end of the use: the three mirrors are still in the level's list, but removed.
        List<Entity> mirrors = p.f_19853_.getAllEntities().stream().filter(PhantomBarrierMirrorEntity.class::isInstance).toList();
        // The level still lists all three mirrors, so three were raised.
        assertEquals(3, mirrors.size(), "raised while held");
        assertTrue(mirrors.stream().allMatch(Entity::m_213877_), "dismissed on release");
    }
}
