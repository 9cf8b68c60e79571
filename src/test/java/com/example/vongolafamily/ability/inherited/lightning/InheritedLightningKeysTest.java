/*
 * Exercises the inherited Lightning ring. G starts a timed transformation into the Thunder Set
 * and, pressed again, ends it on a cooldown. V arms a delayed follow-up strike. The tests also
 * cover the set's stats and punch, its one-time reflex, the ring's passive effects and the bolt
 * the set draws. Each test starts from the same reset: no rings, no other entities, a fixed spot
 * and facing, an empty main hand, three effects removed and every set key cleared. The player then
 * gets the Lightning flame, inheritance and ring. startSet presses G and waits out the
 * transformation for tests that need the set active.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Inherited Lightning: G toggles the Thunder Set, V arms Thunder Follows Lightning; the set's kit, reflex, passive and rod. */
class InheritedLightningKeysTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";
    /**
     * True only once the transformation has finished; tests read it to tell the set being worn
     * apart from the set still transforming.
     */
    private static final String ACTIVE = "vongolafamily_inherited_thunder_set_active";

    @BeforeEach
    void lightningHeirWithoutSet() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        // V and the bare-fist test both need an empty main hand, so an item held from an earlier
        // test is cleared.
        p.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        p.m_21153_(20);
        // These are the three effects the passive test expects back, so removing them lets that
        // test see the ring apply them.
        for (var effect : List.of(MobEffects.f_19600_, MobEffects.f_19606_, MobEffects.f_19596_)) p.m_21195_(effect);
        // Clearing the active, transforming and armed flags, both cooldown ends and the reflex and
        // health-gain times starts every test with the set off and nothing on cooldown.
        for (String k : List.of(ACTIVE, InheritedThunderSetLogic.COOLDOWN_END_KEY,
                "vongolafamily_inherited_thunder_set_transforming", "vongolafamily_thunder_follows_lightning_armed",
                "vongolafamily_thunder_follows_lightning_cooldown", "vongolafamily_inherited_lightning_reflex_cooldown",
                "vongolafamily_inherited_lightning_last_health_gain")) {
            Game.data().m_128473_(k);
        }
        Game.run("sneak off", "/flame set Lightning", "/vongola setInheritance Lightning true",
                "equip ring vongolafamily:inherited_lightning_ring", "tick 2");
    }

    /** G, then the 62-tick transformation. */
    private static void startSet() {
        // 63 ticks is one more than the 62 the transformation takes, so the flag is already set
        // when it is checked.
        Game.run(G, "tick 63");
        assertTrue(Game.data().m_128471_(ACTIVE));
    }

    @Test
    void gTransformsIntoTheSetAndAgainEndsItOnCooldown() {
        // World time before the press, used as the base for the expected end tick.
        long start = Game.player().f_19853_.m_46467_();
        // After 60 of the 62 ticks the set is not active yet; the next 3 ticks carry it past 62.
        Game.run(G, "tick 60");
        assertFalse(Game.data().m_128471_(ACTIVE));
        Game.run("tick 3");
        assertTrue(Game.data().m_128471_(ACTIVE));
        // End tick = start + 62 + 6000; for example, a start of 1000 gives 7062, checked within 2.
        assertEquals(start + 62 + 6000, Game.data().m_128454_(InheritedThunderSetLogic.END_TICK_KEY), 2);

        // G while the set is active ends it at once instead of transforming again.
        Game.run(G, "tick 2");
        assertFalse(Game.data().m_128471_(ACTIVE));
        // The next press meets the cooldown that ending the set started, shown in seconds.
        String out = Game.say(G, "tick 2");
        assertTrue(out.contains("Inherited Thunder Set: 120s"), out);
    }

    @Test
    void vArmsThunderFollowsLightningWhichStrikesFourteenTicksAfterAHit() {
        // Before the set is active, V is refused.
        String out = Game.say(V, "tick 2");
        assertTrue(out.contains("Thunder Set must be active."), out);
        startSet();
        // Holding the bamboo sword blocks arming, so the hand is emptied before the next press.
        out = Game.say("hold vongolafamily:bamboo_sword", V, "tick 2");
        assertTrue(out.contains("requires an empty hand"), out);

        Game.player().m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Game.run(V, "tick 2");
        assertTrue(Game.data().m_128471_("vongolafamily_thunder_follows_lightning_armed"));
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 2);
        // Set to 100 so the zombie outlives both the punch and the strike and the second drop can
        // be measured.
        zombie.m_21153_(100);
        Game.run("attack");
        // The hit consumes the armed flag, so one V press gives exactly one follow-up.
        assertFalse(Game.data().m_128471_("vongolafamily_thunder_follows_lightning_armed"));
        float afterHit = zombie.m_21223_();
        // Nothing has landed 12 ticks after the hit, but something has by 15, which brackets the
        // 14-tick delay.
        Game.run("tick 12");
        assertEquals(afterHit, zombie.m_21223_());
        Game.run("tick 3");
        assertTrue(zombie.m_21223_() < afterHit, "follow-up strike: " + afterHit + " -> " + zombie.m_21223_());
    }

    @Test
    void theSetArmsThePlayerAndMakesBareFistsHitForTen() {
        startSet();
        ServerPlayer p = Game.player();
        // With the set on, f_22284_ reads 20 and f_22285_ reads 8.
        assertEquals(20.0, p.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(8.0, p.m_21133_(Attributes.f_22285_), 1e-6);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 2);
        Game.run("attack");
        // 20 minus what remains must be 10, within half a point.
        assertEquals(10.0F, 20.0F - zombie.m_21223_(), 0.5F);
        // An upward speed above 0.3 shows that the punch also launches the mob.
        assertTrue(zombie.m_20184_().f_82480_ > 0.3, "launched: " + zombie.m_20184_());
    }

    @Test
    void reflexCancelsAMobHitAndStepsBehindTheMobOncePerCooldown() {
        startSet();
        ServerPlayer p = Game.player();
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 3);
        float health = p.m_21223_();
        // The first hit with the set on is fully cancelled and leaves the player about 1.5 blocks
        // from the zombie.
        p.m_6469_(DamageSource.m_19370_(zombie), 4.0F);
        assertEquals(health, p.m_21223_());
        assertEquals(1.5, p.m_20270_(zombie), 0.3, "stepped next to the zombie");

        // Zeroing f_19802_ lets a second hit be processed straight away; with the reflex now on
        // cooldown, that hit lands.
        p.f_19802_ = 0;
        p.m_6469_(DamageSource.m_19370_(zombie), 4.0F);
        assertTrue(p.m_21223_() < health, "second hit lands");
    }

    @Test
    void theRingAloneGivesThePassiveBuffs() {
        // Only the ring is worn here; 20 ticks give it time to apply all three effects.
        Game.run("tick 20");
        ServerPlayer p = Game.player();
        assertTrue(p.m_21023_(MobEffects.f_19600_) && p.m_21023_(MobEffects.f_19606_) && p.m_21023_(MobEffects.f_19596_));
    }

    @Test
    void theActiveSetDrawsANearbyBoltAsSpeedAndHealth() {
        startSet();
        ServerPlayer p = Game.player();
        double maxHealth = p.m_21133_(Attributes.f_22276_);
        // One effect is removed and the health-gain time cleared, so both gains from the bolt are
        // seen fresh.
        p.m_21195_(MobEffects.f_19596_);
        Game.data().m_128473_("vongolafamily_inherited_lightning_last_health_gain");
        Game.spawn("lightning_bolt", 10);
        // A bolt 10 blocks away is drawn in: the effect's m_19564_ must read 1, and f_22276_ grows
        // by 4 but is capped at 40, so 38 becomes 40, not 42.
        assertEquals(1, p.m_21124_(MobEffects.f_19596_).m_19564_());
        assertEquals(Math.min(40.0, maxHealth + 4.0), p.m_21133_(Attributes.f_22276_), 1e-6);
    }
}
