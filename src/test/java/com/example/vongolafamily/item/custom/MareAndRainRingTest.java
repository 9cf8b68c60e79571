/*
 * Checks the Curios rules for the Mare rings and the inherited Rain ring. equip treats silence
 * from the equip command as success and any output as a refusal, and worn searches the player's
 * curios for an item by its registry id. One test compares unequipping the Storm and Sky Mare
 * rings and then checks which rings a player keeps through death. The other tries the inherited
 * Rain ring with each missing condition in turn.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

/** The Mare rings' and the inherited Rain ring's Curios rules. */
class MareAndRainRingTest {

    private static boolean equip(String item) {
        return Game.run("equip ring vongolafamily:" + item).isEmpty();
    }

    private static boolean worn(ServerPlayer p, String item) {
        // Looks up the item by its id in the mod's namespace, and matches a curio only when it
        // holds that same item.
        return CuriosApi.getCuriosHelper().findFirstCurio(p, stack -> stack.m_41720_() == ForgeRegistries.ITEMS.getValue(ResourceLocation.m_214293_("vongolafamily", item))).isPresent();
    }

    @Test
    void onlyTheSkyMareRingComesOffAndMareRingsStayThroughDeath() {
        Game.unequipAll();
        assertTrue(equip("mare_ring_storm"));
        assertTrue(equip("phantom_ring"));
        // A ring slot context at index 0, enough to ask each ring directly whether it may be
        // removed.
        SlotContext slot = new SlotContext("ring", Game.player(), 0);
        ItemStack storm = new ItemStack(ModItems.MARE_RING_STORM.get());
        ItemStack sky = new ItemStack(ModItems.MARE_RING_SKY.get());
        assertFalse(((MareRingItem) storm.m_41720_()).canUnequip(slot, storm));
        assertTrue(((MareRingItem) sky.m_41720_()).canUnequip(slot, sky));

        // 1000 damage is far above a player's health, so the player dies; the two ticks let the
        // respawn happen before the checks.
        Game.player().m_6469_(DamageSource.f_19317_, 1000.0F);
        Game.run("tick 2");
        ServerPlayer respawned = Game.player();
        assertTrue(respawned.m_6084_());
        assertTrue(worn(respawned, "mare_ring_storm"));
        // The Mare ring is still worn after respawn, but the phantom ring was not kept.
        assertFalse(worn(respawned, "phantom_ring"));
    }

    @Test
    void inheritedRainRingNeedsTheRainFlagAndTheRainFlame() {
        Game.unequipAll();
        // Flame without the flag is refused, the flag with the Storm flame is refused, and only
        // the flag together with the Rain flame is accepted.
        Game.data().m_128473_("vongolafamily_rain_inherited");
        Game.run("/flame set rain");
        assertFalse(equip("inherited_rain_ring"));

        Game.data().m_128379_("vongolafamily_rain_inherited", true);
        Game.run("/flame set storm");
        assertFalse(equip("inherited_rain_ring"));

        Game.run("/flame set rain");
        assertTrue(equip("inherited_rain_ring"));
    }
}
