/*
 * Drives three rain abilities through the Game harness in a live world. Each test spawns an entity
 * a set distance from the player, gives it its owner, advances the world with tick commands, and
 * then reads health, motion, targets and stored data. The reset before every test leaves only the
 * player, at the same spot with full health and an empty main hand. The expected numbers are tied
 * to these tick counts, so a change to a duration or damage value means changing the counts too.
 */
package com.example.vongolafamily.entity.inherited.rain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rolling rain vortex, the lasting rain sword and the reflective rain clone. */
class RainAbilityEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        // Every entity except the player is passed to m_146870_, so shots, mobs and clones left by
        // an earlier test cannot hit or draw anything here.
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_21153_(20);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Game.run("tick");
    }

    @Test
    void theVortexPushesMobsOutAndTurnsShotsAwayForItsDuration() {
        ServerPlayer p = Game.player();
        RollingRainVortexEntity vortex = (RollingRainVortexEntity) Game.spawn("vongolafamily:rolling_rain_vortex", 0);
        vortex.setOwner(p);
        LivingEntity mob = (LivingEntity) Game.spawn("villager", 2);
        Projectile shot = (Projectile) Game.spawn("vongolafamily:storm_sun_shot", 3);
        // The shot is owned by the villager and sits two blocks out at z 2.5, heading toward the
        // vortex at -0.5 per tick. Its z motion turning above 1.0 shows the vortex sent it back.
        shot.m_5602_(mob);
        shot.m_6034_(0.5, 65, 2.5);
        shot.m_20334_(0, 0, -0.5);
        Game.run("tick");
        assertEquals(1, mob.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(mob.m_20184_().f_82481_ > 0, "pushed away");
        assertTrue(shot.m_20184_().f_82481_ > 1.0, "sent back out");
        Game.run("tick 5");
        assertEquals(20F, p.m_21223_());
        // 1 + 5 + 94 makes 100 ticks since the spawn, and by then the vortex must be gone.
        Game.run("tick 94");
        assertTrue(vortex.m_213877_());
    }

    @Test
    void theSwordCutsOnceEmbedsAndComesBackWhenItsOwnerDashesToIt() {
        ServerPlayer p = Game.player();
        LivingEntity mob = (LivingEntity) Game.spawn("villager", 3);
        LastingRainSwordEntity sword = (LastingRainSwordEntity) Game.spawn("vongolafamily:lasting_rain_sword", 1);
        sword.m_6034_(0.5, 65.5, 1.0);
        sword.setThrownSword(p, new ItemStack(Items.f_42388_));
        sword.launch(new Vec3(0, -0.3, 1));
        Game.run("tick 6");
        assertEquals(11F, mob.m_21223_(), 0.01F);
        assertTrue(sword.isEmbedded());

        // Placing the player on the sword's dash target stands in for the owner dashing to it.
        Vec3 dash = sword.getDashTarget();
        p.m_6034_(dash.f_82479_, dash.f_82480_, dash.f_82481_);
        Game.run("tick");
        assertTrue(sword.m_213877_());
        assertTrue(p.m_21205_().m_150930_(Items.f_42388_), "back in hand");
        // The next throw stays unavailable until at least 159 ticks past the current game time.
        assertTrue(Game.data().m_128454_("vongolafamily_lasting_rain_throw_ready") >= p.f_19853_.m_46467_() + 159);
    }

    @Test
    void theCloneDrawsMobsThenBurstsAtTheEndSlowingThemAndSparingItsOwner() {
        ServerPlayer p = Game.player();
        ReflectiveRainCloneEntity clone = (ReflectiveRainCloneEntity) Game.spawn("vongolafamily:reflective_rain_clone", 2);
        clone.setOwnerProfile(p.m_20148_(), "Dev");
        Mob zombie = (Mob) Game.spawn("zombie", 4);
        zombie.m_6710_(p);
        Game.run("tick");
        assertSame(clone, zombie.m_5448_());
        // With the first tick this makes 60 ticks, and by then the clone must have burst and gone.
        Game.run("tick 59");
        assertTrue(clone.m_213877_());
        assertTrue(zombie.m_21223_() < 20F);
        // 0.23 * 0.4 = 0.092, the value the zombie's attribute must hold after the burst.
        assertEquals(0.23 * 0.4, zombie.m_21133_(Attributes.f_22279_), 1e-6);
        assertNotSame(clone, zombie.m_5448_(), "aggro released");
        assertEquals(20F, p.m_21223_());
        assertFalse(zombie.m_21188_() == null);
    }
}
