/*
 * Checks that G on the Vongola Lightning ring applies the Thunder Set effect on the twelfth tick
 * after the press, strikes a mob nearby when it does, refuses a second press while the effect is
 * active, and refuses when the horns are missing. The setup removes other entities, any Thunder
 * Set left on the player and whatever is in the head slot. It then equips the ring and holds and
 * uses the horns, so each test starts with the horns worn. The horn test empties the head slot
 * again to take them away.
 */
package com.example.vongolafamily.ability.lightning;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Vongola Lightning ring: G starts the Thunder Set once its sound has played (ThunderSetClientDelay), given the horns. */
class VongolaLightningKeysTest {

    /**
     * G is sent to Game.run as a key command naming the secondary ability keybinding.
     */
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void lightningUserWithRingAndHorns() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_21153_(20);
        // Removing the effect and emptying the head slot keep an earlier test's Thunder Set or
        // horns from making the press look refused or already done.
        p.m_21195_(ModEffects.THUNDER_SET.get());
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Game.run("sneak off", "/flame set Lightning", "equip ring vongolafamily:vongola_ring_lightning",
                "hold vongolafamily:thunder_horns", "use", "tick 2");
    }

    @Test
    void gPutsOnTheThunderSetTwelveTicksAfterThePress() {
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 3);
        ServerPlayer p = Game.player();
        Game.run(G, "tick 11");
        // Eleven ticks after the press the effect is still absent.
        assertFalse(p.m_21023_(ModEffects.THUNDER_SET.get()));
        Game.run("tick 1");
        // The twelfth tick is the one that applies it.
        assertTrue(p.m_21023_(ModEffects.THUNDER_SET.get()));
        // The zombie 3 blocks ahead loses health from the bolt that comes with the activation.
        assertTrue(zombie.m_21223_() < 20, "bolt damage: " + zombie.m_21223_());

        // A second press is refused while the first Thunder Set still runs.
        String out = Game.say(G, "tick 12");
        assertTrue(out.contains("Thunder Set is already active."), out);
    }

    @Test
    void theThunderSetNeedsTheHorns() {
        // Emptying the head slot takes off the horns that the setup's use put on.
        Game.player().m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        String out = Game.say(G, "tick 12");
        assertTrue(out.contains("Thunder Horns required."), out);
        assertFalse(Game.player().m_21023_(ModEffects.THUNDER_SET.get()));
    }
}
