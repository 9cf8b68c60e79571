/*
 * Exercises each Mare ring through simulated key presses. G toggles a transformation, and V casts
 * as a tap, a hold or a press while sneaking. Chat output, health, effects, items and player data
 * are checked after ticks. fresh() gives every case the same start by wiping nearby entities,
 * effects, mare_ data keys, inventory, flight and hunger, so casts and cooldowns from one case
 * cannot leak into the next. zombie() supplies still targets straight ahead of the player, who
 * faces +Z from (0.5, 64, 0.5).
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.PlayerCloneEntity;
import com.example.vongolafamily.item.ModItems;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The Mare rings: transformations on G, casts on V (tap, hold, sneak), cooldowns and the reset. */
class MareRingTest {

    /**
     * V is the ring-ability key command and G the secondary one; appending a number, as in V + "
     * 30", is how the held casts are written.
     */
    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    /** A clean player at the spawn point with this flame and Mare ring, no mobs around. */
    private static ServerPlayer fresh(String flame) {
        ServerPlayer p = Game.player();
        Game.unequipAll();
        // Everything within 64 blocks except the player is discarded, so wolves, clones and
        // zombies from an earlier case are neither counted nor hit.
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(64), e -> e != p)
                .forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
        // The effects are copied first so removing them does not change the collection being
        // looped over.
        List.copyOf(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        // Only keys beginning with vongolafamily_mare_ are removed, which drops transformation
        // flags and cooldown ends without touching other saved data; the key set is copied before
        // the removal.
        List.copyOf(p.getPersistentData().m_128431_()).stream().filter(k -> k.startsWith("vongolafamily_mare_"))
                .forEach(p.getPersistentData()::m_128473_);
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        // Yaw 0 faces +Z, so the z coordinates mobs are later moved to, such as 3.5 or 5.5, lie
        // straight ahead.
        p.m_6021_(0.5, 64, 0.5);
        p.m_146922_(0);
        // Clears the flying state that the Sky case switches on by double jump.
        p.m_150110_().f_35935_ = false;
        // Hunger starts at 20 so the Storm charge cost reads as an exact drop: 20 to 18 for charge
        // 2.
        p.m_36324_().m_38705_(20);
        // Hyper Will level 0 makes the Sky Burst level check fail until a case raises it.
        Game.run("sneak off", "sprint off", "/hyperwill setlevel 0", "/flame set " + flame,
                "equip ring vongolafamily:mare_ring_" + flame.toLowerCase(), "tick");
        return p;
    }

    /** A zombie that stands still as a target: with its AI on it would hunt and push the player. */
    private static LivingEntity zombie(int distance) {
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", distance);
        zombie.m_21557_(true);
        return zombie;
    }

    private static int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            // Stack sizes are added, so this counts items, not slots; for example, 3 bones less
            // the 2 a wolf costs gives 1.
            if (p.m_150109_().m_8020_(i).m_150930_(item)) n += p.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void eachTransformationTogglesOnThenOffIntoItsCooldown() {
        // Each flame is paired with the effect its transformation keeps applying, and the loop
        // runs the same on, off and cooldown sequence for all six.
        Object[][] rings = {{"Storm", MobEffects.f_19600_}, {"Sun", MobEffects.f_19605_}, {"Rain", MobEffects.f_19596_},
                {"Cloud", MobEffects.f_19617_}, {"Mist", MobEffects.f_19609_}, {"Lightning", MobEffects.f_19606_}};
        for (Object[] ring : rings) {
            String flame = (String) ring[0];
            MobEffect buff = (MobEffect) ring[1];
            ServerPlayer p = fresh(flame);

            String out = Game.say(G, "tick 25");
            assertTrue(out.contains(flame + " Mare Transformation activated."), out);
            assertTrue(p.m_21023_(buff), flame + ": buff renewed while on");

            out = Game.say(G, "tick");
            assertTrue(out.contains(flame + " Mare Transformation ended."), out);
            assertFalse(p.m_21023_(buff), flame);

            // A third press inside the cooldown is refused with the 120 s message and does not
            // bring the buff back.
            out = Game.say(G, "tick");
            assertTrue(out.contains(flame + " Mare Transformation: 120s cooldown"), out);
            assertFalse(p.m_21023_(buff), flame);
        }
    }

