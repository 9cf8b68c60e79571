/*
 * Tests three Cloud entities through direct setup calls and ticks; first clear() removes other
 * entities and resets the player to (0.5, 64, 0.5) at full health. Chains copy their target's
 * position and are removed once it dies. The tonfa orbits its owner until startStrike, then is
 * removed 9 ticks later. The dome started by a caster bites and pushes mobs at its wall and
 * shrinks over time. When the caster leaves, it shatters and writes a cooldown into the player's
 * data.
 */
package com.example.vongolafamily.entity.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Cloud flame chains, the phantom tonfa and the Bite-to-Death dome. */
class CloudAbilityEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_21153_(20);
        Game.run("tick");
    }

    @Test
    void chainsFollowTheirTargetAndFallAwayWhenItDies() {
        LivingEntity mob = (LivingEntity) Game.spawn("villager", 4);
        CloudFlameChainsEntity chains = (CloudFlameChainsEntity) Game.spawn("vongolafamily:cloud_flame_chains", 2);
        chains.setTarget(mob);
        // The villager is moved after the chains are attached, so matching its new spot means the
        // chains followed it.
        mob.m_6034_(3.5, 64, 6.5);
        Game.run("tick");
        assertEquals(mob.m_20182_(), chains.m_20182_());
        mob.m_6469_(DamageSource.f_19318_, 100F);
        Game.run("tick");
        assertTrue(chains.m_213877_());
    }

    @Test
    void aTonfaOrbitsItsOwnerThenStrikesAndGoes() {
        ServerPlayer p = Game.player();
        PhantomTonfaEntity tonfa = (PhantomTonfaEntity) Game.spawn("vongolafamily:phantom_tonfa", 2);
        tonfa.attachTo(p, 3);
        Game.run("tick 10");
        // The tonfa orbits at a horizontal distance of exactly 1 from the owner and about 1.25
        // above, within 0.151.
        assertEquals(1.0, Math.hypot(tonfa.m_20185_() - p.m_20185_(), tonfa.m_20189_() - p.m_20189_()), 1e-6);
        assertEquals(1.25, tonfa.m_20186_() - p.m_20186_(), 0.151);

        LivingEntity mob = (LivingEntity) Game.spawn("villager", 4);
        tonfa.startStrike(mob);
        assertTrue(tonfa.isStriking());
        // Starting the strike puts the tonfa at the mob's mid-height at once.
        assertEquals(mob.m_20186_() + mob.m_20206_() / 2, tonfa.m_20186_(), 1e-6);
        Game.run("tick 8");
        assertFalse(tonfa.m_213877_());
        Game.run("tick");
        assertTrue(tonfa.m_213877_());
    }

    @Test
    void theDomeShrinksPushesAndBitesAtItsWallThenCollapsesWhenTheCasterLeaves() {
        ServerPlayer p = Game.player();
        BiteToDeathZoneEntity dome = (BiteToDeathZoneEntity) Game.spawn("vongolafamily:bite_to_death_zone", 0);
        dome.startDomain(p);
        LivingEntity mob = (LivingEntity) Game.spawn("villager", 0);
        // The villager is placed 19.5 from the centre, just inside the dome's starting radius of
        // 20.
        mob.m_6034_(dome.m_20185_() + 19.5, 64, dome.m_20189_());
        Game.run("tick");
        // The bite at the wall does 4, taking the villager from 20 to 16, and the push moves it
        // more than 1 inward.
        assertEquals(16F, mob.m_21223_(), 0.01F, "4 at the wall");
        assertTrue(mob.m_20185_() - dome.m_20185_() < 19.5 - 1.0, "pushed inward");
        Game.run("tick 20");
        // The radius shrinks by 15 over 200 ticks. After 21 ticks it is 20 − 15 × 21 / 200 =
        // 18.425.
        assertEquals(20F - 15F * 21 / 200, dome.getDomeRadius(), 1e-4);
        assertEquals(20F, p.m_21223_(), "not its caster");

        // Moving the caster 30 from the centre, outside the dome, starts the shatter and sets the
        // cooldown key in Game.data() to a time later than now.
        p.m_6034_(dome.m_20185_() + 30, 64, dome.m_20189_());
        Game.run("tick");
        assertTrue(dome.getShatterTicks() > 0);
        assertTrue(Game.data().m_128454_("vongolafamily_bite_zone_cooldown_until") > p.f_19853_.m_46467_());
        // Twelve more ticks finish the shatter, and the dome is then removed.
        Game.run("tick 12");
        assertTrue(dome.m_213877_());
    }
}
