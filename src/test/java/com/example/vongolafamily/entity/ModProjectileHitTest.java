/*
 * Drives each projectile through real ticks and checks what it does to villagers and to its owner.
 * clear() removes other entities and resets the player to (0.5, 64, 0.5), facing zero, at full
 * health. launch() spawns a projectile, makes the player its owner, places it at y 65 at the given
 * z and shoots it toward a point. DAMAGE holds the expected hit damage for each id and is shared
 * by the first two tests. The remaining tests cover piercing, a ground burst, lifetimes, an
 * explosion and shooter pass-through.
 */
package com.example.vongolafamily.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.projectile.RainShellProjectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each projectile, spawned toward a mob, moves and hurts it (and never its owner). */
class ModProjectileHitTest {

    /**
     * Expected damage per projectile id; the villager hit must end at 20 minus this value.
     */
    private static final Map<String, Float> DAMAGE = Map.of(
            "lightning_storm_bolt", 16F, "storm_sun_shot", 3F, "thrown_shigure_sword", 12F,
            "lightning_transfer_flame_projectile", 6F, "rain_shell_projectile", 4F);

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_21153_(20);
        Game.run("tick");
    }

    private static LivingEntity villager(int distance) {
        return (LivingEntity) Game.spawn("villager", distance);
    }

    /** Spawned a block ahead of the player at chest height, owned by the player, flying at the point. */
    private static Projectile launch(String id, double fromZ, Vec3 at) {
        Projectile p = (Projectile) Game.spawn("vongolafamily:" + id, 1);
        p.m_5602_(Game.player());
        p.m_6034_(0.5, 65, fromZ);
        Vec3 aim = at.m_82546_(p.m_20182_());
        p.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 1.0F, 0.0F);
        return p;
    }

    @Test
    void eachProjectileFliesToTheMobAndHurtsItForTheOwner() {
        // clear() is called by hand for each entry, because @BeforeEach runs only once per test
        // method.
        DAMAGE.forEach((id, damage) -> {
            clear();
            LivingEntity mob = villager(5);
            Projectile p = launch(id, 1.5, new Vec3(0.5, 65, 5.5));
            Game.run("tick");
            // After one tick the projectile must be past z 2, having started at 1.5.
            assertTrue(p.m_20189_() > 2.0, id + " moved to z " + p.m_20189_());
            Game.run("tick 6");
            assertEquals(20F - damage, mob.m_21223_(), 0.01F, id);
            assertSame(Game.player(), mob.m_21188_(), id + " hurts for its owner");
            assertEquals(20F, Game.player().m_21223_(), id);
        });
    }

    @Test
    void theOwnerInThePathIsPassedThrough() {
        for (String id : DAMAGE.keySet()) {
            clear();
            LivingEntity mob = (LivingEntity) Game.spawn("villager", 0);
            // The villager stands behind the player at z -3.5, and the shot starts at z 3.5 aimed
            // back at it, so its path crosses the owner at z 0.5.
            mob.m_6034_(0.5, 64, -3.5);
            Projectile p = launch(id, 3.5, new Vec3(0.5, 65, -3.5));
            Game.run("tick 10");
            assertEquals(20F, Game.player().m_21223_(), id);
            assertTrue(mob.m_21223_() < 20F, id + " reached the mob behind its owner");
            // Every projectile except the Shigure sword must be gone once it has hit the villager.
            assertTrue(p.m_213877_() || id.equals("thrown_shigure_sword"), id);
        }
    }

    @Test
    void theShigureSwordPiercesEveryMobOnItsPathOnce() {
        LivingEntity near = villager(3);
        LivingEntity far = villager(6);
        Projectile sword = launch("thrown_shigure_sword", 1.5, new Vec3(0.5, 65, 9));
        Game.run("tick 8");
        // The sword does 12, so each villager in line drops from 20 to 8, which means each was hit
        // exactly once.
        assertEquals(8F, near.m_21223_(), 0.01F);
        assertEquals(8F, far.m_21223_(), 0.01F);
        Game.run("tick 12");
        assertTrue(sword.m_213877_(), "gone after its 20 ticks");
    }

    @Test
    void aRainShellBurstsOnTheGroundAndHurtsAroundIt() {
        LivingEntity left = villager(4);
        LivingEntity right = villager(4);
        // The two villagers stand 1.2 to either side of the aim point at x 0.5, so the shell can
        // reach them both only by bursting.
        left.m_6034_(-0.7, 64, 4.5);
        right.m_6034_(1.7, 64, 4.5);
        RainShellProjectile shell = (RainShellProjectile) launch("rain_shell_projectile", 1.5, new Vec3(0.5, 64, 4.5));
        shell.setDamage(7F);
        // The shell is saved and reloaded before any tick. Both villagers end at 13, which means
        // the 7 set just above came through the load instead of the 4 listed in DAMAGE.
        CompoundTag saved = shell.saveWithoutId(new CompoundTag());
        shell.m_146870_();
        RainShellProjectile reloaded = (RainShellProjectile) Game.spawn("vongolafamily:rain_shell_projectile", 1);
        reloaded.load(saved);
        Game.run("tick 8");
        assertTrue(reloaded.m_213877_());
        assertEquals(13F, left.m_21223_(), 0.01F);
        assertEquals(13F, right.m_21223_(), 0.01F);
    }

    @Test
    void shotsThatMeetNothingAreGoneAfterTheirLife() {
        Map<String, Integer> life = Map.of("lightning_storm_bolt", 30, "storm_sun_shot", 40, "thrown_shigure_sword", 20);
        life.forEach((id, ticks) -> {
            Projectile p = launch(id, 1.5, new Vec3(0.5, 90, 40));
            // Velocity is cut to a fifth and the aim is a far, high point, so nothing is hit. Each
            // shot must still exist one tick before its life ends and be gone on the last tick.
            p.m_20256_(p.m_20184_().m_82490_(0.2));
            Game.run("tick " + (ticks - 1));
            assertFalse(p.m_213877_(), id);
            Game.run("tick");
            assertTrue(p.m_213877_(), id);
        });
    }

    @Test
    void skyBurstHitsThenExplodesWithoutBreakingBlocks() {
        LivingEntity mob = villager(5);
        Projectile burst = launch("sky_burst_projectile", 1.5, new Vec3(0.5, 65, 5.5));
        burst.m_20256_(burst.m_20184_().m_82490_(0.5));
        Game.run("tick 10");
        assertTrue(burst.m_213877_());
        // The villager must be at 10 or lower: 10 from the direct hit, plus whatever the blast
        // adds.
        assertTrue(mob.m_21223_() <= 10F, "direct 10 then the blast: " + mob.m_21223_());
        // The block below the flight path must still be there after the explosion.
        assertFalse(Game.player().f_19853_.m_8055_(new net.minecraft.core.BlockPos(0, 63, 5)).m_60795_());
    }

    @Test
    void rebornBulletPassesItsShooterAndHitsTheMobBehind() {
        LivingEntity shooter = villager(3);
        LivingEntity mob = villager(6);
        Projectile bullet = launch("reborn_bullet", 1.5, new Vec3(0.5, 65, 6.5));
        // Ownership is switched to a villager standing on the path. The bullet must pass its own
        // shooter unharmed and kill the villager behind with its 22 damage.
        bullet.m_5602_(shooter);
        Game.run("tick 8");
        assertEquals(20F, shooter.m_21223_(), 0.01F);
        assertFalse(mob.m_6084_(), "22 damage kills a villager");
        assertTrue(bullet.m_213877_());
    }
}
