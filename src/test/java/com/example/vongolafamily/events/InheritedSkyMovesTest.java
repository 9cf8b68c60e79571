/*
 * Tests the Sky heir's moves while Hyper Dying Will is active: forward flight, flight stopped by
 * frozen flames, ice from the secondary leap, the X-Burner Ultimo charge and the bare-handed
 * combo. heirInHyperMode places a player with Rituals.freshAt, removes stored keys that could
 * carry over and sparks Hyper mode, so each test starts from there. Each test uses its own x and z
 * to stay apart. punches returns the damage of each hit, which the combo tests compare.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class InheritedSkyMovesTest {

    /** A Sky heir with the X-Gloves VR who sparks Hyper Dying Will (sneak + primary ring key). */
    private static ServerPlayer heirInHyperMode(double x, double z) {
        ServerPlayer player = Rituals.freshAt(x, z);
        CompoundTag data = Game.data();
        // Each name gets the vongolafamily_ prefix, so cooldowns, freezes and charging left by an
        // earlier test are cleared.
        for (String key : new String[] {"inherited_hyper_cooldown_end", "zero_point_recovery_until", "zero_point_pending",
                "ultimo_cooldown_end", "ultimo_charging", "flame_frozen", "inherited_sky_last_boost"}) {
            data.m_128473_("vongolafamily_" + key);
        }
        String out = Game.say("/vongola setInheritance sky true", "/flame set sky", "equip gloves vongolafamily:x_gloves_version_vr",
                "/hyperwill setlevel 25", "sneak on", "key key.vongolafamily.activate_ring_ability", "sneak off", "tick");
        assertTrue(out.contains("You spark your Inherited Dying Will."), out);
        assertTrue(player.m_21023_(ModEffects.HYPER_WILL_MODE.get()));
        return player;
    }

    @Test
    void theFlightKeyPropelsTheHeirForward() {
        ServerPlayer player = heirInHyperMode(60.5, 0.5);
        // Three ticks of the flight key must carry the heir more than two blocks along z from 0.5
        // and set protection past the current time. One more tick without the key ends propulsion.
        Game.run("key key.vongolafamily.activate_sky_flight 3");

        assertTrue(player.m_20189_() > 2.5D, "z " + player.m_20189_());
        assertTrue(Game.data().m_128454_("vongolafamily_inherited_propulsion_protection_until") > player.f_19853_.m_46467_());
        Game.run("tick");
        assertFalse(Game.data().m_128471_("vongolafamily_inherited_sky_propulsion"));
    }

    @Test
    void frozenFlamesStopThePropulsion() {
        ServerPlayer player = heirInHyperMode(60.5, 20.5);
        Game.data().m_128379_("vongolafamily_flame_frozen", true);
        // The flames stay frozen for 100 ticks from now, so the flight key only brings the
        // warning.
        Game.data().m_128356_("vongolafamily_flame_frozen_end", player.f_19853_.m_46467_() + 100);

        String out = Game.say("key key.vongolafamily.activate_sky_flight 3");
        assertTrue(out.contains("[actionbar] Your flames are frozen!"), out);
        assertTrue(player.m_20189_() < 21.0D);
    }

    @Test
    void landingAfterTheSecondaryLeapFreezesWhatTheIceCatches() {
        ServerPlayer player = heirInHyperMode(70.5, 0.5);
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 3);
        zombie.m_21557_(true); // it would walk off the ice
        Game.run("key key.vongolafamily.activate_secondary_ability", "tick 40");

        assertFalse(Game.data().m_128471_("vongolafamily_zero_point_pending"));
        assertTrue(Game.data().m_128454_("vongolafamily_zero_point_recovery_until") > player.f_19853_.m_46467_());
        // The block one step ahead on z must be the one the landing lays, and the zombie caught in
        // it is flagged frozen.
        BlockPos ahead = player.m_20183_().m_7918_(0, 0, 1);
        assertTrue(player.f_19853_.m_8055_(ahead).m_60713_(Blocks.f_50354_));
        assertTrue(zombie.getPersistentData().m_128471_("vongolafamily_flame_frozen"));

        Vec3 at = zombie.m_20182_();
        // Motion is set, yet the position must stay the same over five ticks while the zombie is
        // frozen.
        zombie.m_20256_(new Vec3(1.0D, 0.5D, 1.0D));
        Game.run("tick 5");
        assertEquals(at, zombie.m_20182_());

        // After 100 more ticks the freeze flag is cleared and the block ahead passes the m_60795_
        // check.
        Game.run("tick 100");
        assertFalse(zombie.getPersistentData().m_128471_("vongolafamily_flame_frozen"));
        assertTrue(player.f_19853_.m_8055_(ahead).m_60795_());
    }

    @Test
    void theUltimoChargeHoldsTheHeirInTheAirThenFires() {
        ServerPlayer player = heirInHyperMode(80.5, 0.5);
        // The heir is lifted to y 70 so the charge starts in the air. After 40 held ticks, y must
        // still be above 69.
        player.m_6021_(80.5D, 70.0D, 0.5D);
        Game.run("tick");
        String out = Game.say("key key.vongolafamily.activate_secondary_ability 40");

        assertTrue(out.contains("[actionbar] X-Burner Ultimo: 5"), out);
        assertTrue(Game.data().m_128471_("vongolafamily_ultimo_charging"));
        assertTrue(player.m_20186_() > 69.0D, "y " + player.m_20186_());
        // Seventy more ticks end the charge and set a cooldown end past the current time.
        Game.run("tick 70");
        assertFalse(Game.data().m_128471_("vongolafamily_ultimo_charging"));
        assertTrue(Game.data().m_128454_("vongolafamily_ultimo_cooldown_end") > player.f_19853_.m_46467_());
    }

    /** Punches the target (a still one: with its AI on a warden kills the heir) count times, gap ticks apart. */
    private static float[] punches(Mob target, int count, int gap) {
        target.m_21557_(true);
        // Each entry is the health lost across one attack and the gap ticks that follow it.
        float[] dealt = new float[count];
        for (int i = 0; i < count; i++) {
            float before = target.m_21223_();
            Game.run("attack", "tick " + gap);
            dealt[i] = before - target.m_21223_();
        }
        return dealt;
    }

    @Test
    void fiveBareHandedHitsMakeTheMartialCombo() {
        heirInHyperMode(90.5, 0.5);
        Mob warden = (Mob) Game.spawn("minecraft:warden", 2);
        float[] dealt = punches(warden, 5, 11);
        // Hyper Will's own bonus (0.1 per level) may be added on top of the combo's set amount.
        float bonus = dealt[0] - 10.0F;
        // Level 25 at 0.1 per level gives the 2.5 allowed here besides zero.
        assertTrue(bonus == 0.0F || bonus == 2.5F, "first hit " + dealt[0]);
        // Five hits 11 ticks apart deal 10, 10, 12, 12, 20, each plus the same bonus.
        assertArrayEquals(new float[] {10 + bonus, 10 + bonus, 12 + bonus, 12 + bonus, 20 + bonus}, dealt);
    }

    @Test
    void aSlowHitStartsTheComboAgain() {
        heirInHyperMode(90.5, 20.5);
        Mob warden = (Mob) Game.spawn("minecraft:warden", 2);
        float first = punches(warden, 2, 11)[0];
        // With the 11 ticks already run, 21 ticks pass since the last hit. That is past the combo
        // window, so the next hit deals what the first did.
        Game.run("tick 10");
        // A third hit in time would deal 12; after the window it is a first hit again.
        assertEquals(first, punches(warden, 1, 11)[0]);
    }
}
