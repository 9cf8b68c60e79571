package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.HyperWillHudOverlay;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PlayerEvents: Hyper Will XP and levels, and the damage bonus. */
class PlayerEventsHyperWillTest {

    @BeforeEach
    void calm() {
        ServerPlayer p = Game.player();
        new java.util.ArrayList<>(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        Game.run("hold minecraft:air", "/flame set none", "/hyperwill setlevel 0", "/hyperwill setxp 0");
    }

    /** Hits a zombie that does not fight back with the held sword until it dies (it comes back after each knockback). */
    private static String killAZombie() {
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 2);
        zombie.m_21557_(true);
        Vec3 at = zombie.m_20182_();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 5 && zombie.m_6084_(); i++) {
            out.append(Game.say("attack", "tick 11"));
            zombie.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        }
        assertFalse(zombie.m_6084_(), out.toString());
        Game.run("tick 20"); // the body goes, so it is not what the next attack picks
        return out.toString();
    }

    @Test
    void hyperWillGivesOneXpASecondOnlyWhileItLasts() {
        Game.run("tick 40");
        assertEquals(0, Game.data().m_128451_("vongolafamily_hyper_xp"));

        Game.run("hold vongolafamily:hyper_will_pill", "use 40", "hold minecraft:air");
        assertTrue(Game.player().m_21023_(ModEffects.HYPER_WILL_MODE.get()), "the pill gives Hyper Will");
        Game.run("/hyperwill setxp 0", "tick 40");
        assertEquals(2, Game.data().m_128451_("vongolafamily_hyper_xp"));
        assertEquals(2, HyperWillHudOverlay.getXp());
    }

    @Test
    void aKillLevelsUpCarryingTheSurplusAcrossLevels() {
        // At level 100 a diamond sword kills a zombie in one hit. 10246 + 5 for a monster = 10251:
        // 5100 for level 101, 5150 for level 102, 1 left.
        Game.run("/hyperwill setlevel 100", "hold vongolafamily:deathperation_pill", "use", "hold minecraft:diamond_sword", "tick");
        LivingEntity zombie = (LivingEntity) Game.spawn("minecraft:zombie", 2);
        String out = Game.say("/hyperwill setxp 10246", "attack");
        assertFalse(zombie.m_6084_());
        assertTrue(out.contains("[chat] [Hyper Will] +5 XP ("), out);
        assertTrue(out.contains(") | Level: 102 | XP: 1/5200  <LEVEL UP!>"), out);
        assertEquals(102, Game.data().m_128451_("vongolafamily_hyper_level"));
        assertEquals(102, Game.data().m_128451_("vongolafamily_hyper_will_level"));
        assertEquals(102, HyperWillHudOverlay.getLevel());
    }

    @Test
    void withoutHyperWillAKillGivesNothing() {
        Game.run("hold minecraft:diamond_sword", "tick");
        String out = killAZombie();
        assertFalse(out.contains("[Hyper Will]"), out);
        assertEquals(0, Game.data().m_128451_("vongolafamily_hyper_xp"));
    }

    @Test
    void hyperWillHitsDealATenthMorePerLevel() {
        Game.run("/hyperwill setlevel 10", "hold vongolafamily:deathperation_pill", "use", "hold minecraft:air");
        LivingEntity villager = (LivingEntity) Game.spawn("minecraft:villager", 2);
        float before = villager.m_21223_();
        Game.run("attack");
        // Bare hand 1, times 1.35 from Hyper Will and 1.2 from the lit Dying Will, plus 10 x 0.1.
        assertEquals(1.0F * 1.35F * 1.2F + 1.0F, before - villager.m_21223_(), 0.01F);
        villager.m_146870_();
    }
}
