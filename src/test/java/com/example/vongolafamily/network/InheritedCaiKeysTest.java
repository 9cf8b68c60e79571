/*
 * Checks the inherited Storm C.A.I. keys and the fuel each one spends, read from stored data.
 * Before each test, the setup clears rings and other entities, fixes the player's position, view
 * and velocity, removes the initialised flag so the tanks start full, and then runs the Storm
 * setup. fuel reads one tank by type, and count counts entities of a type within 32 blocks. The
 * tests compare tank levels and projectile counts before and after a key sequence.
 */
package com.example.vongolafamily.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormBlastEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormFlameArrowEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Inherited Storm C.A.I.: Shift+V fires the heavy shot, G picks the fuel on its wheel, a held V fires Sun accel bullets, a mid-air jump rockets. */
class InheritedCaiKeysTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void stormHeirWithFullTanks() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        // Removing the initialised flag lets the next ticks set up the tanks again, which gives
        // the full tanks this setup is named for.
        Game.data().m_128473_("vongolafamily_inherited_cai_initialized");
        Game.run("sneak off", "/flame set Storm", "/vongola setInheritance Storm true",
                "equip ring vongolafamily:inherited_storm_ring", "tick 2");
    }

    private static int fuel(String type) {
        return Game.data().m_128451_("vongolafamily_inherited_cai_fuel_" + type);
    }

    private static <T extends Entity> int count(Class<T> type) {
        ServerPlayer p = Game.player();
        // The box covers the player's block, grown by 32 in every direction.
        return p.f_19853_.m_6443_(type, new AABB(p.m_20183_()).m_82400_(32), e -> true).size();
    }

    @Test
    void shiftVFiresAStormBlast() {
        Game.run("sneak on", V, "sneak off", "tick");
        assertEquals(1, count(InheritedStormBlastEntity.class));
        // A Storm Blast takes storm fuel from 100 to about 85, with a tolerance of 1; no flame
        // arrow is fired.
        assertEquals(85, fuel("storm"), 1);
        assertEquals(0, count(InheritedStormFlameArrowEntity.class));
    }

    @Test
    void theWheelSelectsSunFuelWhichAHeldVFiresAsAccelBullets() {
        // A held V with Storm fuel selected fires nothing.
        Game.run(V + " 12", "tick");
        // Sun fuel is still at 100, so nothing was spent while Storm fuel was selected.
        assertEquals(100, fuel("sun"));
        // The fourth of five wedges clockwise from the top (screen centre 213,120).
        Game.run(G, "click @178,168", "tick");
        // Index 3 is the selected fuel after the wheel click.
        assertEquals(3, Game.data().m_128451_("vongolafamily_inherited_cai_selected_fuel"));
        Game.run(V + " 16", "tick");
        assertTrue(count(InheritedSunStormAccelBulletEntity.class) >= 3);
        // Sun fuel fell by at least 3 during the 16-tick hold.
        assertTrue(fuel("sun") <= 97, "sun fuel " + fuel("sun"));
        int after = fuel("sun");
        Game.run("tick 6");
        // Fuel does not keep falling after the key is released, so firing stops on release.
        assertTrue(fuel("sun") >= after, "stopped on release");
    }

    @Test
    void aSecondJumpInTheAirRocketsUp() {
        ServerPlayer p = Game.player();
        Game.run("key key.jump", "tick 3");
        // Three ticks after the first jump the player is in the air, so the second jump happens
        // mid-air.
        assertFalse(p.m_20096_());
        double before = p.m_20184_().f_82480_;
        Game.run("key key.jump");
        // Vertical speed must rise by more than 0.5 over its value before the second jump.
        assertTrue(p.m_20184_().f_82480_ > before + 0.5, "boost: " + before + " -> " + p.m_20184_().f_82480_);
        // The rocket costs about 5 storm fuel, leaving 95 with a tolerance of 1.
        assertEquals(95, fuel("storm"), 1);
    }
}
