/*
 * Runs whole inheritance scenes by forcing them and advancing ticks. It then checks the persistent
 * flag, the Curios contents read from the player's saved state, and where the player ends up. at()
 * unequips everything and places the player in the level m_129783_() returns, giving each test a
 * known starting point.
 */
package com.example.vongolafamily.cutscene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.block.ModBlocks;
import com.example.vongolafamily.block.entity.InheritanceCrestBlockEntity;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** /vongola forceinheritance starts the scene; the scene ends in the inheritance. */
class InheritanceCutsceneTest {

    private static ServerPlayer at(double x, double y, double z) {
        Game.unequipAll();
        ServerPlayer player = Game.player();
        player.m_8999_(player.f_8924_.m_129783_(), x, y, z, 0.0F, 0.0F);
        return player;
    }

    /**
     * Turns the Curios compound into text, so all slot contents compare as one string.
     */
    private static String curios() {
        return standin.Launcher.state(Game.player()).m_128469_("Curios").toString();
    }

    @Test
    void theCloudScenePinsThePlayerInTheCrestChamberThenHandsOverTheInheritedRing() {
        ServerPlayer player = at(5.5, 64.0, 7.5);
        // The cloud flag is removed first, so the later check shows that the scene set it.
        player.getPersistentData().m_128473_("vongolafamily_cloud_inherited");
        String out = Game.say("equip ring vongolafamily:vongola_ring_cloud", "/vongola forceinheritance cloud");
        assertTrue(out.contains("[feedback] Forced Cloud inheritance scene for Dev."), out);
        player = Game.player();
        assertEquals("vongolafamily:vongola_inheritance", player.f_19853_.m_46472_().m_135782_().toString());
        // The crest block and its block entity stand at 0, 101, 0 in the inheritance dimension.
        BlockPos crest = new BlockPos(0, 101, 0);
        assertEquals(ModBlocks.INHERITANCE_CREST.get(), player.f_19853_.m_8055_(crest).m_60734_());
        assertTrue(player.f_19853_.getBlockEntity(crest) instanceof InheritanceCrestBlockEntity);

        // After 40 ticks, two witnesses exist inside the box around the crest.
        Game.run("tick 40");
        assertEquals(2, player.f_19853_.m_6443_(Entity.class, new AABB(-15, 100, -15, 15, 130, 15),
                e -> e.m_6095_() == ModEntities.CLOUD_INHERITANCE_WITNESS.get()).size());
        // Moving the player to 3.5, 3.5 and ticking once snaps x and z back to 0.5, showing that
        // the scene holds the player over the crest.
        player.m_6034_(3.5, 101.0, 3.5);
        Game.run("tick");
        assertEquals(0.5, player.m_20185_());
        assertEquals(0.5, player.m_20189_());

        // 180 more ticks, 220 in all, finish the scene: the title is shown, the flag is set, only
        // the inherited ring is equipped, and the player is back at the starting x and z in the
        // overworld.
        out = Game.say("tick 180");
        assertTrue(out.contains("[title] You are worthy\n[subtitle] to inherit the Vongola Cloud Flame"), out);
        player = Game.player();
        assertTrue(player.getPersistentData().m_128471_("vongolafamily_cloud_inherited"));
        assertEquals("{ring:[{id:\"vongolafamily:inherited_cloud_ring\",Count:1,Slot:0}],gloves:[],weapon_box:[]}", curios());
        assertEquals("minecraft:overworld", player.f_19853_.m_46472_().m_135782_().toString());
        assertEquals(5.5, player.m_20185_());
        assertEquals(7.5, player.m_20189_());
    }

    @Test
    void theSunSceneTakesTheSunRingFromTheInventoryAndHandsOverOneInheritedRing() {
        ServerPlayer player = at(5.5, 64.0, 7.5);
        player.getPersistentData().m_128473_("vongolafamily_sun_inherited");
        // 230 ticks let the Sun scene run from start to finish.
        Game.run("give vongolafamily:vongola_ring_sun", "/vongola forceinheritance sun", "tick 230");
        player = Game.player();
        assertTrue(player.getPersistentData().m_128471_("vongolafamily_sun_inherited"));
        assertEquals("{ring:[{id:\"vongolafamily:inherited_sun_ring\",Count:1,Slot:0}],gloves:[],weapon_box:[]}", curios());
        // The Sun ring given into the inventory must be gone from every slot, while exactly one
        // inherited ring is equipped.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            assertFalse(player.m_150109_().m_8020_(i).m_150930_(ModItems.SUN_VONGOLA_RING.get()), "slot " + i);
        }
    }

    @Test
    void theSkySceneTradesRingAndGlovesForTheXGlovesAndSendsThePlayerToItsRespawnPoint() {
        ServerPlayer player = at(0.5, 64.0, 0.5);
        // After the scene the player stands at this respawn point's block centre, 20.5 and −8.5,
        // rather than back at the start.
        player.setRespawnPosition(player.f_19853_.m_46472_(), new BlockPos(20, 64, -9), 90.0F);
        CompoundTag data = player.getPersistentData();
        data.m_128473_("vongolafamily_inherited");
        Game.run("equip ring vongolafamily:vongola_ring_sky", "equip gloves vongolafamily:vongola_gloves",
                "/vongola forceinheritance sky", "tick 230");
        player = Game.player();
        assertTrue(player.getPersistentData().m_128471_("vongolafamily_inherited"));
        // Ring and gloves are both taken; only the X gloves remain, in the gloves slot.
        assertEquals("{ring:[],gloves:[{id:\"vongolafamily:x_gloves_version_vr\",Count:1,Slot:0}],weapon_box:[]}", curios());
        assertEquals("minecraft:overworld", player.f_19853_.m_46472_().m_135782_().toString());
        assertEquals(20.5, player.m_20185_());
        assertEquals(-8.5, player.m_20189_());
    }
}
