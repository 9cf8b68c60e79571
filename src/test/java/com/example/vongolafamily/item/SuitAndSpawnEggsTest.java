/*
 * Checks the Mafia suit and two spawn eggs by holding an item and using it. The suit test empties
 * every equipment slot, uses each of four pieces and reads two attribute totals. The egg test
 * clears nearby entities, sets the player's look, uses each egg, and checks the spawned entity's
 * position and rotation and that the hand is empty.
 */
package com.example.vongolafamily.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.NatsuEntity;
import com.example.vongolafamily.entity.RebornEntity;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Mafia suit worn piece by piece, and the Reborn and Natsu spawn eggs used on the ground. */
class SuitAndSpawnEggsTest {

    @Test
    void theFourSuitPiecesGoOnTheirSlotsForFifteenArmour() {
        ServerPlayer p = Game.player();
        // Every slot is emptied so the attribute totals come only from the four pieces.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            p.m_8061_(slot, ItemStack.f_41583_);
        }
        for (String piece : List.of("fedora_helmet", "tuxedo_chestplate", "tuxedo_leggings", "dress_shoes_boots")) {
            Game.run("hold vongolafamily:" + piece, "use");
        }
        Game.run("tick");
        assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.FEDORA_HELMET.get()));
        assertTrue(p.m_6844_(EquipmentSlot.FEET).m_150930_(ModItems.DRESS_SHOES_BOOTS.get()));
        // The first attribute must total 15, as the test name says, and the second 4.
        assertEquals(15.0, p.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(4.0, p.m_21133_(Attributes.f_22285_), 1e-9);
    }

    @Test
    void rebornAndNatsuEggsSpawnOnTheClickedFace() {
        ServerPlayer p = Game.player();
        // Removes every entity within 16 blocks except the player, so the later count of 1 sees
        // only the new spawn.
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(16), e -> e != p).forEach(Entity::m_146870_);
        // 30 for the second angle is the rotation the spawned Reborn is expected to share.
        p.m_146926_(60.0F);
        p.m_146922_(30.0F);
        Game.run("tick", "hold vongolafamily:reborn_spawn_egg", "use");
        List<RebornEntity> reborns = p.f_19853_.m_45976_(RebornEntity.class, p.m_20191_().m_82400_(4));
        assertEquals(1, reborns.size());
        RebornEntity reborn = reborns.get(0);
        assertEquals(64.0, reborn.m_20186_(), 1e-9);
        // A fractional x of 0.5 means the entity stands in the middle of a block.
        assertEquals(0.5, reborn.m_20185_() - Math.floor(reborn.m_20185_()), 1e-9, "centred on the block");
        assertEquals(30.0F, reborn.m_146908_(), 1e-6, "facing as the player");
        assertTrue(p.m_21205_().m_41619_(), "used up");

        reborn.m_146870_();
        Game.run("tick", "hold vongolafamily:natsu_spawn_egg", "use");
        assertEquals(1, p.f_19853_.m_45976_(NatsuEntity.class, p.m_20191_().m_82400_(4)).size());
        // Both angles go back to 0 so later tests do not inherit this look.
        p.m_146926_(0.0F);
        p.m_146922_(0.0F);
    }
}
