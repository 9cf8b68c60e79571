/*
 * Checks the Vongola Mist ring's six realms: G advances vongolafamily_mist_sel, and V opens the
 * realm it names. The tests show realm 0 as three clones, 1 as possessing a target, 2 as a tamed
 * wolf, 3 as stacked effects that block a second realm, and 4 as a borrowed flame that lasts a
 * minute. The setup removes the ring, other entities, five effects and every Mist data key, then
 * equips the ring with the Mist flame. open() writes a selection and presses V, and all() lists
 * world entities of one type.
 */
package com.example.vongolafamily.ability.mist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.PlayerCloneEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Vongola Mist ring: G cycles the six realms, V opens the selected one. */
class MistSixPathsTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void mistUserWithRing() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        // One tick after emptying the ring lets the server react to its loss before the world is
        // cleared.
        Game.run("tick");
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // These are the effects the realm tests look for, removed so each one found later comes
        // from the realm just opened.
        for (var effect : List.of(MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19606_, MobEffects.f_19617_, MobEffects.f_19605_)) {
            p.m_21195_(effect);
        }
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_20256_(Vec3.f_82478_);
        CompoundTag data = Game.data();
        for (String key : data.m_128431_().toArray(new String[0])) {
            // Keys are copied to an array before removal, so the tag is not changed while its key
            // set is being walked.
            if (key.startsWith("vongolafamily_mist") || key.equals("vongolafamily_mode_switch_lock")) data.m_128473_(key);
        }
        Game.run("/flame set mist", "equip ring vongolafamily:vongola_ring_mist", "tick");
    }

    /**
     * Writing the selection straight into player data skips cycling through G.
     */
    private static void open(int realm) {
        Game.data().m_128405_("vongolafamily_mist_sel", realm);
        Game.run(V, "tick");
    }

    /**
     * Every loaded entity is scanned, so a leftover from another test would be counted unless the
     * setup had cleared it.
     */
    private static List<Entity> all(Class<?> type) {
        return Game.player().f_19853_.getAllEntities().stream().filter(type::isInstance).toList();
    }

    @Test
    void gCyclesToTheNextRealm() {
        String out = Game.say(G, "tick");
        assertTrue(out.contains("Realm of Hungry Ghosts"), out);
        // The setup left no selection, read back as 0, so one G press moves it to 1, the Realm of
        // Hungry Ghosts.
        assertEquals(1, Game.data().m_128451_("vongolafamily_mist_sel"));
    }

    @Test
    void hellSplitsTheUserIntoThreeClonesThatEndWithoutTheRing() {
        open(0);
        // Realm 0 splits the user into exactly 3 clones.
        assertEquals(3, all(PlayerCloneEntity.class).size());

        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(Game.player(), "ring")) r.stack().m_41764_(0);
        // After the ring is emptied, 2 ticks are enough for every clone to end.
        Game.run("tick 2");
        assertEquals(0, all(PlayerCloneEntity.class).size());
    }

    @Test
    void hungryGhostsBorrowsTheTargetsStrength() {
        Game.data().m_128405_("vongolafamily_mist_sel", 1);
        String out = Game.say(V, "tick");
        // With no mob in range, possessing fails with a message.
        assertTrue(out.contains("No target to possess"), out);

        Game.spawn("zombie", 3);
        // With a zombie 3 blocks ahead the same press succeeds and grants the effects checked
        // below.
        Game.run(V, "tick");
        assertTrue(Game.player().m_21023_(MobEffects.f_19605_));
        assertTrue(Game.player().m_21023_(MobEffects.f_19617_) || Game.player().m_21023_(MobEffects.f_19600_));
    }

    @Test
    void beastsSummonsATamedMistHound() {
        open(2);
        List<Entity> wolves = all(Wolf.class);
        assertEquals(1, wolves.size());
        // The one wolf spawned is owned by the player.
        assertTrue(((Wolf) wolves.get(0)).m_21830_(Game.player()));
    }

    @Test
    void demonsAugmentsTheUserAndBlocksASecondRealm() {
        open(3);
        // Realm 3 grants three effects at once.
        assertTrue(Game.player().m_21023_(MobEffects.f_19600_));
        assertTrue(Game.player().m_21023_(MobEffects.f_19596_));
        assertTrue(Game.player().m_21023_(MobEffects.f_19606_));

        Game.data().m_128405_("vongolafamily_mist_sel", 0);
        // Switching the selection to 0 and waiting 10 ticks still gets a refusal, since realm 3
        // stays active.
        String out = Game.say("tick 10", V, "tick");
        assertTrue(out.contains("Mist realm already active"), out);
    }

    @Test
    void humansLendsAFalseFlameForAMinute() {
        open(4);
        String flame = Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null).getFlameType();
        // Realm 4 swaps the Mist flame for one of these four.
        assertTrue(List.of("Storm", "Rain", "Sun", "Lightning").contains(flame), flame);

        // 1201 ticks is one past 1200, a minute at 20 ticks a second, and the flame is back to
        // Mist.
        Game.run("tick 1201");
        assertEquals("Mist", Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null).getFlameType());
    }

    @Test
    void withoutTheVongolaMistRingNoRealmOpens() {
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(Game.player(), "ring")) r.stack().m_41764_(0);
        open(3);
        // Without the ring, opening realm 3 grants nothing.
        assertFalse(Game.player().m_21023_(MobEffects.f_19600_));
    }
}
