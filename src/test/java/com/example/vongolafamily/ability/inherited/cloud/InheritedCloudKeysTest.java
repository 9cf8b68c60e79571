/*
 * Drives the inherited Cloud ring through its keys and checks the Cloud Units stored in the
 * player's data after each press. Before every test the player is moved to a fixed spot and
 * facing, with other entities removed and cooldown keys cleared. The player then gets the Cloud
 * flame, the inheritance, the ring and 100 units. near finds summoned chains, tonfas and domes
 * within 32 blocks, and units reads the stored count. The tests cover each ability's cost, its
 * cooldown or one-at-a-time limit, how units raise stats and are earned, and which player
 * replacements keep them.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.entity.cloud.BiteToDeathZoneEntity;
import com.example.vongolafamily.entity.cloud.CloudFlameChainsEntity;
import com.example.vongolafamily.entity.cloud.PhantomTonfaEntity;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Inherited Cloud: V restrains, Shift+V summons a Phantom Tonfa, Shift+G raises the dome; the Cloud Unit rules. */
class InheritedCloudKeysTest {

    /**
     * Console inputs for Game.run; pressing them while the sneak input is on gives the Shift
     * variants.
     */
    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void cloudUserWithFullUnits() {
        ServerPlayer p = Game.player();
        // Rings left by earlier tests are emptied in place, so the equip below lands in a free
        // slot.
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        // Removing all other entities stops chains, tonfas or domes from another test being
        // counted by near.
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // A fixed position and rotation give Game.spawn a known direction ahead, which the
        // restraint must be aimed along.
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_21195_(MobEffects.f_19610_);
        p.m_21195_(MobEffects.f_19606_);
        // Clearing these stored cooldown, summon-time and partial-damage keys lets every test
        // start with all abilities ready and no leftover fraction of a unit.
        for (String k : List.of("InheritedCloudRestraintCooldown", "CloudPhantomNextSummon",
                "vongolafamily_bite_zone_cooldown_until", "vongolafamily_cloud_partial_damage")) {
            Game.data().m_128473_(k);
        }
        // The two ticks let the server process the flame, inheritance, ring and unit commands
        // before the test begins.
        Game.run("sneak off", "/flame set Cloud", "/vongola setInheritance Cloud true",
                "equip ring vongolafamily:inherited_cloud_ring", "/vongola cloud set 100", "tick 2");
    }

    /**
     * Reads vongolafamily_cloud_units from the player's persistent data via Game.data().
     */
    private static int units() {
        return Game.data().m_128451_("vongolafamily_cloud_units");
    }

    /**
     * Lists entities of the given class inside a box grown 32 blocks around the player's position
     * that pass the m_6084_ check.
     */
    private static <T extends Entity> List<T> near(Class<T> type) {
        ServerPlayer p = Game.player();
        return p.f_19853_.m_6443_(type, new AABB(p.m_20183_()).m_82400_(32), e -> e.m_6084_());
    }

    @Test
    void vTapChainsTheMobAheadAndItsStrugglesHurt() {
        // Five blocks out, inside the 15-block reach that the refusal message in the next test
        // names.
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 5);
        Game.run(V, "tick 2");
        List<CloudFlameChainsEntity> chains = near(CloudFlameChainsEntity.class);
        assertEquals(1, chains.size());
        assertEquals(zombie, chains.get(0).getTarget());
        // 100 - 15 = 85, so one restraint costs 15 units.
        assertEquals(85, units());

        // A restrained target that moves is hurt by the chains.
        zombie.m_6034_(zombie.m_20185_() + 1, zombie.m_20186_(), zombie.m_20189_());
        // Moving the restrained zombie by one block counts as struggling once the next ticks run.
        Game.run("tick 2");
        assertTrue(zombie.m_21223_() < 20, "struggle damage: " + zombie.m_21223_());

