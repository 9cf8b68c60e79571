package com.example.vongolafamily.ability.lightning.spinster;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The gate shared by the Spinster ring packets, and the spin attack that runs on the server while
 * the primary key is held.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class SpinsterRingHandler {
    private static final int SPIN_HIT_INTERVAL_TICKS = 10;
    private static final double SPIN_RADIUS = 3.0;
    private static final float SPIN_DAMAGE = 4.0F;

    /**
     * Maps a player UUID to the game time of their last spin hit; having an entry means that
     * player is spinning.
     */
    private static final Map<UUID, Long> SPINNING_PLAYERS = new HashMap<>();

    private SpinsterRingHandler() {
    }

    /**
     * A Lightning (or Thunder) flame, compared as the key handler does with non-letters stripped,
     * and the Spinster ring worn as a curio.
     */
    public static boolean canUse(ServerPlayer player) {
        boolean lightning = player.getCapability(FlameCapability.FLAME_CAPABILITY).map(flame -> {
            String flameType = flame.getFlameType();
            if (flameType == null) return false;
            String normalized = flameType.replaceAll("[^A-Za-z]", "");
            return "Lightning".equalsIgnoreCase(normalized) || "Thunder".equalsIgnoreCase(normalized);
        }).orElse(false);

        return lightning && CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.SPINSTER_RING.get())
                .isPresent();
    }

    public static void startSpin(ServerPlayer player) {
        if (!canUse(player)) {
            return;
        }
        // Storing now minus the interval lets the first tick after start hit at once; a repeated
        // start keeps the running spin's timing.
        SPINNING_PLAYERS.putIfAbsent(player.m_20148_(), player.f_19853_.m_46467_() - SPIN_HIT_INTERVAL_TICKS);
    }

    /**
     * Safe to call when not spinning: it only removes the entry.
     */
    public static void stopSpin(ServerPlayer player) {
        SPINNING_PLAYERS.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (SPINNING_PLAYERS.isEmpty()) {
            return;
        }

        // Keys are copied because stopSpin removes entries during the loop.
        UUID[] players = SPINNING_PLAYERS.keySet().toArray(new UUID[0]);

        for (UUID uuid : players) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(uuid);

            if (player == null) {
                SPINNING_PLAYERS.remove(uuid);
                continue;
            }

            tickSpin(player);
        }
    }

    private static void tickSpin(ServerPlayer player) {
        // Dying, or losing the ring or the flame mid-spin, ends it.
        if (!player.m_6084_() || !canUse(player)) {
            stopSpin(player);
            return;
        }

        long now = player.f_19853_.m_46467_();
        long lastHit = SPINNING_PLAYERS.getOrDefault(player.m_20148_(), now);

        // One sweep every 10 ticks, twice a second.
        if (now - lastHit < SPIN_HIT_INTERVAL_TICKS) {
            return;
        }

        // The box grows the player's bounding box by the radius; the horizontal reach is narrowed
        // to a circle below.
        AABB box = player.m_20191_().m_82400_(SPIN_RADIUS);

        for (LivingEntity target : player.f_19853_.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != player)) {
            double dx = target.m_20185_() - player.m_20185_();
            double dz = target.m_20189_() - player.m_20189_();
            if (dx * dx + dz * dz > SPIN_RADIUS * SPIN_RADIUS) continue;

            if (target instanceof ServerPlayer otherPlayer && !player.m_7099_(otherPlayer)) continue;

            if (!target.m_6469_(DamageSource.m_19344_(player), SPIN_DAMAGE)) continue;

            // Knocked outward, away from the spinning player. A target on the player's exact x/z
            // is pushed along +x.
            Vec3 dir = new Vec3(dx, 0.0, dz);
            dir = dir.m_82556_() < 0.0001 ? new Vec3(1.0, 0.0, 0.0) : dir.m_82541_();
            target.m_147240_(0.4, -dir.f_82479_, -dir.f_82481_);
        }

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.SPINSTER_SPIN_LOOP.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        SPINNING_PLAYERS.put(player.m_20148_(), now);
    }
}
