/*
 * Checks the Vongola Sky kit under Hyper Will Mode: R toggles flight, V and Shift+V cast the two
 * Zero Point forms, and a held G charges the X-Burner. Setup removes ring and glove curios and
 * other entities, clears both Zero Point cooldown keys, restores health, zeroes the value later
 * read back as absorption, and grants Hyper Will for 6000 ticks before equipping ring and gloves.
 */
package com.example.vongolafamily.networking.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.network.StartXBurnerChargePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Vongola Sky kit (ring, gloves, Sky flame, Hyper Will Mode): R flight, V / Shift+V Zero Point, held G X-Burner. */
class VongolaSkyKeysTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";
    private static final String R = "key key.vongolafamily.activate_sky_flight";

    @BeforeEach
    void skyUserInHyperWill() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring", "gloves")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_21153_(20);
        p.m_7911_(0);
        Game.data().m_128473_("vongolafamily_zero_point_revised_cd");
        Game.data().m_128473_("vongolafamily_zero_point_primo_cd");
        p.m_7292_(new MobEffectInstance(ModEffects.HYPER_WILL_MODE.get(), 6000));
        Game.run("tick", "/flame set sky", "equip ring vongolafamily:vongola_ring_sky",
                "equip gloves vongolafamily:vongola_gloves");
    }

    @Test
    void rTogglesSkyFlightWhichEndsWithHyperWill() {
        ServerPlayer p = Game.player();
        // Without Hyper Will, R is refused; the rest shows on, off, then on again until losing
        // Hyper Will ends flight within one tick and clears the stored flag.
        p.m_21195_(ModEffects.HYPER_WILL_MODE.get());
        String out = Game.say(R, "tick");
        assertTrue(out.contains("Requires Hyper Will Mode"), out);
        assertFalse(p.m_150110_().f_35936_);

        p.m_7292_(new MobEffectInstance(ModEffects.HYPER_WILL_MODE.get(), 6000));
        Game.run(R, "tick");
        assertTrue(p.m_150110_().f_35936_ && p.m_150110_().f_35935_);
        Game.run(R, "tick");
        assertFalse(p.m_150110_().f_35936_);

        Game.run(R, "tick");
        p.m_21195_(ModEffects.HYPER_WILL_MODE.get());
        Game.run("tick");
        assertFalse(p.m_150110_().f_35936_);
        assertFalse(Game.data().m_128471_("vongolafamily_sky_flight_enabled"));
    }

    @Test
    void gHeldTwoSecondsFiresTheXBurnerOnRelease() {
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 6);
        // A 20-tick hold fires nothing; a 45-tick hold reports full charge and fires on release,
        // so full charge needs more than 20 ticks and at most 45.
        Game.run(G + " 20", "tick 5");
        assertEquals(20, zombie.m_21223_());

        String out = Game.say(G + " 45", "tick 2");
        assertTrue(out.contains("X-Burner: fully charged!"), out);
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
    }

    @Test
    void aChargeLeftByALogoutIsDroppedAtTheNextLogin() {
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 3);
        // Start and release go through the packet's helpers directly, with the 45 ticks that fully
        // charge it between them, yet after logout and login the zombie keeps 20.
        StartXBurnerChargePacket.start(Game.player());
        Game.run("tick 45", "logout", "login Dev", "tick");
        StartXBurnerChargePacket.release(Game.player());
        Game.run("tick 2");
        assertEquals(20, zombie.m_21223_());
    }

    @Test
    void zeroPointRevisedTurnsTheNextSecondsDamageIntoAbsorption() {
        ServerPlayer p = Game.player();
        Game.run(V, "tick");
        // Within the first second a 4-point hit leaves health at 20 and absorption at 4; after 25
        // more ticks the same hit brings their sum under 24.
        p.m_6469_(DamageSource.f_19318_, 4);
        assertEquals(20, p.m_21223_());
        assertEquals(4, p.m_6103_(), 0.01);

        Game.run("tick 25");
        p.m_6469_(DamageSource.f_19318_, 4);
        assertTrue(p.m_21223_() + p.m_6103_() < 24);
    }

    @Test
    void zeroPointPrimoEncasesTheTargetInIce() {
        // With nothing in sight Primo is refused; with a zombie five away, the block at its
        // position is checked after the cast.
        String out = Game.say("sneak on", V, "tick", "sneak off");
        assertTrue(out.contains("Zero Point: Primo needs a target."), out);

        Entity zombie = Game.spawn("zombie", 5);
        Game.run("sneak on", V, "tick", "sneak off");
        assertTrue(Game.player().f_19853_.m_8055_(zombie.m_20183_()).m_60713_(Blocks.f_50354_));
    }
}
