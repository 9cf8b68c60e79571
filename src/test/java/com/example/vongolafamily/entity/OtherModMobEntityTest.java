/*
 * Covers three mobs that are not companions, through scripted player actions and direct hook
 * calls. clear() removes other entities and resets the player's position, rotation and health
 * before each test. all() collects the world's entities of one class, and count() sums the
 * player's inventory stacks of one item. Reborn is checked for its egg, trade screen, offers and
 * shot; Squalo for its rain-only summon and hilt drop; the Cloud Shade for its chance split into
 * smaller children and their saved stats.
 */
package com.example.vongolafamily.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Reborn, Squalo and the Cloud Shade: their hooks, and Reborn's trades. */
class OtherModMobEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.f_19859_ = 0;
        p.f_19860_ = 0;
        p.m_21153_(20);
        Game.run("tick");
    }

    private static <T extends Entity> List<T> all(Class<T> type) {
        return Game.player().f_19853_.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void rebornComesFromItsEggTradesWhenClickedAndShootsItsTarget() {
        ServerPlayer p = Game.player();
        Game.run("look 60", "hold vongolafamily:reborn_spawn_egg", "use");
        RebornEntity reborn = all(RebornEntity.class).get(0);
        assertEquals(400F, reborn.m_21223_());

        Game.run("hold minecraft:air", "tick", "look 20", "use");
        assertSame(p, reborn.m_7962_(), "the trade screen is opened for the player");
        // Clicking Reborn opens the trade for this player, with five offers.
        assertEquals(5, reborn.m_6616_().size());

        LivingEntity villager = (LivingEntity) Game.spawn("villager", 6);
        // A ranged attack made during the trade ends it. Three ticks later the bullet must have
        // killed the villager 6 blocks out.
        reborn.m_6504_(villager, 1.0F);
        assertNull(reborn.m_7962_(), "a shot ends the trade");
        Game.run("tick 3");
        assertFalse(villager.m_6084_(), "22 from the bullet");
    }

    @Test
    void rebornRightClickedListsItsOffersAndTradesOneForItsCost() {
        String offer = "5 vongolafamily:deathperation_bullet -> 1 vongolafamily:fedora_helmet";
        Game.run("spawn vongolafamily:reborn 2", "use");
        String out = Game.say("screen");
        // The offer text must show as button #1 on the open screen.
        assertTrue(out.contains("[widget] #1 Button \"" + offer + "\""), out);

        // The player holds six bullets and the offer costs five. The first click takes five and
        // leaves one, so the second click finds too few and must give nothing.
        Game.run("give vongolafamily:deathperation_bullet 6", "click " + offer, "click " + offer);
        assertEquals(1, count(ModItems.DEATHPERATION_BULLET.get()), "the cost is taken once");
        assertEquals(1, count(ModItems.FEDORA_HELMET.get()), "no second helmet without the cost");
    }

    private static int count(Item item) {
        return Game.player().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void squaloComesOnlyInTheRainAndAlwaysDropsTheHilt() {
        ServerPlayer p = Game.player();
        String out = Game.say("hold vongolafamily:varia_shark_crest", "use");
        assertTrue(out.contains("The Varia Shark Crest can only summon Squalo during rain."), out);
        // Rain is on only for the second use and is switched off right after, so the world is dry
        // again for the rest of the run.
        p.f_19853_.setWeather(true, false);
        out = Game.say("use");
        p.f_19853_.setWeather(false, false);
        assertTrue(out.contains("VOIIII! Superbi Squalo has arrived!"), out);
        SqualoEntity squalo = all(SqualoEntity.class).get(0);

        // A 1000-point hit kills Squalo, and the hilt must be among the dropped items.
        squalo.m_6469_(DamageSource.f_19318_, 1000F);
        assertTrue(all(ItemEntity.class).stream().anyMatch(i -> i.m_32055_().m_150930_(ModItems.ANTIQUE_SWORD_HILT.get())));
    }

    @Test
    void aTrialShadeMaySplitIntoTwoSmallerShadesThatSplitNoFurther() {
        // Spawns and kills up to 20 trial shades, stopping once any shade is alive. At the 50%
        // chance named in the message, twenty misses in a row come to 0.5^20, about one in a
        // million.
        for (int i = 0; i < 20 && all(CloudShadeEntity.class).stream().noneMatch(LivingEntity::m_6084_); i++) {
            CloudShadeEntity shade = (CloudShadeEntity) Game.spawn("vongolafamily:cloud_shade", 3);
            shade.setTrialParticipant(true);
            shade.m_6469_(DamageSource.f_19318_, 1000F);
        }
        List<CloudShadeEntity> children = all(CloudShadeEntity.class).stream().filter(LivingEntity::m_6084_).toList();
        assertEquals(2, children.size(), "one of 20 trial shades split (each 50%)");
        CloudShadeEntity child = children.get(0);
        assertTrue(child.isPropagated());
        // A child has 15 max health, 2.5 attack and width 0.65 × 0.65 = 0.4225.
        assertEquals(15.0, child.m_21133_(Attributes.f_22276_), 1e-6);
        assertEquals(2.5, child.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(0.65F * 0.65F, child.m_20205_(), 1e-4);

        CloudShadeEntity reloaded = (CloudShadeEntity) Game.spawn("vongolafamily:cloud_shade", 2);
        // A fresh shade loaded from a child's saved tag keeps the child's 15 max health.
        reloaded.load(child.saveWithoutId(new CompoundTag()));
        assertEquals(15.0, reloaded.m_21133_(Attributes.f_22276_), 1e-6);

        // The children are killed and the reloaded copy is removed. None may split again, so no
        // live shade can remain.
        children.forEach(c -> c.m_6469_(DamageSource.f_19318_, 1000F));
        reloaded.m_146870_();
        assertEquals(0, all(CloudShadeEntity.class).stream().filter(LivingEntity::m_6084_).count());
    }
}
