/*
 * Runs one trial at a time for the whole server. beginTrial saves the player's position, teleports
 * them into the trial dimension's arena and spawns 20 shades flagged as trial participants; static
 * fields hold the active player, the tracked shade UUIDs and the saved return point. At the end of
 * each server tick the handler checks that the player is still online, alive and in the trial
 * level, collects the living participant shades and drops dead or missing ones. When none are left
 * it clears the arena, sends the player back and starts Cloud inheritance. If the active player
 * dies or logs out, the trial fails: the shades are removed and state is reset, but the player is
 * not sent back.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.entity.CloudShadeEntity;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.events.InheritanceRitualEvents;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class CloudTrialManager {

    /**
     * Key of the trial dimension, looked up through the server each time; if that level is not
     * loaded the lookup gives null, so beginTrial refuses and the tick handler ends the trial.
     */
    private static final ResourceKey<Level> TRIAL_DIMENSION = ResourceKey.m_135785_(Registry.f_122819_,
            ResourceLocation.m_214293_("vongolafamily", "vongola_inheritance"));
    /**
     * UUID of the player in the trial; null means no trial is running, and every handler checks
     * this first.
     */
    private static UUID activePlayer;
    /**
     * UUIDs of the participant shades still alive; when this set becomes empty the player has won.
     */
    private static final Set<UUID> trialShades = new HashSet<>();
    /**
     * Latch that stops the victory branch from running more than once; reset clears it again.
     */
    private static boolean victoryPending;
    /**
     * Saved return point. reset only nulls the dimension, and returnPlayer refuses to act while it
     * is null, so stale coordinates are never used.
     */
    private static ResourceKey<Level> returnDimension;
    private static double returnX, returnY, returnZ;
    private static float returnYaw, returnPitch;

    private CloudTrialManager() {
    }

    /**
     * Returns true only when the player reached the arena and all 20 shades were spawned. Any
     * failure after the teleport removes the shades spawned so far, sends the player back and
     * clears state.
     */
    public static boolean beginTrial(ServerPlayer player) {
        if (activePlayer != null) {
            player.m_5661_(Component.m_237113_("Alaude's Trial is already in progress.")
                    .m_130940_(ChatFormatting.RED), false);
            return false;
        }
        ServerLevel level = player.f_8924_.m_129880_(TRIAL_DIMENSION);
        // Failure here happens before any state is saved, so nothing needs undoing.
        if (level == null || !CloudTrialArena.build(level)) {
            player.m_5661_(Component.m_237113_("The Void of Solitude could not be prepared.")
                    .m_130940_(ChatFormatting.RED), false);
            return false;
        }
        // Removes participant shades left from an earlier run. The box spans x and z 970..1030 and
        // y 95..125; the tick and cleanup code use the same box.
        level.m_6443_(CloudShadeEntity.class,
                        new AABB(970, 95, 970, 1030, 125, 1030), CloudShadeEntity::isTrialParticipant)
                .forEach(Entity::m_146870_);
        // Must be captured before the teleport, because afterwards the player's level and position
        // are the arena's.
        returnDimension = player.m_9236_().m_46472_();
        returnX = player.m_20185_(); returnY = player.m_20186_(); returnZ = player.m_20189_();
        returnYaw = player.m_146908_(); returnPitch = player.m_146909_();
        // Set here so the failure paths below have a return point and a player to clear.
        activePlayer = player.m_20148_(); victoryPending = false; trialShades.clear();
        player.m_8999_(level, CloudTrialArena.CENTER.m_123341_() + 0.5, 105,
                CloudTrialArena.CENTER.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        // The teleport can be refused, which is detected by comparing level identity; the player
        // never moved, so only reset is needed.
        if (player.f_19853_ != level) {
            reset();
            return false;
        }
        // Shades alternate between an inner and an outer ring around the arena center.
        for (int i = 0; i < 20; i++) {
            // Example: i=0 gives angle 0 and radius 10, a spawn at center.x+10.5, center.z+0.5;
            // i=1 gives 18° at radius 15, and so on around the circle.
            double angle = Math.PI * 2 * i / 20.0;
            double radius = i % 2 == 0 ? 10 : 15;
            var shade = ModEntities.CLOUD_SHADE.get().m_20615_(level);
            if (shade == null) {
                cleanupShades(level);
                returnPlayer(player);
                reset();
                return false;
            }
            shade.setTrialParticipant(true);
            shade.m_7678_(CloudTrialArena.CENTER.m_123341_() + 0.5 + Math.cos(angle) * radius,
                    105, CloudTrialArena.CENTER.m_123343_() + 0.5 + Math.sin(angle) * radius, 0, 0);
            if (!level.m_7967_(shade)) {
                cleanupShades(level); returnPlayer(player); reset();
                return false;
            }
            // Tracked by UUID so the tick can look each shade up directly in the trial level.
            trialShades.add(shade.m_20148_());
        }
        player.m_5661_(Component.m_237113_("Alaude's Trial begins. Defeat every Cloud Shade.")
                .m_130940_(ChatFormatting.DARK_PURPLE), false);
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase and only while a trial is active.
        if (event.phase != TickEvent.Phase.END || activePlayer == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(activePlayer);
        ServerLevel level = server.m_129880_(TRIAL_DIMENSION);
        // Covers a player who is offline, in another dimension or dead. Without the trial level
        // the shades cannot be found, so only reset runs.
        if (player == null || level == null || player.f_19853_ != level || !player.m_6084_()) {
            if (level != null) failTrial(level); else reset();
            return;
        }
        // Adds any living participant shade in the box, not only the ones this class spawned.
        for (var shade : level.m_6443_(CloudShadeEntity.class,
                new AABB(970, 95, 970, 1030, 125, 1030), CloudShadeEntity::isTrialParticipant)) {
            if (shade.m_6084_()) trialShades.add(shade.m_20148_());
        }
        // A shade that left the trial level fails the lookup and counts as defeated.
        trialShades.removeIf(id -> { var e = level.m_8791_(id); return e == null || !e.m_6084_(); });
        if (trialShades.isEmpty() && !victoryPending) {
            victoryPending = true;
            player.m_5661_(Component.m_237113_("The final Cloud Shade has fallen. Alaude acknowledges your strength.")
                    .m_130940_(ChatFormatting.DARK_PURPLE), false);
            cleanupShades(level);
            // Must run before reset, which clears returnDimension and would make the return fail.
            boolean returned = returnPlayer(player);
            reset();
            // Inheritance starts only if the player actually landed back at the saved point.
            if (returned) InheritanceRitualEvents.beginCloudInheritance(player);
            else player.m_213846_(Component.m_237113_("Cloud inheritance could not start: return location unavailable.")
                    .m_130940_(ChatFormatting.RED));
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && p.m_20148_().equals(activePlayer)
                && p.f_19853_ instanceof ServerLevel level) failTrial(level);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // When no trial is running, activePlayer is null, equals returns false and the event is
        // ignored.
        if (!event.getEntity().m_20148_().equals(activePlayer)) return;
        if (event.getEntity().f_19853_ instanceof ServerLevel level) failTrial(level);
        else reset();
    }

    /**
     * The player is left wherever they are; only victory teleports them back.
     */
    private static void failTrial(ServerLevel level) {
        cleanupShades(level);
        reset();
    }

    private static void cleanupShades(ServerLevel level) {
        level.m_6443_(CloudShadeEntity.class, new AABB(970, 95, 970, 1030, 125, 1030),
                CloudShadeEntity::isTrialParticipant).forEach(Entity::m_146870_);
    }

    /**
     * Returns true only if the teleport landed in the saved level. Returns false when no dimension
     * was saved or that level is not loaded.
     */
    private static boolean returnPlayer(ServerPlayer player) {
        if (returnDimension == null) return false;
        ServerLevel level = player.f_8924_.m_129880_(returnDimension);
        if (level == null) return false;
        player.m_8999_(level, returnX, returnY, returnZ, returnYaw, returnPitch);
        return player.f_19853_ == level;
    }

    /**
     * The return coordinates are kept, but with the dimension nulled they cannot be used.
     */
    private static void reset() {
        activePlayer = null; trialShades.clear(); victoryPending = false; returnDimension = null;
    }
}
