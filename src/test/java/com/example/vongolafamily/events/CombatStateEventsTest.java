/*
 * Tests event handlers that shape combat. They cover mob effects synced to the client cache, the
 * Realm of Heavens charm, the Tranquil stance counter and a tossed mist construct. Each test
 * starts through Rituals.freshAt at its own x and z, so the tests stay apart in one world. Stored
 * cooldown and state keys are removed from Game.data before an ability is used, so earlier tests
 * do not decide the outcome. Input arrives as Game commands and KeyMapping presses, with ticks run
 * between them.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.client.hud.ClientTargetEffectCache;
import com.example.vongolafamily.item.ModItems;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CombatStateEventsTest {

    @Test
    void effectsOnAMobReachTheClientAndTheirEndToo() {
        Rituals.freshAt(110.5, 0.5);
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 3);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
        Game.run("tick 5");
        // Five ticks after the effect is added, the client cache holds one entry for this zombie's
        // id. Five ticks after it is removed, the list is empty.
        assertEquals(1, ClientTargetEffectCache.get(zombie.m_19879_()).size());

        zombie.m_21195_(MobEffects.f_19597_);
        Game.run("tick 5");
        assertTrue(ClientTargetEffectCache.get(zombie.m_19879_()).isEmpty());
    }

    @Test
    void aMobCharmedByTheRealmOfHeavensCannotTargetItsCharmer() {
        ServerPlayer player = Rituals.freshAt(110.5, 20.5);
        // Selection 4, with the cooldown and active keys removed, lets the key sequence below
        // start Realm of Heavens.
        Game.data().m_128405_("vongolafamily_mist_sel", 4);
        Game.data().m_128473_("vongolafamily_mist_cd_heavens");
        Game.data().m_128473_("vongolafamily_mist_active");
        String out = Game.say("/flame set mist", "equip ring vongolafamily:vongola_ring_mist",
                "key key.vongolafamily.activate_secondary_ability", "tick 8", "key key.vongolafamily.activate_ring_ability", "tick");
        assertTrue(out.contains("Realm of Heavens"), out);
        Mob charmed = (Mob) Game.spawn("minecraft:zombie", 2);
        // The attack on the zombie 2 blocks out is what charms it. The zombie spawned afterwards
        // serves as the control.
        Game.run("attack", "tick 20");
        Mob other = (Mob) Game.spawn("minecraft:zombie", 4);

        charmed.m_6710_(player);
        other.m_6710_(player);
        // Only the charmed zombie refuses the player as its target.
        assertNull(charmed.m_5448_());
        assertSame(player, other.m_5448_());
    }

    @Test
    void theTranquilStanceReturnsAHitToTheAttacker() {
        ServerPlayer player = Rituals.freshAt(110.5, 40.5);
        Game.data().m_128473_("vongolafamily_tranquil_cd");
        Game.run("/flame set rain", "equip ring vongolafamily:vongola_ring_rain", "hold vongolafamily:shigure_soen_ryu_sword");
        IFlame flame = player.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        // The form is cycled until it reads TRANQUIL_RAIN, whatever form the capability held
        // before.
        while (flame.getShigureForm() != IFlame.ShigureForm.TRANQUIL_RAIN) {
            flame.cycleShigureForm();
        }
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 2);
        zombie.m_21557_(true); // it strikes once the stance is held, below

        KeyMapping primary = KeyMapping.byName("key.vongolafamily.activate_ring_ability");
        // Holding the primary key for 10 ticks sets the tranquil hold flag. The zombie attacks
        // while the key is held, and only then is the key released.
        primary.setDown(true);
        Game.run("tick 10");
        assertTrue(Game.data().m_128471_("vongolafamily_tranquil_hold"));
        zombie.m_7327_(player);
        primary.setDown(false);
        Game.run("tick");

        assertEquals(20.0F, player.m_21223_());
        assertTrue(zombie.m_21223_() < 20.0F);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        assertTrue(Game.data().m_128454_("vongolafamily_tranquil_cd") > player.f_19853_.m_46467_());
    }

    private static List<ItemEntity> dropped() {
        ServerPlayer player = Game.player();
        // Item entities inside the player's bounding box grown by 4 blocks.
        return player.f_19853_.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(4.0D));
    }

    @Test
    void aTossedMistConstructVanishes() {
        ServerPlayer player = Rituals.freshAt(110.5, 60.5);
        dropped().forEach(item -> item.m_146870_());
        // 2304 is 36 stacks of 64, enough to fill the main inventory, so the trident has no room.
        // It must not show up among the dropped items, while the gold ingot given after it does.
        Game.run("give minecraft:diamond 2304", "give vongolafamily:rokudo_trident");
        assertTrue(dropped().stream().noneMatch(item -> item.m_32055_().m_150930_(ModItems.ROKUDO_TRIDENT.get())));
        Game.run("give minecraft:gold_ingot");
        assertFalse(dropped().isEmpty());

        // Empties every slot, so the diamonds do not carry into other tests.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        }
    }
}
