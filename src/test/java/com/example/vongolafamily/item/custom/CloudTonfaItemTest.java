/*
 * Checks the two ways the Cloud Tonfa is used, and reads the player's effects, cooldowns and
 * stored data after each scripted use. fresh removes every effect, nearby mob and tonfa cooldown,
 * unequips all curios, then sets a flame and puts the tonfa in hand, so each test controls the
 * flame alone. A short press with the Cloud flame gives restraints and starts a cooldown. A long
 * hold with the inherited ring and stored Cloud Units hits nearby mobs and gives no restraints.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

/** The Cloud Tonfa: a short press restrains the user, a hold with the inherited ring whirls around. */
class CloudTonfaItemTest {

    /**
     * The seven effects a short press may give; the test accepts any one to three of them.
     */
    private static final Set<MobEffect> RESTRAINTS = Set.of(MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19613_,
            MobEffects.f_216964_, MobEffects.f_19610_, MobEffects.f_19612_, MobEffects.f_19604_);

    /** No effects, curios, cooldowns or mobs around; the tonfa in hand and this flame. */
    private static ServerPlayer fresh(String flame) {
        ServerPlayer p = Game.player();
        // The effect collection is copied before effects are removed so it is not changed while it
        // is being iterated.
        List.copyOf(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(16), e -> e != p).forEach(Entity::m_146870_);
        p.m_36335_().m_41527_(ModItems.CLOUD_TONFA.get());
        Game.unequipAll();
        // The flame is set before the tonfa is held, so the first use already sees that flame.
        Game.run("tick", "/flame set " + flame, "hold vongolafamily:cloud_tonfa");
        return p;
    }

    @Test
    void aShortPressRestrainsTheCloudUserOnceUntilTheCooldownEnds() {
        ServerPlayer p = fresh("storm");
        // A Storm flame user presses briefly; the empty effect list shows the press needs the
        // Cloud flame.
        Game.run("use 3");
        assertTrue(p.m_21220_().isEmpty(), "no Cloud flame, no restraints");

        fresh("cloud");
        Game.run("use 3");
        List<MobEffectInstance> effects = List.copyOf(p.m_21220_());
        // The number of restraints varies, so the test only bounds it: at least one and at most
        // three, each lasting 240 ticks.
        assertTrue(effects.size() >= 1 && effects.size() <= 3, effects.toString());
        for (MobEffectInstance e : effects) {
            assertTrue(RESTRAINTS.contains(e.m_19544_()), e.toString());
            assertEquals(240, e.m_19557_());
        }
        assertTrue(p.m_36335_().m_41519_(ModItems.CLOUD_TONFA.get()));

        // The effects are cleared so that any effect from the next press would show; an empty list
        // then proves the cooldown blocked it.
        List.copyOf(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        Game.run("use 3");
        assertTrue(p.m_21220_().isEmpty(), "on cooldown");
    }

    @Test
    void holdingWithTheInheritedRingSpendsUnitsAndHitsWhatIsNear() {
        ServerPlayer p = fresh("cloud");
        Game.data().m_128379_("vongolafamily_cloud_inherited", true);
        // The flag and the inherited ring enable the hold, and setting two Cloud Units gives it
        // something to spend.
        Game.run("equip ring vongolafamily:inherited_cloud_ring", "/vongola cloud set 2");
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 2);
        zombie.m_21557_(true); // its hits on the player would earn him Cloud Units

        Game.run("use 40");
        // The two units fall to zero, so the 40-tick hold spent all that were stored.
        assertEquals(0, Game.data().m_128451_("vongolafamily_cloud_units"));
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "hit");
        assertTrue(p.m_21205_().m_150930_(ModItems.CLOUD_TONFA.get()), "the tonfa stays in hand");
        // Unlike the short press, the hold leaves the user free of restraints.
        assertTrue(p.m_21220_().isEmpty(), "a hold does not restrain");
    }
}
