/*
 * Exercises the Vongola Storm ring's Sistema C.A.I. modes: each test picks a mode with sneak plus
 * the ring key, holds the key for some ticks and checks the hit on a zombie and the gold nuggets
 * or TNT left. The reset empties ring slots, removes other entities and blanks every main
 * inventory slot, so count starts from zero and sees only what a test gives.
 */
package com.example.vongolafamily.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.effect.DisintegrationHandler;
import com.example.vongolafamily.entity.LightningStormBoltEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Vongola Storm ring: Shift+V picks the Sistema C.A.I. mode, holding V fires it. */
class SistemaCaiHoldTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";

    @BeforeEach
    void stormUserWithRing() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_150109_().f_35974_.replaceAll(stack -> net.minecraft.world.item.ItemStack.f_41583_);
        Game.run("tick", "/flame set storm", "equip ring vongolafamily:vongola_ring_storm");
    }

    private static void pick(IFlame.SistemaCaiMode mode) {
        IFlame flame = Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        Game.run("sneak on");
        // Up to five presses with sneak on; the assertEquals fails if the mode was not reached.
        for (int i = 0; i < 5 && flame.getSistemaCaiMode() != mode; i++) Game.run(V, "tick");
        Game.run("sneak off");
        assertEquals(mode, flame.getSistemaCaiMode());
    }

    private static int count(Item item) {
        // Stack sizes are summed across every main slot, so items split over several stacks still
        // add up.
        return Game.player().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item))
                .mapToInt(s -> s.m_41613_()).sum();
    }

    @Test
    void stormSunFiresWhileHeldPayingOneNuggetAShot() {
        pick(IFlame.SistemaCaiMode.STORM_SUN);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 4);
        // Two nuggets and a 30-tick hold: both are spent, the next shot is refused as out of
        // nuggets, and at least one shot hit.
        String out = Game.say("give gold_nugget 2", V + " 30", "tick 5");
        assertEquals(0, count(Items.f_42587_));
        assertTrue(out.contains("out of gold nuggets"), out);
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
    }

    @Test
    void stormSunWithoutNuggetsIsRefused() {
        pick(IFlame.SistemaCaiMode.STORM_SUN);
        String out = Game.say(V + " 10", "tick");
        assertTrue(out.contains("gold nuggets required"), out);
    }

    @Test
    void releasingVEndsTheVolley() {
        pick(IFlame.SistemaCaiMode.STORM_SUN);
        // Held only 10 ticks, then 30 idle ticks: left between 11 and 19 means one to nine of the
        // 20 nuggets were spent, so firing stopped after release.
        Game.run("give gold_nugget 20", V + " 10", "tick 30");
        int left = count(Items.f_42587_);
        assertTrue(left > 10 && left < 20, "left " + left);
    }

    @Test
    void withoutTheVongolaStormRingNothingFires() {
        pick(IFlame.SistemaCaiMode.STORM_SUN);
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(Game.player(), "ring")) r.stack().m_41764_(0);
        // With the Rain ring in place of the Storm ring, a 20-tick hold leaves all five nuggets.
        Game.run("equip ring vongolafamily:vongola_ring_rain", "give gold_nugget 5", V + " 20", "tick");
        assertEquals(5, count(Items.f_42587_));
    }

    @Test
    void lightningStormFiresBoltsAtTheMob() {
        pick(IFlame.SistemaCaiMode.LIGHTNING_STORM);
        Mob zombie = (Mob) Game.spawn("zombie", 5);
        zombie.m_21557_(true); // a still target for the bolts
        Game.run(V + " 8");
        // The bolt is looked for right after the hold; five more ticks let it reach the zombie
        // five away.
        assertTrue(Game.player().f_19853_.getAllEntities().stream().anyMatch(e -> e instanceof LightningStormBoltEntity));
        Game.run("tick 5");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
    }

    @Test
    void stormSprayCostsOneTntAndDisintegrates() {
        pick(IFlame.SistemaCaiMode.STORM);
        Mob zombie = (Mob) Game.spawn("zombie", 3);
        zombie.m_21557_(true); // a still target for the spray
        // With no TNT the spray is refused and the zombie keeps 20; with two TNT one is used,
        // leaving 1, and disintegration stacks are added.
        String out = Game.say(V + " 10", "tick");
        assertTrue(out.contains("1 TNT required"), out);
        assertEquals(20, zombie.m_21223_());

        Game.run("give tnt 2", V + " 10", "tick");
        assertEquals(1, count(Items.f_41855_));
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(DisintegrationHandler.getStacks(zombie) > 0);
    }

    @Test
    void stormRainReachesFurtherAndSlows() {
        pick(IFlame.SistemaCaiMode.STORM_RAIN);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 10);
        // A single TNT is given; the zombie is ten away, further than the other targets, and must
        // be hit and carry the checked effect.
        Game.run("give tnt", V + " 10", "tick");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void stormCloudBurstsOnceForFourTnt() {
        pick(IFlame.SistemaCaiMode.STORM_CLOUD);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 8);
        // Eight TNT and a 30-tick hold leave 4, so the cloud bursts once for four rather than once
        // per tick held.
        Game.run("give tnt 8", V + " 30", "tick");
        assertEquals(4, count(Items.f_41855_));
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
    }
}
