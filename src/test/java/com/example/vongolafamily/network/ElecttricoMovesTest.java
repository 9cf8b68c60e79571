/*
 * Checks the Vongola Lightning ring's two moves, which are picked and triggered by key commands.
 * Before each test, the setup clears other entities, puts the player at a fixed point with no
 * velocity, gives Thunder Horns and 100 stamina, removes worn rings, then sets the Lightning flame
 * and equips the ring. pick presses Shift+V until the flame capability reports the wanted move.
 * The tests then check how far the player moved, the zombie's health, the stamina left and the
 * refusal text.
 */
package com.example.vongolafamily.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Vongola Lightning ring: Shift+V picks the move, holding V runs Electtrico Cornata, V taps Reverse. */
class ElecttricoMovesTest {

    /**
     * The key command for V; a number after it, as in V + " 20", holds the key for that many
     * ticks.
     */
    private static final String V = "key key.vongolafamily.activate_ring_ability";

    @BeforeEach
    void lightningUserWithHorns() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.THUNDER_HORNS.get()));
        Game.data().m_128405_("vongolafamily_stamina", 100);
        // Setting each worn ring's count to zero clears the ring slots before the Lightning ring
        // goes on.
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        Game.run("tick", "/flame set lightning", "equip ring vongolafamily:vongola_ring_lightning");
    }

    private static IFlame flame() {
        return Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
    }

    private static void pick(IFlame.LightningMove move) {
        Game.run("sneak on");
        // At most two presses are tried, and the assertion below fails if the move is still not
        // reached.
        for (int i = 0; i < 2 && flame().getLightningMove() != move; i++) Game.run(V, "tick");
        Game.run("sneak off");
        assertEquals(move, flame().getLightningMove());
    }

    @Test
    void shiftVCyclesTheMove() {
        pick(IFlame.LightningMove.ELECTTRICO_CORNATA);
        String out = Game.say("sneak on", V, "tick", "sneak off");
        // From Cornata, the next Shift+V switches to Reverse.
        assertTrue(out.contains("Lightning Move: Electtrico Reverse"), out);
    }

    @Test
    void cornataHeldRunsForwardAndGoresTheMob() {
        pick(IFlame.LightningMove.ELECTTRICO_CORNATA);
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 5);
        Game.run(V + " 20", "tick");
        // The player started at z 0.5, so ending past z 3 shows the 20-tick hold ran forward.
        assertTrue(Game.player().m_20189_() > 3, "ran to z " + Game.player().m_20189_());
        assertTrue(zombie.m_21223_() < 20, "gored: " + zombie.m_21223_());
    }

    @Test
    void cornataIsRefusedWithoutStaminaOrHorns() {
        pick(IFlame.LightningMove.ELECTTRICO_CORNATA);
        Game.data().m_128405_("vongolafamily_stamina", 0);
        String out = Game.say(V + " 10", "tick");
        assertTrue(out.contains("Not enough stamina."), out);

        Game.data().m_128405_("vongolafamily_stamina", 100);
        Game.player().m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        out = Game.say(V + " 10", "tick");
        assertTrue(out.contains("Thunder Horns required."), out);
        // After both refusals the player is still at z 0.5, so a refused Cornata does not move the
        // player.
        assertEquals(0.5, Game.player().m_20189_(), 0.01);
    }

    @Test
    void reverseTapAfterThirtySecondsOfThunderSetSpendsAllStaminaOnMobsAround() {
        pick(IFlame.LightningMove.ELECTTRICO_REVERSE);
        Game.data().m_128473_("vongolafamily_electtrico_reverse_cd");
        // G starts Thunder Set; after 20 ticks a V tap is refused because Thunder Set has not
        // lasted long enough.
        Game.run("key key.vongolafamily.activate_secondary_ability", "tick 20");
        String out = Game.say(V, "tick");
        assertTrue(out.contains("Maintain Thunder Set for"), out);

        Mob zombie = (Mob) Game.spawn("zombie", 3);
        zombie.m_21557_(true); // left to hunt for 600 ticks it would kill the player
        // 600 ticks are 30 seconds at 20 ticks per second, so the next tap is accepted.
        Game.run("tick 600", V, "tick");
        // A successful Reverse spends all 100 stamina.
        assertEquals(0, Game.data().m_128451_("vongolafamily_stamina"));
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
    }
}