        // A second tap is on cooldown.
        Game.spawn("zombie", 6);
        // A second zombie is in range at 6 blocks, so only the cooldown explains why no second
        // chain appears.
        String out = Game.say(V, "tick 2");
        assertTrue(out.contains("Cloud Restraint: 30s cooldown"), out);
        assertEquals(1, near(CloudFlameChainsEntity.class).size());
    }

    @Test
    void restraintNeedsATargetAndFifteenUnits() {
        // No mob has been spawned yet, so the first press fails on the missing target.
        String out = Game.say(V, "tick 2");
        assertTrue(out.contains("Look at a target within 15 blocks."), out);
        Game.spawn("zombie", 5);
        // 14 units is one short of the cost, so the cast is refused even with the zombie in range.
        out = Game.say("/vongola cloud set 14", V, "tick 2");
        assertTrue(out.contains("Cloud Restraint requires 15 Cloud Units."), out);
        assertTrue(near(CloudFlameChainsEntity.class).isEmpty());
    }

    @Test
    void shiftVSummonsTonfasThatFollowUpAMeleeHit() {
        // Sneak is on only around the key press, so V acts as Shift+V; 100 - 10 = 90 for one
        // summon.
        Game.run("sneak on", V, "sneak off", "tick 2");
        assertEquals(1, near(PhantomTonfaEntity.class).size());
        assertEquals(90, units());
        // 40-tick cooldown between summons.
        Game.run("sneak on", V, "sneak off", "tick 2");
        assertEquals(1, near(PhantomTonfaEntity.class).size());

        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 2);
        // The tonfa strikes a few ticks after the melee hit, so the value is read right after the
        // hit and compared again 4 ticks later.
        Game.run("attack");
        float afterHit = zombie.m_21223_();
        Game.run("tick 4");
        assertTrue(zombie.m_21223_() < afterHit, "tonfa strike: " + afterHit + " -> " + zombie.m_21223_());
    }

    @Test
    void shiftGRaisesOneBiteToDeathDome() {
        // 100 - 50 = 50, so the dome costs half of a full bar.
        Game.run("sneak on", G, "sneak off", "tick 2");
        assertEquals(1, near(BiteToDeathZoneEntity.class).size());
        assertEquals(50, units());
        // A second Shift+G while a dome stands is refused without charging, so the count stays at
        // 50.
        String out = Game.say("sneak on", G, "sneak off", "tick 2");
        assertTrue(out.contains("Bite to Death Zone is already active."), out);
        assertEquals(50, units());
    }

    @Test
    void unitsRaiseStatsAndComeFromDamageAndNewEffects() {
        ServerPlayer p = Game.player();
        // At 50 units the ring sets f_22281_ to 1.5 and f_22276_ to 30; the ten ticks let these
        // values update.
        Game.run("/vongola cloud set 50", "tick 10");
        assertEquals(1.5, p.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(30.0, p.m_21133_(Attributes.f_22276_), 1e-6);

        // A 7-point fall earns 3 units and keeps the half unit.
        p.m_6034_(0.5, 74, 0.5);
        Game.run("tick 40");
        assertEquals(53, units());

        // Slowness is refused; a new harmful effect earns a unit, a beneficial one none.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200));
        assertTrue(!p.m_21023_(MobEffects.f_19597_));
        assertEquals(54, units());
    }

    @Test
    void dyingWithTheRingCarriesTheUnitsOverWithTwentyMore() {
        ServerPlayer before = Game.player();
        Game.run("/vongola cloud set 30");
        // A 1000-point hit kills the player while the ring is still equipped.
        before.m_6469_(DamageSource.f_19317_, 1000.0F);
        // One tick lets the respawn happen, after which Game.player() returns a different
        // instance.
        Game.run("tick");
        assertTrue(Game.player() != before, "respawned");
        // 30 + 20 = 50 after the respawn.
        assertEquals(50, units());
    }

    @Test
    void leavingTheEndKeepsTheUnitsTheFlameAndTheInheritance() {
        ServerPlayer before = Game.player();
        Game.run("/vongola cloud set 30");
        // Per the test's name, this m_11236_ call with true models leaving the End. It yields a
        // new player object without a death, so no 20 units are added and the count stays 30.
        before.f_8924_.m_6846_().m_11236_(before, true);
        assertTrue(Game.player() != before, "a new player");
        assertEquals(30, units());
        // The inherited flag and the Cloud flame must also reach the new player, not only the unit
        // count.
        assertTrue(Game.data().m_128471_("vongolafamily_cloud_inherited"));
        assertEquals("Cloud", Game.player().getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(IFlame::getFlameType).orElse(""));
    }
}
