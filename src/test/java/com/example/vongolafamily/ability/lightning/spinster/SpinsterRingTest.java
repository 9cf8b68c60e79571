/*
 * Checks the Spinster ring's two keys on the server. V while sprinting dashes and then rests on a
 * 100-tick cooldown, and V held spins and damages mobs within 3 blocks until it is released. G
 * summons a single golden nunchuck, and sneak with G grants True Potential. No per-test setup
 * runs, so each test calls fresh() first, and nunchucks() counts the inventory slots that hold the
 * weapon.
 */
package com.example.vongolafamily.ability.lightning.spinster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Spinster ring's keys, from the press to what the server does. */
class SpinsterRingTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    private static ServerPlayer fresh() {
        ServerPlayer p = Game.player();
        // Every entity except the player inside a box grown 64 blocks around it is discarded,
        // clearing mobs and summons from earlier tests.
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(64), e -> e != p)
                .forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
        // Clearing every inventory slot makes the nunchuck count start from 0.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        p.m_6021_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_20256_(Vec3.f_82478_);
        Game.run("sneak off", "sprint off", "/flame set Lightning", "tick");
        // The ring is equipped only when canUse says the player cannot use the ring yet, so a ring
        // still on from an earlier test is not equipped twice.
        if (!SpinsterRingHandler.canUse(p)) Game.run("equip ring vongolafamily:spinster_ring");
        return p;
    }

    /**
     * Slots are counted, not items, so a stack of two nunchucks would still count as one.
     */
    private static int nunchucks(ServerPlayer p) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (p.m_150109_().m_8020_(i).m_150930_(ModItems.SPINSTER_GOLDEN_NUNCHUCKS.get())) n++;
        }
        return n;
    }

    @Test
    void lightningStepDashesThenWaitsOutItsCooldown() {
        ServerPlayer p = fresh();
        // With sprint on, V and 5 ticks carry the player past z 1.5, at least a block beyond the
        // start at z 0.5.
        Game.run("sprint on", V, "tick 5");
        double dashed = p.m_20189_();
        assertTrue(dashed > 1.5, "dashed forward to z=" + dashed);

        // Zeroing motion first means any change in z below could only come from a second dash.
        p.m_20256_(Vec3.f_82478_);
        Game.run(V, "tick 5");
        assertEquals(dashed, p.m_20189_(), 0.01, "a tap during the 100-tick cooldown does nothing");
    }

    @Test
    void secondarySummonsOneGoldenWeaponAndSneakGrantsTruePotential() {
        ServerPlayer p = fresh();
        // Two G presses a tick apart must leave one nunchuck, not two.
        Game.run(G, "tick", G, "tick");
        assertEquals(1, nunchucks(p), "summoned once, not twice");

        // Sneak with G grants the effect without summoning another nunchuck.
        Game.run("sneak on", G, "tick");
        assertTrue(p.m_21023_(ModEffects.TRUE_POTENTIAL.get()));
        assertEquals(1, nunchucks(p));
    }

    @Test
    void holdingPrimarySpinsUntilReleased() {
        fresh();
        LivingEntity mob = (LivingEntity) Game.spawn("minecraft:zombie", 2);
        // The number after the key holds it for 8 ticks before the release.
        Game.run(V + " 8");
        float spun = mob.m_21223_();
        assertTrue(spun < 20.0F, "the spin hits what is within 3 blocks");
        // Moving the mob back to 2 blocks ahead keeps it inside the 3-block spin range, so
        // unchanged health after 30 ticks shows the spin ended rather than the mob leaving range.
        mob.m_6021_(0.5, 64, 2.5);
        mob.m_20256_(Vec3.f_82478_);

        Game.run("tick 30");
        assertEquals(spun, mob.m_21223_(), "released: the spin stops");
    }
}
