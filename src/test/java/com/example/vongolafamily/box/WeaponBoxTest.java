/*
 * Checks Box Weapons: a Sky Vongola Box toggles its companion, Natsu, with the first weapon-box
 * key, and the box's item tag records the summoned UUID, stored health and recovery time. Tests
 * cover recall and resummon with health kept, refusals by flame and by bond, feeding, two-minute
 * recovery after death, petrifying hits and fighting alone. A Rain box's twin companions are also
 * checked, where only the fallen twin recovers. Each test takes its own spot through
 * Rituals.freshAt, and the helpers read the box tag, find a living Natsu within 8 blocks and press
 * the box key.
 */
package com.example.vongolafamily.box;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.NatsuEntity;
import com.example.vongolafamily.events.Rituals;
import com.example.vongolafamily.item.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

class WeaponBoxTest {

    /** Companions follow their owner now: none left out by an earlier test may come along. */
    @BeforeEach
    void clear() {
        // Other entities are removed before each test, so a companion left by an earlier test
        // cannot follow the owner into this one.
        Game.player().f_19853_.getAllEntities().stream().filter(e -> e != Game.player()).forEach(Entity::m_146870_);
    }

    /** A Sky user with the X-Gloves VR and a Sky Vongola Box in the first weapon-box slot. */
    private static ServerPlayer skyBoxOwner(double x) {
        // Each caller passes a different x, so every test runs at its own spot.
        ServerPlayer player = Rituals.freshAt(x, 150.5);
        Game.run("/vongola setInheritance sky true", "/flame set sky", "equip gloves vongolafamily:x_gloves_version_vr",
                "equip weapon_box vongolafamily:sky_vongola_box");
        return player;
    }

    private static CompoundTag box() {
        // The tag is taken from the first Sky box found in the curio slots, creating it if absent.
        return CuriosApi.getCuriosHelper().findFirstCurio(Game.player(), ModItems.SKY_VONGOLA_BOX.get())
                .orElseThrow().stack().m_41784_();
    }

    private static NatsuEntity natsu() {
        List<NatsuEntity> found = Game.player().f_19853_.m_45976_(NatsuEntity.class, Game.player().m_20191_().m_82400_(8.0D));
        // Only a living Natsu counts, so a recalled or killed one reads as null.
        return found.stream().filter(n -> n.m_6084_()).findFirst().orElse(null);
    }

    private static String toggle() {
        return Game.say("key key.vongolafamily.weapon_box_1", "tick");
    }

    @Test
    void theBoxKeySummonsAndRecallsNatsu() {
        skyBoxOwner(150.5);
        toggle();
        NatsuEntity natsu = natsu();
        assertNotNull(natsu);
        assertTrue(natsu.m_21830_(Game.player()));
        // The box tag stores the summoned Natsu's UUID.
        assertEquals(natsu.m_20148_(), box().m_128342_("SummonedEntity"));

        natsu.m_21153_(7.0F);
        // Toggling again recalls Natsu, removes the UUID from the box and stores its health of 7.
        toggle();
        assertFalse(natsu.m_6084_());
        assertFalse(box().m_128403_("SummonedEntity"));
        assertEquals(7.0F, box().m_128457_("VongolaStoredHealth"));
        toggle();
        // The next summon restores the stored 7 health.
        assertEquals(7.0F, natsu().m_21223_());
    }

    @Test
    void theBoxAnswersOnlyItsFlameAndItsGuardian() {
        skyBoxOwner(160.5);
        Game.run("/flame set storm");
        // With the Storm flame the Sky box refuses to respond.
        assertTrue(toggle().contains("Your Sky Box won't respond without the Sky Flame."));

        Game.run("/flame set sky");
        box().m_128362_("VongolaBoxUUID", UUID.randomUUID());
        // New random box and bond owner UUIDs make the player not the bonded guardian, so the box
        // refuses and Natsu does not appear.
        box().m_128362_("VongolaBondOwner", UUID.randomUUID());
        assertTrue(toggle().contains("This Box Weapon is bonded to another guardian."));
        assertNull(natsu());
    }

