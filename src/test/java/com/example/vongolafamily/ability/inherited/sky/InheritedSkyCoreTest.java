/*
 * Tests the inherited Sky kit driven by the ring keys: Shift+V forces Hyper Dying Will, V performs
 * the Sky step, and G charges X-Burner Ultimo, each paid in inherited flames. Each test starts at
 * a fixed spot and facing, with no other entities and no Hyper Will effect. The player has the Sky
 * flame and inheritance at hyper level 30, three cooldown keys cleared, 1000 flames and the
 * Version VR gloves in a fresh slot. hyper presses Shift+V and asserts the mode is on; every test
 * here calls it before the ability under test.
 */
package com.example.vongolafamily.ability.inherited.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Primo's inheritance: Sky flame, the inherited flag and the X-Gloves Version VR. */
class InheritedSkyCoreTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void inheritedSkyUser() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_21195_(ModEffects.HYPER_WILL_MODE.get());
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_20256_(Vec3.f_82478_);
        p.m_21153_(20);
        Game.run("tick", "sneak off", "/flame set sky", "/vongola setInheritance sky true", "/hyperwill setlevel 30");
        CompoundTag data = Game.data();
        // Each name gets the vongolafamily_ prefix, giving for example
        // vongolafamily_ultimo_cooldown_end.
        for (String key : new String[] {"inherited_hyper_cooldown_end", "ultimo_cooldown_end", "ultimo_safe_fall"}) {
            data.m_128473_("vongolafamily_" + key);
        }
        // 1000 is the full amount that the refill test expects back.
        data.m_128405_("vongolafamily_inherited_flames", 1000);
        // Old gloves are emptied so the Version VR lands in the free gloves slot.
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "gloves")) r.stack().m_41764_(0);
        Game.run("equip gloves vongolafamily:x_gloves_version_vr");
    }

    private static void hyper() {
        // Sneak is on only around V, so the key acts as Shift+V.
        Game.run("sneak on", V, "tick", "sneak off");
        assertTrue(HyperDyingWillHandler.isActive(Game.player()));
    }

    @Test
    void shiftVForcesHyperWillAndEndingItStartsTheCooldown() {
        // Level 20 is below the 25 required, so forcing the mode is refused.
        String out = Game.say("/hyperwill setlevel 20", "sneak on", V, "tick", "sneak off");
        assertTrue(out.contains("at least level 25"), out);
        assertFalse(HyperDyingWillHandler.isActive(Game.player()));

        Game.run("/hyperwill setlevel 30");
        hyper();
        // Shift+V while the mode is active ends it, and the following press meets the cooldown
        // that ending started.
        Game.run("sneak on", V, "tick", "sneak off");
        assertFalse(HyperDyingWillHandler.isActive(Game.player()));
        out = Game.say("sneak on", V, "tick", "sneak off");
        assertTrue(out.contains("on cooldown"), out);
    }

    @Test
    void vSkyStepsToTheMobForThirtyFlames() {
        hyper();
        // The zombie 8 blocks ahead is the step's target. The player lands beyond z 5 with 1000 -
        // 30 = 970 flames, within 5, and the zombie is still alive.
        Entity zombie = Game.spawn("zombie", 8);
        Game.run(V, "tick");
        assertTrue(Game.player().m_20189_() > 5, "stepped to z " + Game.player().m_20189_());
        assertEquals(970, Game.data().m_128451_("vongolafamily_inherited_flames"), 5);
        assertTrue(zombie.m_6084_());
    }

    @Test
    void vSkyStepsNoFurtherThanAWall() {
        hyper();
        // Stone at z 4 blocks the step and is cleared after the tick so later tests have a free
        // path. The player stops at z 3.5, half a block short of the wall's face at z 4.
        Game.run("/setblock 0 64 4 stone", "/setblock 0 65 4 stone", V, "tick",
                "/setblock 0 64 4 air", "/setblock 0 65 4 air");
        assertEquals(3.5, Game.player().m_20189_(), 1e-6);
    }

    @Test
    void flamesRefillOnceHyperWillEnds() {
        hyper();
        Game.run(V, "tick");
        // Once the mode ends, two ticks are enough for the flames to return to the full 1000.
        Game.player().m_21195_(ModEffects.HYPER_WILL_MODE.get());
        Game.run("tick 2");
        assertEquals(1000, Game.data().m_128451_("vongolafamily_inherited_flames"));
    }

    @Test
    void gInTheAirChargesUltimoAndReleaseFiresTheBeam() {
        hyper();
        // Level 40 is set, and the player is raised 1.5 blocks so that G is pressed in the air.
        Game.run("/hyperwill setlevel 40");
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 8);
        Game.player().m_6034_(0.5, 65.5, 0.5);
        Game.run("tick", G, "tick");
        // The beam must finish the zombie 8 blocks away, leaving 1000 - 500 = 500 flames, within
        // 5.
        assertTrue(zombie.m_21224_() || zombie.m_21223_() <= 0, "left: " + zombie.m_21223_());
        assertEquals(500, Game.data().m_128451_("vongolafamily_inherited_flames"), 5);

        // Two ticks later, the cooldown refuses a second Ultimo.
        String out = Game.say("tick 2", G, "tick");
        assertTrue(out.contains("X-Burner Ultimo is on cooldown"), out);
    }

    @Test
    void theUltimoBeamBreaksStoneButNotBedrock() {
        hyper();
        // Bedrock and stone are placed in the beam's path, 6 blocks ahead at y 67.
        Game.run("/hyperwill setlevel 40", "/setblock 0 67 6 bedrock", "/setblock 1 67 6 stone");
        Game.player().m_6034_(0.5, 65.5, 0.5);
        Game.run("tick", G, "tick");
        Level level = Game.player().f_19853_;
        // The bedrock result is read before the command clears that block, so no bedrock lingers
        // into later tests.
        boolean bedrockStays = !level.m_8055_(new BlockPos(0, 67, 6)).m_60795_();
        Game.run("/setblock 0 67 6 air");
        assertTrue(level.m_8055_(new BlockPos(1, 67, 6)).m_60795_(), "the stone is broken");
        assertTrue(bedrockStays);
    }

    @Test
    void ultimoNeedsFiveHundredFlames() {
        hyper();
        Game.player().m_6034_(0.5, 70, 0.5);
        // 400 is below the 500 an Ultimo costs, so the press is refused with this message.
        Game.data().m_128405_("vongolafamily_inherited_flames", 400);
        String out = Game.say("tick", G, "tick");
        assertTrue(out.contains("Not enough HWF for X-Burner Ultimo!"), out);
    }
}