    @Test
    void transformationEndsWhenItsTimeRunsOutOrTheFlameChanges() {
        ServerPlayer p = fresh("Rain");
        // After 1190 ticks the Rain flag is still set, and 15 more end it, so the transformation
        // lasts between 1190 and 1205 ticks.
        Game.run(G, "tick 1190");
        assertTrue(p.getPersistentData().m_128471_("vongolafamily_mare_rain_active"));
        String out = Game.say("tick 15");
        assertTrue(out.contains("Rain Mare Transformation ended."), out);
        assertFalse(p.getPersistentData().m_128471_("vongolafamily_mare_rain_active"));

        fresh("Storm");
        Game.run(G);
        assertTrue(MareRingEvents.isCrimsonActive(p));
        // Switching flame is enough to end the Storm transformation and remove its effect within
        // one tick.
        out = Game.say("/flame set Sun", "tick");
        assertTrue(out.contains("Storm Mare Transformation ended."), out);
        assertFalse(MareRingEvents.isCrimsonActive(p));
        assertFalse(p.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void resetClearsTransformationsAndCooldowns() {
        ServerPlayer p = fresh("Cloud");
        // Activating, ending and then pressing a third time shows the cooldown is running before
        // the reset.
        Game.run(G, "tick", G, "tick");
        assertTrue(Game.say(G, "tick").contains("120s cooldown"));

        String out = Game.say("/resetabilitycooldowns");
        assertTrue(out.contains("Your ability cooldowns have been reset."), out);
        assertTrue(Game.say(G, "tick").contains("Cloud Mare Transformation activated."));
        assertTrue(MareRingEvents.isCloudActive(p));

        // A reset while the transformation is on ends it as well, not only the cooldowns.
        Game.run("/resetabilitycooldowns");
        assertFalse(MareRingEvents.isCloudActive(p));
        assertFalse(p.m_21023_(MobEffects.f_19617_), "the reset takes the buffs off");
    }

    @Test
    void stormBlastChargedBlastAndCataclysmDrop() {
        ServerPlayer p = fresh("Storm");
        LivingEntity mob = zombie(3);
        Game.run(V, "tick");
        // Health after the tap is kept so a press inside the 1 s cooldown can be shown to deal no
        // second hit.
        float afterTap = mob.m_21223_();
        assertTrue(afterTap < 20.0F, "the tap blast hits the mob in front");
        assertTrue(Game.say(V, "tick").contains("Storm Mare Blast: 1s cooldown"));
        assertEquals(afterTap, mob.m_21223_());

        // Back to full health so the charged blast's damage can be compared with the tap's.
        mob.m_21153_(20.0F);
        // The 20 ticks let the 1 s blast cooldown lapse, and the 30-tick hold reaches charge 2.
        String out = Game.say("tick 20", V + " 30", "tick");
        assertTrue(out.contains("Mare Blast Charge: 2"), out);
        assertEquals(18, p.m_36324_().m_38702_(), "each charge level costs one hunger point");
        assertTrue(20.0F - mob.m_21223_() > 20.0F - afterTap, "the charged blast hits harder");

        // Another 20 ticks clear the blast cooldown before the sneaking cast.
        Game.run("tick 20");
        mob.m_21153_(20.0F);
        // Places the mob 3 blocks ahead again before the sneaking cast.
        mob.m_6021_(0.5, 64, 3.5);
        Game.run("sneak on", V, "tick");
        assertTrue(mob.m_21223_() < 20.0F, "Cataclysm Drop slams the mob");
        assertTrue(Game.say(V, "tick").contains("Cataclysm Drop: 10s cooldown"));
    }

    @Test
    void rainShellsSpendSandAndPoolOfRainSlows() {
        ServerPlayer p = fresh("Rain");
        LivingEntity mob = zombie(4);
        // One sand fires one shell, and the mob 4 blocks ahead is checked 10 ticks later.
        Game.run("give minecraft:sand 1", V, "tick 10");
        assertTrue(mob.m_21223_() < 20.0F, "the shell hits");
        assertEquals(0, count(p, ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:sand"))));
        // With no sand left, the next cast fails with the cost message.
        assertTrue(Game.say(V, "tick").contains("Explosive Sea Shells need 1 sand."));

        mob.m_6021_(0.5, 64, 4.5);
        // Sneaking switches V to the pool, and the mob 4 blocks ahead is slowed after 25 ticks.
        Game.run("sneak on", V, "tick 25");
        assertTrue(mob.m_21023_(MobEffects.f_19597_), "foes in the pool are slowed");
        assertTrue(Game.say(V, "tick").contains("Pool of Rain: 19s cooldown"));
    }

    @Test
    void cloudBurstAndCloudWolfForTwoBones() {
        ServerPlayer p = fresh("Cloud");
        LivingEntity mob = zombie(3);
        Game.run(V, "tick");
        float afterBurst = mob.m_21223_();
        assertTrue(afterBurst < 20.0F);
        assertTrue(Game.say(V, "tick").contains("Cloud Burst: 1s cooldown"));
        assertEquals(afterBurst, mob.m_21223_());

        // Three bones are given and the wolf costs 2, leaving 1, so the next attempt fails on
        // cost.
        Game.run("give minecraft:bone 3", "sneak on", V, "tick");
        // Only wolves within 8 blocks that are owned by the player are counted.
        List<Wolf> wolves = p.f_19853_.m_6443_(Wolf.class, p.m_20191_().m_82400_(8), w -> w.m_21830_(p));
        assertEquals(1, wolves.size());
        assertEquals(1, count(p, Items.f_42500_));
        assertTrue(Game.say(V, "tick").contains("A Cloud Wolf costs 2 bones."));
    }

    @Test
    void mistHallucinationFieldAndIllusionClone() {
        ServerPlayer p = fresh("Mist");
        LivingEntity mob = zombie(3);
        Game.run(V, "tick");
        assertTrue(mob.m_21023_(MobEffects.f_19610_));
        // Removed by hand so the next press inside the cooldown can be seen not to apply it again.
        mob.m_21195_(MobEffects.f_19610_);
        assertTrue(Game.say(V, "tick").contains("Hallucination Field: 15s cooldown"));
        assertFalse(mob.m_21023_(MobEffects.f_19610_));

        // Holding V for 8 ticks casts the clone instead of the field; three clones appear within 8
        // blocks.
        assertTrue(Game.say(V + " 8", "tick").contains("Illusion Clone!"));
        assertTrue(p.m_21023_(MobEffects.f_19609_));
        assertEquals(3, p.f_19853_.m_6443_(PlayerCloneEntity.class, p.m_20191_().m_82400_(8), c -> true).size());
    }

    @Test
    void lightningTransferFlameShotAndPrimedHit() {
        ServerPlayer p = fresh("Lightning");
        LivingEntity far = zombie(5);
        Game.run("give vongolafamily:lightning_transfer_flame 1", V, "tick 10");
        assertTrue(far.m_21223_() < 20.0F, "the shot hits");
        assertEquals(0, count(p, ModItems.LIGHTNING_TRANSFER_FLAME.get()));
        assertTrue(Game.say(V, "tick").contains("You have no Lightning Transfer Flame to fire."));

        // The far zombie is removed so the primed hit can only land on the new one 2 blocks away.
        far.m_142687_(Entity.RemovalReason.DISCARDED);
        LivingEntity near = zombie(2);
        // A sneaking cast primes the next punch instead of firing, and sneaking is turned off
        // before the attack.
        Game.run("sneak on", V, "tick", "sneak off");
        String out = Game.say("attack");
        assertTrue(out.contains("Lightning Transfer!"), out);
        // From 20 health, anything below 14 means the punch took more than 6.
        assertTrue(near.m_21223_() < 14.0F, "the primed punch adds 6");
        assertTrue(Game.say("sneak on", V, "tick").contains("Lightning Transfer: 10s cooldown"));
    }

    @Test
    void skyMareCastsAndFlight() {
        ServerPlayer p = fresh("Sky");
        assertTrue(p.m_150110_().f_35936_, "the Sky Mare ring grants flight");
        LivingEntity mob = zombie(5);
        // At level 0 Sky Burst is refused; level 5 unlocks it.
        assertTrue(Game.say(V, "tick").contains("Sky Burst requires Hyper Will level 5."));
        Game.run("/hyperwill setlevel 5", V, "tick 20");
        assertTrue(mob.m_21223_() < 20.0F, "Sky Burst hits");

        mob.m_21153_(20.0F);
        mob.m_6021_(0.5, 64, 5.5);
        Game.run("sneak on", V, "tick", "sneak off");
        assertTrue(mob.m_21223_() < 20.0F, "Celestial Push hits");

        Game.run("key key.jump", "tick 10", "key key.jump");
        assertFalse(p.m_150110_().f_35935_, "presses 10 ticks apart do not toggle flight");
        // This press follows the previous one with no ticks between, so the pair falls inside the
        // 7-tick window and flight turns on.
        Game.run("key key.jump", "tick 10");
        assertTrue(p.m_150110_().f_35935_, "two presses within 7 ticks do");
        assertTrue(p.m_20186_() > 64.5 && !p.m_20096_(), "up in the air");
        mob.m_21153_(20.0F);
        mob.m_6021_(0.5, 64, 5.5);
        // The mob 5 blocks ahead is marked, and the strike lands within the 60 ticks that follow.
        assertTrue(Game.say(G, "tick").contains("Heavenly Judgment marks 1 target(s)."));
        Game.run("tick 60");
        assertTrue(mob.m_21223_() < 20.0F, "judgment strikes after 3 s");
        assertTrue(Game.say(G, "tick").contains("Heavenly Judgment: 57s cooldown"));

        // Switching away from Sky takes back the flight permission that came with the ring.
        Game.run("/flame set Storm", "tick");
        assertFalse(p.m_150110_().f_35936_, "flight goes with the Sky flame");
    }
}