    @Test
    void feedingNatsuHealsItAndSpendsTheFood() {
        ServerPlayer player = skyBoxOwner(170.5);
        toggle();
        NatsuEntity natsu = natsu();
        // Natsu is set 5 below full health so the heal can be measured.
        natsu.m_21153_(natsu.m_21233_() - 5.0F);
        // A pitch of 30 tilts the player's view down before the golden apple is used.
        player.m_146926_(30.0F);
        Game.run("hold minecraft:golden_apple", "tick");

        String out = Game.say("use");
        assertTrue(out.contains("[actionbar] Natsu recovered 4 health!"), out);
        // The apple heals 4, so health ends 1 below maximum, and the box stores that value.
        assertEquals(natsu.m_21233_() - 1.0F, natsu.m_21223_());
        assertEquals(natsu.m_21223_(), box().m_128457_("VongolaStoredHealth"));
        // Feeding uses up the apple, leaving the main hand empty.
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void aFallenNatsuLeavesTheBoxRecoveringForTwoMinutes() {
        ServerPlayer player = skyBoxOwner(180.5);
        toggle();
        natsu().m_6469_(DamageSource.f_19317_, 1000.0F);
        assertFalse(box().m_128403_("SummonedEntity"));
        // 1000 damage kills Natsu; the box drops its UUID and sets recovery to the current game
        // time plus 2400 ticks, 120 seconds at 20 ticks a second.
        assertEquals(player.f_19853_.m_46467_() + 2400L, box().m_128454_("VongolaDeathRecoveryUntil"));

        String out = toggle();
        // A toggle during recovery reports the full 120 seconds and summons nothing.
        assertTrue(out.contains("Your Box Weapon is recovering: 120s remaining."), out);
        assertNull(natsu());
    }

    @Test
    void aNatsuHitPetrifiesItsTargetForASecond() {
        ServerPlayer player = skyBoxOwner(190.5);
        toggle();
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 3);
        natsu().m_7327_(zombie);
        // A hit from Natsu disables the zombie's AI.
        assertTrue(zombie.m_21525_());

        zombie.m_7327_(player);
        // While petrified, the zombie's attack leaves the player at full health.
        assertEquals(20.0F, player.m_21223_());
        Game.run("tick 21");
        // After 21 ticks, just over a second, the zombie's AI is back, and its next hit hurts.
        assertFalse(zombie.m_21525_());
        zombie.m_7327_(player);
        assertTrue(player.m_21223_() < 20.0F);
    }

    @Test
    void aSummonedNatsuFightsAZombieNearbyOnItsOwn() {
        skyBoxOwner(210.5);
        toggle();
        Mob zombie = (Mob) Game.spawn("minecraft:zombie", 5);
        // Spawned 5 blocks ahead, the zombie stands about 3 blocks from Natsu, close enough to be
        // fought.
        assertEquals(3.0F, zombie.m_20270_(natsu()), 0.1F);
        Game.run("tick 100");
        // Within 100 ticks Natsu has bitten the zombie without any command.
        assertTrue(zombie.m_21223_() < 20.0F, "Natsu's bite: " + zombie.m_21223_());
    }

    @Test
    void aFallenRainCompanionRecoversAloneWhileItsTwinStaysOut() {
        ServerPlayer player = Rituals.freshAt(200.5, 150.5);
        Game.run("/vongola setInheritance rain true", "/flame set rain", "equip ring vongolafamily:inherited_rain_ring",
                "equip weapon_box vongolafamily:rain_vongola_box");
        toggle();
        CompoundTag box = CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.RAIN_VONGOLA_BOX.get())
                .orElseThrow().stack().m_41784_();
        // The Rain box summons two companions, with a UUID stored for each.
        assertTrue(box.m_128403_("RainKojiroUUID"));
        ((net.minecraft.server.level.ServerLevel) player.f_19853_).m_8791_(box.m_128342_("RainJiroUUID"))
                .m_6469_(DamageSource.f_19317_, 1000.0F);

        // Only Jiro's UUID is removed and only Jiro gets a 2400-tick recovery time, while Kojiro
        // stays out and the box stays open.
        assertFalse(box.m_128403_("RainJiroUUID"));
        assertTrue(box.m_128403_("RainKojiroUUID"));
        assertEquals(player.f_19853_.m_46467_() + 2400L, box.m_128454_("RainJiroRecoveryUntil"));
        assertTrue(box.m_128471_("VongolaOpen"));
    }
}
