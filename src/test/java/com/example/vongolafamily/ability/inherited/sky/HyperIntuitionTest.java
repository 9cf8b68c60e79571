/*
 * Checks that an inherited Sky user with the Version VR gloves and Hyper Will Mode has nearby mobs
 * sorted by entity id into HOSTILE and PASSIVE in HyperIntuitionClientState. It also checks that
 * removing the effect empties that state on the next sync.
 */
package com.example.vongolafamily.ability.inherited.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.HyperIntuitionClientState;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class HyperIntuitionTest {

    @Test
    void inheritedSkyInHyperModeSensesNearbyMobsOnTheClient() {
        Game.run("/vongola setInheritance sky true", "/flame set sky", "equip gloves vongolafamily:x_gloves_version_vr");
        Entity zombie = Game.spawn("minecraft:zombie", 4);
        Entity villager = Game.spawn("minecraft:villager", 6);
        Game.player().m_7292_(new MobEffectInstance(ModEffects.HYPER_WILL_MODE.get(), 400));

        Game.run("tick 5");
        // Five ticks allow a sync to reach the client state. The casts make both sides boxed
        // Bytes, so assertEquals compares objects and a null entry fails.
        assertEquals((Byte) HyperIntuitionClientState.HOSTILE, HyperIntuitionClientState.getType(zombie.m_19879_()));
        assertEquals((Byte) HyperIntuitionClientState.PASSIVE, HyperIntuitionClientState.getType(villager.m_19879_()));

        // Out of Hyper Dying Will the next sync empties the client's set.
        Game.player().m_21195_(ModEffects.HYPER_WILL_MODE.get());
        Game.run("tick 5");
        assertNull(HyperIntuitionClientState.getType(zombie.m_19879_()));
    }
}
