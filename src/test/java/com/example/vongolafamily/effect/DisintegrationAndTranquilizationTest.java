/*
 * Spawns targets through Game, advances ticks, and reads the mod effects' amplifiers and the
 * targets' attributes. This checks how Disintegration and Tranquilization stack, scale attributes
 * and wear off.
 */
package com.example.vongolafamily.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.vongolafamily.Game;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Disintegration and Tranquilization as the game applies them (Hyper Will Mode: ModEffectsTest). */
class DisintegrationAndTranquilizationTest {

    /**
     * Returns −1 when the entity has no instance of the effect, so absence is told apart from
     * amplifier 0, which is one stack.
     */
    private static int amplifier(LivingEntity entity, net.minecraftforge.registries.RegistryObject<?> effect) {
        MobEffectInstance instance = entity.m_21124_((net.minecraft.world.effect.MobEffect) effect.get());
        return instance == null ? -1 : instance.m_19564_();
    }

    @Test
    void aStormBlastErodesArmourUntilTheStackDecays() {
        LivingEntity wither = (LivingEntity) Game.spawn("minecraft:wither", 3);
        Game.spawn("vongolafamily:inherited_storm_blast", 3);
        Game.run("tick 22");
        // One hit gives one stack at amplifier 0, and lowers the f_22284_ attribute from 4.0 to
        // 3.6, that is 10 percent per stack.
        assertEquals(1, wither.getPersistentData().m_128451_("vongolafamily_disintegration_stacks"));
        assertEquals(0, amplifier(wither, ModEffects.DISINTEGRATION));
        assertEquals(3.6, wither.m_21133_(Attributes.f_22284_), 1.0E-9);

        // 100 ticks later the effect is gone, the attribute is back to 4.0, and the stacks key has
        // been removed.
        Game.run("tick 100");
        assertEquals(-1, amplifier(wither, ModEffects.DISINTEGRATION));
        assertEquals(4.0, wither.m_21133_(Attributes.f_22284_), 1.0E-9);
        assertEquals(false, wither.getPersistentData().m_128441_("vongolafamily_disintegration_stacks"));
        wither.m_146870_();
    }

    @Test
    void disintegrationCapsAtSixStacksAndLosesOneEvery40Ticks() {
        LivingEntity wither = (LivingEntity) Game.spawn("minecraft:wither", 3);
        // Seven blasts hit, but the amplifier stops at 5 (six stacks), giving 4.0 × (1 − 6 × 0.1)
        // = 1.6.
        for (int i = 0; i < 7; i++) {
            Game.spawn("vongolafamily:inherited_storm_blast", 3);
        }
        Game.run("tick 22");
        assertEquals(5, amplifier(wither, ModEffects.DISINTEGRATION));
        assertEquals(4.0 * 0.4, wither.m_21133_(Attributes.f_22284_), 1.0E-9);

        // After 100 ticks the amplifier has fallen to 4, and 40 more ticks bring it to 3; three
        // stacks leave 4.0 × 0.6.
        Game.run("tick 100");
        assertEquals(4, amplifier(wither, ModEffects.DISINTEGRATION));
        Game.run("tick 40");
        assertEquals(3, amplifier(wither, ModEffects.DISINTEGRATION));
        assertEquals(4.0 * 0.6, wither.m_21133_(Attributes.f_22284_), 1.0E-9);
        wither.m_146870_();
    }

    @Test
    void hitsWithTheInheritedRainRingStackTranquilizationUpToFive() {
        Game.unequipAll();
        Mob warden = (Mob) Game.spawn("minecraft:warden", 2);
        warden.m_21557_(true); // a still target: with its AI on it kills the player
        // Without the ring, hits add no Tranquilization.
        Game.run("attack", "tick 11");
        assertEquals(-1, amplifier(warden, ModEffects.TRANQUILIZATION), "no ring, no stack");

        // The player first gets the rain flame, the rain inheritance flag and the inherited rain
        // ring, then attacks twice, 11 ticks apart.
        Game.run("/flame set rain", "/vongola setInheritance rain true", "equip ring vongolafamily:inherited_rain_ring",
                "attack", "tick 11", "attack");
        // Two stacks scale f_22281_ by 1 − 2 × 0.03 and f_22279_ by 1 − 2 × 0.02, giving 30 × 0.94
        // and 0.3 × 0.96.
        assertEquals(1, amplifier(warden, ModEffects.TRANQUILIZATION));
        assertEquals(30.0 * 0.94, warden.m_21133_(Attributes.f_22281_), 1.0E-9);
        assertEquals(0.3 * 0.96, warden.m_21133_(Attributes.f_22279_), 1.0E-9);

        for (int i = 0; i < 4; i++) {
            Game.run("tick 11", "attack");
        }
        // Four more hits would make six stacks, but the amplifier stops at 4, which is five
        // stacks.
        assertEquals(4, amplifier(warden, ModEffects.TRANQUILIZATION));
        // 101 ticks without hits let the effect expire, and both attributes return to their base
        // values.
        Game.run("tick 101");
        assertEquals(-1, amplifier(warden, ModEffects.TRANQUILIZATION));
        assertEquals(30.0, warden.m_21133_(Attributes.f_22281_), 1.0E-9);
        warden.m_146870_();
    }
}
