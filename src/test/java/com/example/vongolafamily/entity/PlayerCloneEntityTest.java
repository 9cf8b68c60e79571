/*
 * Spawns player clones through clone(), which ties each clone to the player's UUID under the name
 * Dev and sets a maximum life in ticks. The tests then check lifetime, attributes and reload
 * behaviour. clear() removes other entities, empties the main hand and ticks once before each
 * test. A clone is removed on the tick that reaches its max life, a max life of 0 keeps it alive,
 * and the owner and max life come back from a saved tag.
 */
package com.example.vongolafamily.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A clone goes at its max life and carries attributes. */
class PlayerCloneEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
        Game.run("tick");
    }

    private static PlayerCloneEntity clone(int maxLife) {
        PlayerCloneEntity clone = (PlayerCloneEntity) Game.spawn("vongolafamily:player_clone", 2);
        clone.setOwnerProfile(Game.player().m_20148_(), "Dev");
        clone.setMaxLifeTicks(maxLife);
        return clone;
    }

    @Test
    void aCloneGoesAtItsMaxLife() {
        PlayerCloneEntity clone = clone(40);
        // After 39 ticks the clone is still present; the 40th tick removes it.
        Game.run("tick 39");
        assertFalse(clone.m_213877_());
        Game.run("tick");
        assertTrue(clone.m_213877_());
    }

    @Test
    void aCloneCarriesAttributesAndTakesAHit() {
        PlayerCloneEntity clone = clone(0);
        assertEquals(20.0, clone.m_21133_(Attributes.f_22276_), 1e-6);
        // Fixed attribute values that every clone must report, whatever its max life.
        assertEquals(16.0, clone.m_21133_(Attributes.f_22277_), 1e-6);
        // A sword attack must take the clone below 20 health.
        Game.run("hold minecraft:iron_sword", "attack");
        assertTrue(clone.m_21223_() < 20F, "hit: " + clone.m_21223_());
        Game.run("tick 100");
        assertFalse(clone.m_213877_(), "no max life: stays");
    }

    @Test
    void ownerAndLifeSurviveAReload() {
        PlayerCloneEntity clone = clone(30);
        Game.run("tick 10");
        // Saved after 10 of its 30 ticks. The loaded copy goes on the 30th tick after loading, so
        // it counts a full 30 again rather than the 20 left.
        CompoundTag saved = clone.saveWithoutId(new CompoundTag());
        clone.m_146870_();
        PlayerCloneEntity loaded = (PlayerCloneEntity) Game.spawn("vongolafamily:player_clone", 2);
        loaded.load(saved);
        assertEquals(Game.player().m_20148_(), loaded.getOwnerUUID());
        assertEquals("Dev", loaded.getOwnerName());
        Game.run("tick 29");
        assertFalse(loaded.m_213877_());
        Game.run("tick");
        assertTrue(loaded.m_213877_());
    }
}
