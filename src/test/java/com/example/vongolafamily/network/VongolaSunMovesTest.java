/*
 * Checks the Vongola Sun ring's moves, which spend Sun Cells stored in the player data under
 * CELLS. Each test starts with move index 0, 100 cells and the ring equipped; cycle presses sneak
 * plus the ring key to step the index, so cycle(1) to cycle(3) select the moves after the default
 * Maximum Cannon.
 */
package com.example.vongolafamily.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Vongola Sun ring: Shift+V picks the move, V casts it for Sun Cells. */
class VongolaSunMovesTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String CELLS = "vongolafamily_sun_cells";

    @BeforeEach
    void sunUserWithFullCells() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        Game.data().m_128405_("vongolafamily_sun_move", 0);
        // Starting from 100 makes each cost readable from the result: 90 after the Cannon is 10,
        // 80 after Ingrain 20, 65 after Combination 35, 20 after the Extreme Cannon 80.
        Game.data().m_128405_(CELLS, 100);
        Game.run("tick", "/flame set sun", "equip ring vongolafamily:vongola_ring_sun");
    }

    private static void cycle(int times) {
        for (int i = 0; i < times; i++) Game.run("sneak on", V, "tick", "sneak off");
    }

    @Test
    void shiftVPicksTheNextMoveAndTheClientShowsIt() {
        String out = Game.say("sneak on", V, "tick", "sneak off");
        assertTrue(out.contains("[actionbar] Sun Move: Maximum Ingrain"), out);
        assertEquals(1, Game.data().m_128451_("vongolafamily_sun_move"));
    }

    @Test
    void maximumCannonHitsTheMobForTenCells() {
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 6);
        Game.run(V, "tick");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        // The tolerance of 1 allows for a refill landing during the ticks run.
        assertEquals(90, Game.data().m_128451_(CELLS), 1);
    }

    @Test
    void withTooFewCellsOrWithoutTheRingNothingIsCast() {
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 6);
        Game.data().m_128405_(CELLS, 5);
        // Five cells is below the 10 the Cannon needs, so it is refused; with cells restored but
        // ring slots emptied, the zombie stays at 20.
        String out = Game.say(V, "tick");
        assertTrue(out.contains("Not enough Sun Cells! (10 required)"), out);

        Game.data().m_128405_(CELLS, 100);
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(Game.player(), "ring")) r.stack().m_41764_(0);
        Game.run(V, "tick");
        assertEquals(20, zombie.m_21223_());
    }

    @Test
    void cellsRefillOneASecond() {
        Game.data().m_128405_(CELLS, 50);
        // 100 ticks at one cell per 20 ticks takes 50 to 55.
        Game.run("tick 100");
        assertEquals(55, Game.data().m_128451_(CELLS));
    }

    @Test
    void maximumIngrainPummelsTheMobAndPushesTheUserBack() {
        cycle(1);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 2);
        Game.run(V, "tick", "tick 2");
        assertTrue(zombie.m_21223_() < 15, "hit: " + zombie.m_21223_());
        // The user starts at z 0.5, so a final z below it shows the push back.
        assertTrue(Game.player().m_20189_() < 0.5, "pushed back to z " + Game.player().m_20189_());
        assertEquals(80, Game.data().m_128451_(CELLS), 1);
    }

    @Test
    void maximumCombinationFiresThreeCannons() {
        cycle(2);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 6);
        Game.run(V, "tick");
        assertTrue(zombie.m_21223_() <= 0, "left: " + zombie.m_21223_());
        assertEquals(65, Game.data().m_128451_(CELLS), 1);
    }

    @Test
    void extremeSunMaximumCannonBreaksTheBlocksInItsPath() {
        cycle(3);
        // The block sits four blocks along z from the start position, one above its y of 64; the
        // test requires it gone after one cast.
        BlockPos wall = new BlockPos(0, 65, 4);
        Game.player().f_19853_.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        Game.run(V, "tick");
        assertTrue(Game.player().f_19853_.m_8055_(wall).m_60795_());
        assertEquals(20, Game.data().m_128451_(CELLS), 1);
    }
}
