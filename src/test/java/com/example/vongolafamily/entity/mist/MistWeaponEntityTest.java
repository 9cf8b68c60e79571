/*
 * Tests three mist weapons in a live world: the scythe's slash wave, the Carta Illusoria card
 * (thrown or left as a mine) and the Phantom Barrier mirrors. Before each test the reset clears
 * entities and removes any barrier. It also sets the mirror item's entry to 0 and puts the player
 * at a fixed spot and facing. Each test uses Game commands such as hold, use and tick, then reads
 * villager health, effects and the states the entities report.
 */
package com.example.vongolafamily.entity.mist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.ability.inherited.mist.PhantomBarrierHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The scythe's slash wave, the Carta Illusoria card and the Phantom Barrier mirrors. */
class MistWeaponEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // The reset calls this with false. The mirror test calls it with true and expects the
        // mirrors gone at once.
        PhantomBarrierHandler.removeBarrier(p, false);
        p.m_36335_().m_41524_(com.example.vongolafamily.item.ModItems.PHANTOM_BARRIER_MIRROR.get(), 0);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        // Zeroing f_19859_ and f_19860_ too keeps an earlier test's facing, such as the mine
        // test's 70, out of the next throw.
        p.f_19859_ = 0;
        p.f_19860_ = 0;
        p.m_21153_(20);
        Game.run("tick");
    }

    private static <T extends Entity> List<T> all(Class<T> type) {
        return Game.player().f_19853_.getAllEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(Entity::m_6084_).toList();
    }

    private static LivingEntity villager(int distance) {
        return (LivingEntity) Game.spawn("villager", distance);
    }

    @Test
    void theScytheReleasesAWaveThatCutsThroughEveryMobOnItsPath() {
        Game.data().m_128379_("vongolafamily_mist_inherited", true);
        // The inherited mist flag, the mist flame, the inherited ring and the held scythe are all
        // in place before use.
        Game.run("/flame set mist", "equip ring vongolafamily:inherited_mist_ring", "hold vongolafamily:daemon_war_scythe");
        LivingEntity near = villager(4);
        LivingEntity far = villager(8);
        // The 18 ticks after use match the wave's life. By then both villagers, 4 and 8 blocks
        // out, must be dead.
        Game.run("use 30", "tick 18");
        assertFalse(near.m_6084_(), "10 x 2.0 on the first slash");
        assertFalse(far.m_6084_());
        assertEquals(20F, Game.player().m_21223_());
        assertTrue(all(ScytheSlashWaveEntity.class).isEmpty(), "gone after its 18 ticks");
    }

    @Test
    void aThrownCardBurstsOnTheMobItHits() {
        LivingEntity mob = villager(5);
        Game.run("hold vongolafamily:carta_illusoria", "use", "tick 5");
        // 20 - 14 = 6 damage from the card's burst, which also applies an effect.
        assertEquals(14F, mob.m_21223_(), 0.01F);
        assertNotNull(mob.m_21124_(MobEffects.f_19610_));
    }

    @Test
    void aCardOnTheGroundBecomesAMineThatPopsOnContactSparingItsOwner() {
        ServerPlayer p = Game.player();
        // 70 is set on both fields so the card lands near the player and becomes a mine.
        p.m_146926_(70);
        p.f_19860_ = 70;
        Game.run("hold vongolafamily:carta_illusoria", "use", "tick 5");
        CartaIllusoriaEntity card = all(CartaIllusoriaEntity.class).get(0);
        assertTrue(card.isMine());
        Game.run("tick 20");
        assertFalse(card.isDetonating(), "its owner nearby does not trigger it");

        Mob mob = (Mob) Game.spawn("villager", 9);
        // The villager is moved onto the card's exact position, so contact happens on the next
        // tick.
        mob.m_6034_(card.m_20185_(), card.m_20186_(), card.m_20189_());
        Game.run("tick");
        assertTrue(card.isDetonating());
        assertEquals(14F, mob.m_21223_(), 0.01F);
        assertEquals(20F, p.m_21223_());
        Game.run("tick 5");
        assertTrue(card.m_213877_());
    }

    @Test
    void mirrorsOrbitTheirOwnerAndShatterOnAHitItTakesInstead() {
        ServerPlayer p = Game.player();
        PhantomBarrierHandler.createBarrier(p);
        Game.run("tick 10");
        List<PhantomBarrierMirrorEntity> mirrors = all(PhantomBarrierMirrorEntity.class);
        assertEquals(3, mirrors.size());
        for (PhantomBarrierMirrorEntity m : mirrors) {
            // Each mirror must sit 1.75 blocks from the player in the horizontal plane, measured
            // with hypot over the x and z differences.
            assertEquals(1.75, Math.hypot(m.m_20185_() - p.m_20185_(), m.m_20189_() - p.m_20189_()), 1e-6);
        }

        Mob zombie = (Mob) Game.spawn("zombie", 2);
        // The mirrors take the zombie's hit: the player's health stays 20 and all three start
        // shattering. Seven ticks later all of them are gone.
        zombie.m_7327_(p);
        assertEquals(20F, p.m_21223_());
        assertTrue(mirrors.stream().allMatch(PhantomBarrierMirrorEntity::isShattering));
        Game.run("tick 7");
        assertTrue(mirrors.stream().allMatch(Entity::m_213877_));

        PhantomBarrierHandler.createBarrier(p);
        Game.run("tick");
        PhantomBarrierHandler.removeBarrier(p, true);
        assertTrue(all(PhantomBarrierMirrorEntity.class).isEmpty(), "dismissed at once");
    }
}
