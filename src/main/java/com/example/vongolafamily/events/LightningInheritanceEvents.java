/*
 * Turns a new raid win into the start of the Lightning inheritance. Each server player tick
 * compares the raid-win stat with the value last seen for that player. A rise to at least 5 starts
 * the sequence if the player has the Lightning flame, the ring is equipped and the level's
 * m_46470_ check passes. The sequence opens a PendingInheritance, plays a 40-tick countdown of
 * sound and particles, then spawns a bolt and calls
 * InheritanceRitualEvents.beginLightningInheritance. The two static maps are per-player state held
 * only in memory. The persistent inherited flag takes both maps out of play for good.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class LightningInheritanceEvents {
    /**
     * Only read here; once it is true, the player's entries are removed from both maps on every
     * tick.
     */
    private static final String LIGHTNING_INHERITED_KEY = "vongolafamily_lightning_inherited";

    /**
     * The last raid-win count seen per player. The first tick only records a baseline, so wins
     * from before tracking began never trigger anything.
     */
    private static final Map<UUID, Integer> LAST_RAID_WINS = new HashMap<>();
    /**
     * Players in the 40-tick countdown; while an entry exists, raid wins are not re-read.
     */
    private static final Map<UUID, PendingInheritance> PENDING = new HashMap<>();

    private static final int STRIKE_DELAY = 40; // 2 seconds

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {

        if(event.phase != TickEvent.Phase.END) {
            return;
        }

        if(!(event.player instanceof ServerPlayer player)) {
            return;
        }

        UUID playerId = player.m_20148_();

        if(hasInheritedLightning(player)) {
            LAST_RAID_WINS.remove(playerId);
            PENDING.remove(playerId);
            return;
        }

        PendingInheritance pending = PENDING.get(playerId);

        // During a countdown LAST_RAID_WINS is left alone, so a win earned meanwhile is compared
        // against the old baseline once the countdown ends.
        if(pending != null) {
            tickPendingInheritance(player, pending);
            return;
        }

        int currentRaidWins = getRaidWins(player);

        if(!LAST_RAID_WINS.containsKey(playerId)) {
            LAST_RAID_WINS.put(playerId, currentRaidWins);
            return;
        }

        int previousRaidWins = LAST_RAID_WINS.get(playerId);

        if(currentRaidWins == previousRaidWins) {
            return;
        }

        // The new count is stored before the remaining checks. A rise that fails the flame, ring
        // or level check is used up and not retried, so another win is needed.
        LAST_RAID_WINS.put(playerId, currentRaidWins);

        // A drop in the stat only resets the baseline.
        if(currentRaidWins <= previousRaidWins) {
            return;
        }

        // This checks the total, not the rise: going from 4 to 5 qualifies, and so does 7 to 8,
        // while 3 to 4 does not.
        if(currentRaidWins < 5) {
            return;
        }

        if(!isLightningFlame(player)) {
            return;
        }

        if(!hasLightningRingEquipped(player)) {
            return;
        }

        if(!player.m_9236_().m_46470_()) {
            return;
        }

        beginInheritance(player);
    }

    private static void beginInheritance(ServerPlayer player) {
        UUID id = player.m_20148_();

        // This keeps a second call from restarting a countdown already under way.
        if(PENDING.containsKey(id)) {
            return;
        }

        PENDING.put(id, new PendingInheritance());

        ServerLevel level = player.m_9236_();

        level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12090_,
                SoundSource.WEATHER,
                0.60F,
                0.65F
        );

        level.m_8767_(
                ParticleTypes.f_175830_,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                25,
                1.0D,
                1.0D,
                1.0D,
                0.08D
        );
    }

    private static void tickPendingInheritance(ServerPlayer player, PendingInheritance pending) {
        // If the player fails m_6084_ during the countdown, the pending entry is dropped and no
        // bolt comes; only a later raid win can start it again.
        if(!player.m_6084_()) {
            PENDING.remove(player.m_20148_());
            return;
        }

        pending.ticks++;

        ServerLevel level = player.m_9236_();

        // Bursts fall on ticks 5, 10, … 40, eight in all, and the last one shares the tick with
        // the strike.
        if(pending.ticks % 5 == 0) {
            level.m_8767_(
                    ParticleTypes.f_175830_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0D,
                    player.m_20189_(),
                    8,
                    0.65D,
                    1.0D,
                    0.65D,
                    0.04D
            );
        }

        if(pending.ticks < STRIKE_DELAY) {
            return;
        }

        // The entry is removed before striking, so the strike and the ritual hand-off run once per
        // countdown.
        PENDING.remove(player.m_20148_());

        strikeAndEnterInheritance(player);
    }

    private static void strikeAndEnterInheritance(ServerPlayer player) {
        ServerLevel level = player.m_9236_();

        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);

        // If no bolt could be created, the particles, sound and ritual still follow.
        if(bolt != null) {
            bolt.m_6027_(
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_()
            );

            bolt.m_20874_(true);
            level.m_7967_(bolt);
        }

        level.m_8767_(
                ParticleTypes.f_175830_,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                100,
                1.5D,
                1.8D,
                1.5D,
                0.18D
        );

        level.m_8767_(
                ParticleTypes.f_123747_,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                4,
                0.20D,
                0.50D,
                0.20D,
                0.0D
        );

        level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12089_,
                SoundSource.WEATHER,
                2.0F,
                0.8F
        );

        InheritanceRitualEvents.beginLightningInheritance(player);
    }

    private static int getRaidWins(ServerPlayer player) {
        // The count comes from the player's stats under Stats.f_12988_ for Stats.f_12950_.
        return player.m_8951_().m_13015_(
                Stats.f_12988_.m_12902_(Stats.f_12950_)
        );
    }

    private static boolean isLightningFlame(ServerPlayer player) {
        // A player without the capability, or with a null flame type, counts as not Lightning; the
        // comparison ignores case.
        return player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame ->
                        "Lightning".equalsIgnoreCase(
                                flame.getFlameType()
                        )
                )
                .orElse(false);
    }

    private static boolean hasLightningRingEquipped(ServerPlayer player) {
        // Any curio slot counts; the lookup only asks whether the ring is present.
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(
                        player,
                        ModItems.LIGHTNING_VONGOLA_RING.get()
                )
                .isPresent();
    }

    private static boolean hasInheritedLightning(ServerPlayer player) {
        return player.getPersistentData().m_128471_(LIGHTNING_INHERITED_KEY);
    }

    /**
     * Counts the ticks of one countdown, starting at 0 and raised once per player tick.
     */
    private static class PendingInheritance {
        private int ticks = 0;
    }
}
