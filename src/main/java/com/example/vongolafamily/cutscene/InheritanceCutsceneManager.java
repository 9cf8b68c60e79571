/*
 * Runs a timed, server-side inheritance cutscene for each player. A start method stores a
 * CutsceneData under the player's UUID in ACTIVE_SCENES, and onPlayerTick then advances that entry
 * once per player tick. While a scene is active, the player is held at the chamber center and
 * witness entities of the scene's type appear in pairs around them on fixed ticks. One special
 * witness and a title follow. At tick 220 the entry is removed, cleanupOldWitnesses runs over the
 * chamber, and a type-specific completion swaps the player's ring (for some types also gloves or
 * horns) for an inherited item before moving them out.
 */
package com.example.vongolafamily.cutscene;

import com.example.vongolafamily.entity.CloudInheritanceWitnessEntity;
import com.example.vongolafamily.entity.LightningInheritanceWitnessEntity;
import com.example.vongolafamily.entity.MistInheritanceWitnessEntity;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.RainInheritanceWitnessEntity;
import com.example.vongolafamily.entity.ShadowWitnessEntity;
import com.example.vongolafamily.entity.StormInheritanceWitnessEntity;
import com.example.vongolafamily.entity.SunInheritanceWitnessEntity;
import com.example.vongolafamily.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Registers the class on the Forge event bus for mod id vongolafamily, so the static onPlayerTick
 * is called on player ticks. The class has no instance members; all of its state lives in static
 * fields.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class InheritanceCutsceneManager {

    /**
     * Holds one entry per player UUID. A second start for the same player replaces the existing
     * entry, which restarts the scene from tick 0. The only removal in this class happens at tick
     * 220 in onPlayerTick. The map lives in a static field in memory, so every level shares it and
     * it does not outlast the server process.
     */
    private static final Map<UUID, CutsceneData> ACTIVE_SCENES = new HashMap<>();
    /**
     * Eight (x, z) offsets from the chamber center, which spawnPair reads two rows at a time. Pair
     * index p uses rows 2p and 2p+1, and the two rows of each pair differ only in the sign of x.
     * The special witness at (0, -10) is not in this table.
     */
    private static final double[][] WITNESS_POSITIONS = {
        {-8.0, -8.0}, {8.0, -8.0},
        {-10.0, 0.0}, {10.0, 0.0},
        {-8.0, 8.0}, {8.0, 8.0},
        {-3.5, 10.0}, {3.5, 10.0}
    };

    /**
     * Sky scenes store no return point. The null dimension and zeros are never read, because
     * completeSkyInheritance sends the player to their respawn point or the world spawn instead.
     */
    public static void start(ServerPlayer player, ServerLevel level, BlockPos chamberCenter) {
        // cleanupOldWitnesses runs over the chamber before the new entry is stored, so witnesses
        // left from an earlier scene here are handled before this scene spawns its own.
        cleanupOldWitnesses(level, chamberCenter);
        ACTIVE_SCENES.put(player.m_20148_(), new CutsceneData(chamberCenter, InheritanceType.SKY, null, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F));
    }

    /**
     * The non-sky start methods differ only in the InheritanceType they record. The return point
     * passed here is read by the matching complete method once the scene ends. The level argument
     * is used only for the cleanup; witnesses are later spawned into the level obtained from the
     * player on each tick.
     */
    public static void startLightning(ServerPlayer player, ServerLevel level, BlockPos chamberCenter, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
        cleanupOldWitnesses(level, chamberCenter);
        ACTIVE_SCENES.put(player.m_20148_(), new CutsceneData(chamberCenter, InheritanceType.LIGHTNING, returnDimension, returnX, returnY, returnZ, returnYaw, returnPitch));
    }

    public static void startMist(ServerPlayer player, ServerLevel level, BlockPos chamberCenter, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
        cleanupOldWitnesses(level, chamberCenter);
        ACTIVE_SCENES.put(player.m_20148_(), new CutsceneData(chamberCenter, InheritanceType.MIST, returnDimension, returnX, returnY, returnZ, returnYaw, returnPitch));
    }
    public static void startStorm(ServerPlayer player, ServerLevel level, BlockPos chamberCenter, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
        cleanupOldWitnesses(level, chamberCenter);
        ACTIVE_SCENES.put(player.m_20148_(), new CutsceneData(chamberCenter, InheritanceType.STORM, returnDimension, returnX, returnY, returnZ, returnYaw, returnPitch));
    }

    public static void startCloud(ServerPlayer player, ServerLevel level, BlockPos chamberCenter, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
        cleanupOldWitnesses(level, chamberCenter);
        ACTIVE_SCENES.put(player.m_20148_(), new CutsceneData(chamberCenter, InheritanceType.CLOUD, returnDimension, returnX, returnY, returnZ, returnYaw, returnPitch));
    }

    public static void startRain(ServerPlayer player, ServerLevel level, BlockPos center, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
        cleanupOldWitnesses(level, center);
        ACTIVE_SCENES.put(player.m_20148_(),new CutsceneData(center, InheritanceType.RAIN, returnDimension, returnX, returnY, returnZ, returnYaw, returnPitch));
    }
    public static void startSun(ServerPlayer player, ServerLevel level, BlockPos center, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
        cleanupOldWitnesses(level, center);
        ACTIVE_SCENES.put(player.m_20148_(),new CutsceneData(center, InheritanceType.SUN, returnDimension, returnX, returnY, returnZ, returnYaw, returnPitch)
        );
    }

    /**
     * Runs on player ticks but only works for server players that have an active scene. The
     * counter is raised before the checks, so the first handled tick sees ticks == 1. Each
     * scheduled step uses exact equality, so it fires once, on the single tick whose count
     * matches.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires this event in both a START and an END phase. Without this filter the counter
        // would rise twice per tick and the whole schedule would run at double speed.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Client-side players fail this check, so scene state is read and advanced only on the
        // server. The start methods only ever add ServerPlayers.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Players without an entry cost only this map lookup per tick.
        CutsceneData data = ACTIVE_SCENES.get(player.m_20148_());
        if (data == null) {
            return;
        }
        // Witnesses go into the level obtained from the player through m_9236_, not into the level
        // that was passed to start.
        ServerLevel level = player.m_9236_();
        data.ticks++;

        // Keep the player pinned to the chamber center for the whole cutscene
        double lockedX = data.center.m_123341_() + 0.5D;
        // The locked point is the middle of the center block in x and z, one block above it. For a
        // center of (100, 64, -20), the player is held at (100.5, 65.0, -19.5). Witnesses use the
        // same +0.5 and +1.0 offsets, so they stand at the player's height.
        double lockedY = data.center.m_123342_() + 1.0D;
        double lockedZ = data.center.m_123343_() + 0.5D;
        // The m_9774_ call is skipped while m_20275_ to the locked point stays within 0.0001, so
        // it runs only after the player has drifted. The player's own yaw and pitch are passed
        // back, so the view direction is kept.
        if (player.m_20275_(lockedX, lockedY, lockedZ) > 0.0001D) {
            player.f_8906_.m_9774_(
                    lockedX,
                    lockedY,
                    lockedZ,
                    player.m_146908_(),
                    player.m_146909_()
            );
        }
        // These two steps run on every tick of the scene, independently of the drift check above.
        player.m_20334_(0.0D, 0.0D, 0.0D);
        player.f_19864_ = true;

        // Witness pairs arrive from the back row forward, then the special witness
        if (data.ticks == 33) {
            // Pairs come at 30-tick intervals starting at tick 33. Pair 3 uses offsets (-3.5, 10)
            // and (3.5, 10), pair 2 follows at 63, pair 1 at 93, and pair 0 at 123 with (-8, -8)
            // and (8, -8). The special witness follows at 153, giving up to nine witnesses.
            spawnPair(level, data, player, 3);
        }
        if (data.ticks == 63) {
            spawnPair(level, data, player, 2);
        }
        if (data.ticks == 93) {
            spawnPair(level, data, player, 1);
        }
        if (data.ticks == 123) {
            spawnPair(level, data, player, 0);
        }
        if (data.ticks == 153) {
            spawnSpecialWitness(level, data, player);
        }
        if (data.ticks == 180) {
            // The title is sent at 180 with a 20-tick fade-in and a 60-tick hold, so it is fully
            // shown from 200 until 260. Completion at 220 therefore happens while the title is
            // still displayed.
            sendInheritanceTitle(player, data.type);
        }
        if (data.ticks == 220) {
            // The entry is removed before completing because completion teleports the player. A
            // still-active scene would pin them back to the chamber on the next tick. From here on
            // isInCutscene is false for this player.
            ACTIVE_SCENES.remove(player.m_20148_());
            // Applies to every witness in the box around the center, whatever scene spawned it,
            // including witnesses from another player's scene at the same chamber.
            cleanupOldWitnesses(level, data.center);
            // data is still held in this local after removal, so completion can read its type and
            // return point.
            completeInheritance(player, data);
        }
    }
    
    /**
     * Plays arrival effects at a witness's feet position: one sound at volume 1.0 and pitch 0.55,
     * then two particle bursts one block up. Lightning scenes add a third burst at 2.5 blocks up.
     * spawnWitness calls this just before adding each entity.
     */
    private static void playWitnessArrival(ServerLevel level, double x, double y, double z, InheritanceType type) {
        level.m_6263_(
                null,
                x,
                y,
                z,
                SoundEvents.f_215762_,
                SoundSource.MASTER,
                1.0F,
                0.55F
        );

        // After the position come the count, the x, y and z spread, then the speed. This burst is
        // 35 particles spread 1.2 by 0.6 by 1.2 at speed 0.02. The next burst is 55 particles with
        // a wider 1.6 by 0.8 by 1.6 spread.
        level.m_8767_(
                ParticleTypes.f_123755_,
                x,
                y + 1.0D,
                z,
                35,
                1.2D,
                0.6D,
                1.2D,
                0.02D
        );

        level.m_8767_(
                ParticleTypes.f_123762_,
                x,
                y + 1.0D,
                z,
                55,
                1.6D,
                0.8D,
                1.6D,
                0.015D
        );

        // Only lightning gets this extra burst. Its spread of 0.35 by 0.45 is narrower, and its
        // speed of 0.12 higher, than the two bursts above.
        if (type == InheritanceType.LIGHTNING) {
            level.m_8767_(
                    ParticleTypes.f_175830_,
                    x,
                    y + 2.5D,
                    z,
                    35,
                    0.35D,
                    0.45D,
                    0.35D,
                    0.12D
            );
        }
    }

    /**
     * Spawns table rows 2p and 2p+1, both with special set to false. pairIndex must be 0 to 3: an
     * index of 4 would read row 8, past the eight-row table, and throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void spawnPair(ServerLevel level, CutsceneData data, ServerPlayer player, int pairIndex) {
        int first = pairIndex * 2;

        spawnWitness(level, data, player, WITNESS_POSITIONS[first][0], WITNESS_POSITIONS[first][1], false);
        spawnWitness(level, data, player, WITNESS_POSITIONS[first + 1][0], WITNESS_POSITIONS[first + 1][1], false);
    }

    private static void spawnSpecialWitness(ServerLevel level, CutsceneData data, ServerPlayer player) {
        // Placed at offset (0, -10), on the negative-z side, opposite the closest table pair at z
        // = 10. This is the only witness spawned with special set to true.
        spawnWitness(level, data, player, 0.0D, -10.0D, true);
    }

    /**
     * Builds one witness of the scene's type at center plus the given offset, turned toward the
     * player, then plays the arrival effects and adds it with m_7967_. Each type needs its own
     * branch because the entity classes differ. The branches are identical apart from the class
     * and the type passed to playWitnessArrival. SKY matches no check and falls through to
     * ShadowWitnessEntity.
     */
    private static void spawnWitness(ServerLevel level, CutsceneData data, ServerPlayer player, double offsetX, double offsetZ, boolean special) {
        // For example, a center of (100, 64, -20) with offset (-8, 8) gives (92.5, 65.0, -11.5).
        double x = data.center.m_123341_() + 0.5D + offsetX;
        double y = data.center.m_123342_() + 1.0D;
        double z = data.center.m_123343_() + 0.5D + offsetZ;

        // The yaw comes from where the player stands now. Because the player is held at the locked
        // point, each witness ends up turned toward the chamber center.
        float yaw = getYawFacingPlayer(x, z, player.m_20185_(), player.m_20189_());

        if (data.type == InheritanceType.LIGHTNING) {
            LightningInheritanceWitnessEntity witness = ModEntities.LIGHTNING_INHERITANCE_WITNESS.get().m_20615_(level);

            // If m_20615_ gives null, this witness is skipped with no sound or particles, and the
            // scene carries on with one witness fewer. Every branch below handles null the same
            // way.
            if (witness == null) {
                return;
            }

            witness.m_7678_(x, y, z, yaw, 0.0F);
            witness.m_146922_(yaw);
            witness.m_5616_(yaw);
            witness.m_5618_(yaw);
            witness.setSpecialWitness(special);

            // Effects play before m_7967_ adds the entity, and the LIGHTNING type here is what
            // triggers the extra particle burst.
            playWitnessArrival(level, x, y, z, InheritanceType.LIGHTNING);
            level.m_7967_(witness);
            return;
        }
        if (data.type == InheritanceType.MIST) {
            MistInheritanceWitnessEntity witness = ModEntities.MIST_INHERITANCE_WITNESS.get().m_20615_(level);

            if (witness == null) {
                return;
            }

            witness.m_7678_(x, y, z, yaw, 0.0F);
            witness.m_146922_(yaw);
            witness.m_5616_(yaw);
            witness.m_5618_(yaw);
            witness.setSpecialWitness(special);

            playWitnessArrival(level, x, y, z, InheritanceType.MIST);
            level.m_7967_(witness);
            return;
        }
        if (data.type == InheritanceType.STORM) {
            StormInheritanceWitnessEntity witness = ModEntities.STORM_INHERITANCE_WITNESS.get().m_20615_(level);

            if (witness == null) {
                return;
            }

            witness.m_7678_(x, y, z, yaw, 0.0F);
            witness.m_146922_(yaw);
            witness.m_5616_(yaw);
            witness.m_5618_(yaw);
            witness.setSpecialWitness(special);

            playWitnessArrival(level, x, y, z, InheritanceType.STORM);
            level.m_7967_(witness);
            return;
        }
        if (data.type == InheritanceType.CLOUD) {
            CloudInheritanceWitnessEntity witness = ModEntities.CLOUD_INHERITANCE_WITNESS.get().m_20615_(level);

            if (witness == null) {
                return;
            }

            witness.m_7678_(x, y, z, yaw, 0.0F);
            witness.m_146922_(yaw);
            witness.m_5616_(yaw);
            witness.m_5618_(yaw);
            witness.setSpecialWitness(special);

            playWitnessArrival(level, x, y, z, InheritanceType.CLOUD);
            level.m_7967_(witness);
            return;
        }
        if (data.type == InheritanceType.SUN) {
            SunInheritanceWitnessEntity witness = ModEntities.SUN_INHERITANCE_WITNESS.get().m_20615_(level);

            if (witness == null) {
                return;
            }

            witness.m_7678_(x, y, z, yaw, 0.0F);
            witness.m_146922_(yaw);
            witness.m_5616_(yaw);
            witness.m_5618_(yaw);
            witness.setSpecialWitness(special);

            playWitnessArrival(level, x, y, z, InheritanceType.SUN);
            level.m_7967_(witness);
            return;
        }
        if (data.type == InheritanceType.RAIN) {
            RainInheritanceWitnessEntity witness = ModEntities.RAIN_INHERITANCE_WITNESS.get().m_20615_(level);

            if (witness == null) {
                return;
            }

            witness.m_7678_(x, y, z, yaw, 0.0F);
            witness.m_146922_(yaw);
            witness.m_5616_(yaw);
            witness.m_5618_(yaw);
            witness.setSpecialWitness(special);

            playWitnessArrival(level, x, y, z, InheritanceType.RAIN);
            level.m_7967_(witness);
            return;
        }

        // Reached only by SKY, the one type without a branch above, so sky scenes use shadow
        // witnesses. Their effects are played with SKY, which gets no extra burst.
        ShadowWitnessEntity witness = ModEntities.SHADOW_WITNESS.get().m_20615_(level);

        if (witness == null) {
            return;
        }

        witness.m_7678_(x, y, z, yaw, 0.0F);
        witness.m_146922_(yaw);
        witness.m_5616_(yaw);
        witness.m_5618_(yaw);
        witness.setSpecialWitness(special);

        playWitnessArrival(level, x, y, z, InheritanceType.SKY);
        level.m_7967_(witness);
    }

    /**
     * Returns the yaw in degrees that turns the entity toward the player in the x-z plane. atan2
     * measures from +x, and subtracting 90 makes the +z direction come out as 0. For the special
     * witness at (0, -10): dx = 0 and dz = 10, so atan2 gives 90 and the yaw is 0. For a witness
     * at (10, 0): dx = -10 and dz = 0, so atan2 gives 180 and the yaw is 90. The result is not
     * normalised and lies between -270 and 90.
     */
    private static float getYawFacingPlayer(double entityX, double entityZ, double playerX, double playerZ) {
        double dx = playerX - entityX;
        double dz = playerZ - entityZ;

        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
    }

    /**
     * Checks only the map, so it accepts any Player. It returns true from the moment a start
     * method stores the entry until onPlayerTick removes it at tick 220.
     */
    public static boolean isInCutscene(Player player) {
        return ACTIVE_SCENES.containsKey(player.m_20148_());
    }

    /**
     * Calls m_146870_ on every entity of the seven witness classes inside a box 40 blocks wide in
     * x and z, reaching from 2 below to 35 above the center. A scene's own witnesses stand at most
     * 10.5 blocks from the center horizontally and 1 block up, so all of them fall inside. Runs
     * both when a scene starts and when it ends.
     */
    private static void cleanupOldWitnesses(ServerLevel level, BlockPos center) {
        AABB box = new AABB(
                center.m_123341_() - 20,
                center.m_123342_() - 2,
                center.m_123343_() - 20,
                center.m_123341_() + 20,
                center.m_123342_() + 35,
                center.m_123343_() + 20
        );
        for (SunInheritanceWitnessEntity witness : level.m_45976_(
                SunInheritanceWitnessEntity.class,
                box
        )) {
            witness.m_146870_();
        }
        for (RainInheritanceWitnessEntity witness : level.m_45976_(
                RainInheritanceWitnessEntity.class,
                box
        )) {
            witness.m_146870_();
        }
        for (ShadowWitnessEntity witness : level.m_45976_(ShadowWitnessEntity.class, box)) {
            witness.m_146870_();
        }
        for (LightningInheritanceWitnessEntity witness : level.m_45976_(LightningInheritanceWitnessEntity.class, box)) {
            witness.m_146870_();
        }
        for (CloudInheritanceWitnessEntity witness : level.m_45976_(CloudInheritanceWitnessEntity.class, box)) {
            witness.m_146870_();
        }
        for (MistInheritanceWitnessEntity witness : level.m_45976_(MistInheritanceWitnessEntity.class, box)) {
            witness.m_146870_();
        }
        for (StormInheritanceWitnessEntity witness : level.m_45976_(StormInheritanceWitnessEntity.class, box)) {
            witness.m_146870_();
        }
    }

    /**
     * Sends three packets to the player's connection. The timing packet goes first so that the
     * title and subtitle sent after it use 20 ticks in, 60 held and 20 out.
     */
    private static void sendInheritanceTitle(ServerPlayer player, InheritanceType type) {
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(20, 60, 20));

        // The title text is the same for every type; only the subtitle's flame name and colour
        // change. SKY has no branch, so it takes the final else and gets the gold "Vongola Flame".
        MutableComponent title = Component.m_237113_("You are worthy")
                .m_130940_(ChatFormatting.GRAY);

        MutableComponent subtitle;

        if (type == InheritanceType.LIGHTNING) {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Lightning Flame")
                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
        } else if (type == InheritanceType.MIST) {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Mist Flame")
                            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        } else if (type == InheritanceType.SUN) {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Sun Flame")
                            .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
        }  else if (type == InheritanceType.RAIN) {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Rain Flame")
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
        } else if (type == InheritanceType.CLOUD) {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Cloud Flame")
                            .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        } else if (type == InheritanceType.STORM) {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Storm Flame")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        } else {
            subtitle = Component.m_237113_("to inherit the ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Vongola Flame")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        }

        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
    }

    /**
     * Dispatches on the scene type. Each named type has its own completion; SKY, tested by none of
     * the ifs, ends in completeSkyInheritance, which does not take data.
     */
    private static void completeInheritance(ServerPlayer player, CutsceneData data) {
        if (data.type == InheritanceType.LIGHTNING) {
            completeLightningInheritance(player, data);
            return;
        }

        if (data.type == InheritanceType.MIST) {
            completeMistInheritance(player, data);
            return;
        }
        
        if (data.type == InheritanceType.STORM) {
            completeStormInheritance(player, data);
            return;
        }
        
        if (data.type == InheritanceType.SUN) {
            completeSunInheritance(player, data);
            return;
        }

        if (data.type == InheritanceType.RAIN) {
            completeRainInheritance(player, data);
            return;
        }

        if (data.type == InheritanceType.CLOUD) {
            completeCloudInheritance(player, data);
            return;
        }

        completeSkyInheritance(player);
    }

    /**
     * Differs from the other ring completions in two ways. It also turns the first
     * SACRED_HANDWRAPS in the gloves slots into TRUE_HANDWRAPS, and it works on the curio slots
     * directly instead of using findFirstCurio and a tryEquip helper. If the player has no curios
     * handler or no ring slot type, no inherited sun ring is given.
     */
    private static void completeSunInheritance(ServerPlayer player, CutsceneData data) {
        // Each completion writes its flag before any item changes, so the flag is set even when
        // the player holds none of the expected items.
        player.getPersistentData().m_128379_("vongolafamily_sun_inherited", true);

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            handler.getStacksHandler("gloves").ifPresent(gloves -> {
                IDynamicStackHandler stacks = gloves.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    // The break limits this to the first matching glove slot. The replacement is a
                    // fresh TRUE_HANDWRAPS stack built from the item alone.
                    if (stacks.getStackInSlot(i).m_150930_(ModItems.SACRED_HANDWRAPS.get())) {
                        stacks.setStackInSlot(i, new ItemStack(ModItems.TRUE_HANDWRAPS.get()));
                        break;
                    }
                }
            });

            handler.getStacksHandler("ring").ifPresent(rings -> {
                IDynamicStackHandler stacks = rings.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    // An equipped sun ring is swapped in place, so the inherited ring takes
                    // exactly that slot.
                    if (stacks.getStackInSlot(i).m_150930_(ModItems.SUN_VONGOLA_RING.get())) {
                        stacks.setStackInSlot(
                                i,
                                new ItemStack(ModItems.INHERITED_SUN_RING.get())
                        );
                        // This return leaves only the ring lambda, not completeSunInheritance. The
                        // three key calls and the teleport below still run; only the inventory
                        // sweep and the fallbacks that follow are skipped.
                        return;
                    }
                }

                // Reached only when no ring slot held a sun ring. Every inventory slot holding one
                // is replaced with ItemStack.f_41583_ before the inherited ring is placed.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (player.m_150109_().m_8020_(i).m_150930_(ModItems.SUN_VONGOLA_RING.get())) {
                        player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    }
                }

                // The inherited ring goes into the first ring slot whose stack passes m_41619_.
                // Only when there is none does it fall back to the inventory add, and then to
                // m_36176_ with false.
                for (int i = 0; i < stacks.getSlots(); i++) {
                    if (stacks.getStackInSlot(i).m_41619_()) {
                        stacks.setStackInSlot(
                                i,
                                new ItemStack(ModItems.INHERITED_SUN_RING.get())
                        );
                        return;
                    }
                }

                ItemStack ring = new ItemStack(ModItems.INHERITED_SUN_RING.get());

                if (!player.m_150109_().m_36054_(ring)) {
                    player.m_36176_(ring, false);
                }
            });
        });

        // These three keys are passed to m_128473_ after the gloves step, whatever the Curios
        // steps found or changed.
        CompoundTag persistent = player.getPersistentData();
        persistent.m_128473_("vongolafamily_sacred_handwraps_logout_backup");
        persistent.m_128473_("vongolafamily_sacred_handwraps_restore_pending");
        persistent.m_128473_("vongolafamily_sacred_handwraps_restore_ticks");

        // A null return dimension, or one that m_129880_ cannot resolve, leaves the player in the
        // chamber. The player is no longer held there, because the scene entry is already gone.
        if (data.returnDimension != null) {
            ServerLevel returnLevel = player.f_8924_.m_129880_(data.returnDimension);

            if (returnLevel != null) {
                player.m_8999_(
                        returnLevel,
                        data.returnX,
                        data.returnY,
                        data.returnZ,
                        data.returnYaw,
                        data.returnPitch
                );
            }
        }
    }

    /**
     * Sets the rain flag, then calls m_41774_(1) on the first matching ring that findFirstCurio
     * finds. Next, every inventory slot holding the rain ring is replaced with ItemStack.f_41583_,
     * and finally the inherited ring is placed. The cloud and storm completions follow the same
     * steps.
     */
    private static void completeRainInheritance(ServerPlayer player, CutsceneData data) {
        player.getPersistentData().m_128379_("vongolafamily_rain_inherited", true);

        // findFirstCurio reaches only the first equipped match; any further equipped copies are
        // left as they are.
        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.RAIN_VONGOLA_RING.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_150930_(ModItems.RAIN_VONGOLA_RING.get())) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        ItemStack ring = new ItemStack(ModItems.INHERITED_RAIN_RING.get());

        // tryEquipInheritedStormRing serves here as the generic ring-slot helper: it puts m_41777_
        // of the given stack into the first free ring slot, so for rain it places the inherited
        // rain ring. If it fails, the inventory add and then m_36176_ with false are tried in
        // turn.
        if (!tryEquipInheritedStormRing(player, ring)) {
            if (!player.m_150109_().m_36054_(ring)) {
                player.m_36176_(ring, false);
            }
        }

        // Return handling is the same as in the sun completion.
        if (data.returnDimension != null) {
            ServerLevel returnLevel = player.f_8924_.m_129880_(data.returnDimension);

            if (returnLevel != null) {
                player.m_8999_(
                        returnLevel,
                        data.returnX,
                        data.returnY,
                        data.returnZ,
                        data.returnYaw,
                        data.returnPitch
                );
            }
        }
    }

    /**
     * Same sequence as rain, with the cloud ring, the cloud flag and the same ring-slot helper. It
     * is written with early returns instead of nested ifs, with the same outcome.
     */
    private static void completeCloudInheritance(ServerPlayer player, CutsceneData data) {
        player.getPersistentData().m_128379_("vongolafamily_cloud_inherited", true);

        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.CLOUD_VONGOLA_RING.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_150930_(ModItems.CLOUD_VONGOLA_RING.get())) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        ItemStack inheritedRing = new ItemStack(ModItems.INHERITED_CLOUD_RING.get());
        boolean equipped = tryEquipInheritedStormRing(player, inheritedRing);

        if (!equipped) {
            if (!player.m_150109_().m_36054_(inheritedRing)) {
                player.m_36176_(inheritedRing, false);
            }
        }

        if (data.returnDimension == null) {
            return;
        }

        ServerLevel returnLevel = player.f_8924_.m_129880_(data.returnDimension);

        if (returnLevel == null) {
            return;
        }

        player.m_8999_(
                returnLevel,
                data.returnX,
                data.returnY,
                data.returnZ,
                data.returnYaw,
                data.returnPitch
        );
    }
    
    /**
     * Same sequence as rain and cloud, for the storm ring and the storm flag.
     */
    private static void completeStormInheritance(ServerPlayer player, CutsceneData data) {
        player.getPersistentData().m_128379_("vongolafamily_storm_inherited", true);

        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.STORM_VONGOLA_RING.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_150930_(ModItems.STORM_VONGOLA_RING.get())) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        ItemStack inheritedRing = new ItemStack(ModItems.INHERITED_STORM_RING.get());
        boolean equipped = tryEquipInheritedStormRing(player, inheritedRing);

        if (!equipped) {
            boolean added = player.m_150109_().m_36054_(inheritedRing);

            if (!added) {
                player.m_36176_(inheritedRing, false);
            }
        }

        // Both early returns leave the player in the chamber when no return level can be found.
        if (data.returnDimension == null) {
            return;
        }

        ServerLevel returnLevel = player.f_8924_.m_129880_(data.returnDimension);

        if (returnLevel == null) {
            return;
        }

        player.m_8999_(
                returnLevel,
                data.returnX,
                data.returnY,
                data.returnZ,
                data.returnYaw,
                data.returnPitch
        );
    }

    /**
     * Sky ignores the stored return point and ends at respawnPos in its own dimension when it is
     * set, otherwise at the overworld spawn.
     */
    private static void completeSkyInheritance(ServerPlayer player) {
        // Unlike the keys of the other six types, the sky flag key carries no element name.
        player.getPersistentData().m_128379_("vongolafamily_inherited", true);
        // Two items are given up here, the sky ring and VONGOLA_GLOVES. Each is taken from its
        // first matching curio and from every matching inventory slot.
        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.SKY_VONGOLA_RING.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));
        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.VONGOLA_GLOVES.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_150930_(ModItems.SKY_VONGOLA_RING.get())
                    || stack.m_150930_(ModItems.VONGOLA_GLOVES.get())) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        // The reward goes to the gloves slot type through tryEquipXGloves rather than to a ring
        // slot. The same inventory-then-m_36176_ fallback applies when no gloves slot is free.
        ItemStack vrGloves = new ItemStack(ModItems.X_GLOVES_VERSION_VR.get());
        boolean equipped = tryEquipXGloves(player, vrGloves);

        if (!equipped) {
            boolean added = player.m_150109_().m_36054_(vrGloves);

            if (!added) {
                player.m_36176_(vrGloves, false);
            }
        }

        // The overworld is looked up before the branch but is used only when there is no usable
        // respawn point.
        ServerLevel overworld = player.f_8924_.m_129783_();

        // A respawn point counts only if m_8961_ gives a position and the dimension from m_8963_
        // resolves to a level; otherwise the else branch runs. For a respawn position of (10, 70,
        // -5), the player lands at (10.5, 70.1, -4.5), facing the angle from m_8962_ with pitch 0.
        BlockPos respawnPos = player.m_8961_();
        ServerLevel respawnLevel = player.f_8924_.m_129880_(player.m_8963_());

        if (respawnPos != null && respawnLevel != null) {
            float angle = player.m_8962_();

            player.m_8999_(
                    respawnLevel,
                    respawnPos.m_123341_() + 0.5D,
                    respawnPos.m_123342_() + 0.1D,
                    respawnPos.m_123343_() + 0.5D,
                    angle,
                    0.0F
            );
        } else {
            // The fallback uses m_220360_ on the overworld, keeps its y as is, and sets yaw and
            // pitch to 0. A spawn of (0, 64, 0) gives (0.5, 64.0, 0.5).
            BlockPos spawn = overworld.m_220360_();

            player.m_8999_(
                    overworld,
                    spawn.m_123341_() + 0.5D,
                    spawn.m_123342_(),
                    spawn.m_123343_() + 0.5D,
                    0.0F,
                    0.0F
            );
        }
    }

    /**
     * Works like the other ring completions but also takes THUNDER_HORNS. The horns are taken from
     * the first matching curio, from every inventory slot and from the HEAD equipment slot.
     */
    private static void completeLightningInheritance(ServerPlayer player, CutsceneData data) {
        player.getPersistentData().m_128379_("vongolafamily_lightning_inherited", true);

        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.LIGHTNING_VONGOLA_RING.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.THUNDER_HORNS.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_150930_(ModItems.LIGHTNING_VONGOLA_RING.get())
                    || stack.m_150930_(ModItems.THUNDER_HORNS.get())) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        // The head slot is checked on its own and replaced with ItemStack.f_41583_ only when it
        // holds THUNDER_HORNS; any other head item stays.
        ItemStack headStack = player.m_6844_(EquipmentSlot.HEAD);

        if (headStack.m_150930_(ModItems.THUNDER_HORNS.get())) {
            player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        }

        ItemStack inheritedRing = new ItemStack(ModItems.INHERITED_LIGHTNING_RING.get());
        boolean equipped = tryEquipInheritedLightningRing(player, inheritedRing);

        if (!equipped) {
            boolean added = player.m_150109_().m_36054_(inheritedRing);

            if (!added) {
                player.m_36176_(inheritedRing, false);
            }
        }

        if (data.returnDimension == null) {
            return;
        }

        ServerLevel returnLevel = player.f_8924_.m_129880_(data.returnDimension);

        if (returnLevel == null) {
            return;
        }

        player.m_8999_(
                returnLevel,
                data.returnX,
                data.returnY,
                data.returnZ,
                data.returnYaw,
                data.returnPitch
        );
    }

    /**
     * Same steps as the storm completion, with the mist ring and flag, using
     * tryEquipInheritedMistRing, whose body matches the storm-named helper.
     */
    private static void completeMistInheritance(ServerPlayer player, CutsceneData data) {
        player.getPersistentData().m_128379_("vongolafamily_mist_inherited", true);

        CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.MIST_VONGOLA_RING.get())
                .ifPresent(slotResult -> slotResult.stack().m_41774_(1));

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_150930_(ModItems.MIST_VONGOLA_RING.get())) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        ItemStack inheritedRing = new ItemStack(ModItems.INHERITED_MIST_RING.get());
        boolean equipped = tryEquipInheritedMistRing(player, inheritedRing);

        if (!equipped) {
            boolean added = player.m_150109_().m_36054_(inheritedRing);

            if (!added) {
                player.m_36176_(inheritedRing, false);
            }
        }

        if (data.returnDimension == null) {
            return;
        }

        ServerLevel returnLevel = player.f_8924_.m_129880_(data.returnDimension);

        if (returnLevel == null) {
            return;
        }

        player.m_8999_(
                returnLevel,
                data.returnX,
                data.returnY,
                data.returnZ,
                data.returnYaw,
                data.returnPitch
        );
    }
    
    /**
     * Puts m_41777_ of the stack into the first ring slot whose stack passes m_41619_, and returns
     * whether it did. It returns false when the player has no curios handler, no ring slot type or
     * no such slot. The caller then uses its own stack for the fallbacks.
     */
    private static boolean tryEquipInheritedStormRing(ServerPlayer player, ItemStack stack) {
        // The result sits in a one-element array because the lambdas below can capture only
        // effectively final locals.
        boolean[] equipped = {false};

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            handler.getStacksHandler("ring").ifPresent(stacksHandler -> {
                IDynamicStackHandler stacks = stacksHandler.getStacks();

                // The break stops after the first placement, so at most one slot is filled even
                // when several are free.
                for (int i = 0; i < stacks.getSlots(); i++) {
                    if (stacks.getStackInSlot(i).m_41619_()) {
                        stacks.setStackInSlot(i, stack.m_41777_());
                        equipped[0] = true;
                        break;
                    }
                }
            });
        });

        return equipped[0];
    }

    /**
     * Same body as tryEquipInheritedStormRing, also on the ring slot type; only the mist
     * completion calls it.
     */
    private static boolean tryEquipInheritedMistRing(ServerPlayer player, ItemStack stack) {
        boolean[] equipped = {false};

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            handler.getStacksHandler("ring").ifPresent(stacksHandler -> {
                IDynamicStackHandler stacks = stacksHandler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    if (stacks.getStackInSlot(i).m_41619_()) {
                        stacks.setStackInSlot(i, stack.m_41777_());
                        equipped[0] = true;
                        break;
                    }
                }
            });
        });

        return equipped[0];
    }

    /**
     * Same body again, on the ring slot type; only the lightning completion calls it.
     */
    private static boolean tryEquipInheritedLightningRing(ServerPlayer player, ItemStack stack) {
        boolean[] equipped = {false};

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            handler.getStacksHandler("ring").ifPresent(stacksHandler -> {
                IDynamicStackHandler stacks = stacksHandler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    if (stacks.getStackInSlot(i).m_41619_()) {
                        stacks.setStackInSlot(i, stack.m_41777_());
                        equipped[0] = true;
                        break;
                    }
                }
            });
        });

        return equipped[0];
    }

    /**
     * Same placement logic on the gloves slot type; only the sky completion calls it.
     */
    private static boolean tryEquipXGloves(ServerPlayer player, ItemStack stack) {
        boolean[] equipped = {false};

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            handler.getStacksHandler("gloves").ifPresent(stacksHandler -> {
                IDynamicStackHandler stacks = stacksHandler.getStacks();

                for (int i = 0; i < stacks.getSlots(); i++) {
                    if (stacks.getStackInSlot(i).m_41619_()) {
                        stacks.setStackInSlot(i, stack.m_41777_());
                        equipped[0] = true;
                        break;
                    }
                }
            });
        });

        return equipped[0];
    }

    /**
     * No if/else chain in this class tests SKY by name, so SKY reaches every default branch:
     * shadow witnesses, the gold subtitle and completeSkyInheritance.
     */
    public enum InheritanceType {
        SKY,
        LIGHTNING,
        MIST,
        STORM,
        CLOUD,
        RAIN,
        SUN
    }

    /**
     * Per-player scene state; every field except ticks is fixed when the scene starts.
     */
    private static class CutsceneData {
        private final BlockPos center;
        private final InheritanceType type;
        /**
         * Null for sky scenes. For other types it can still fail to resolve at completion, and
         * then no teleport happens.
         */
        private final ResourceKey<Level> returnDimension;
        private final double returnX;
        private final double returnY;
        private final double returnZ;
        private final float returnYaw;
        private final float returnPitch;
        /**
         * Counts handled END-phase ticks from 0. onPlayerTick acts only on exact values from 33 to
         * 220 and removes the scene at 220, so the count never goes past that.
         */
        private int ticks;

        private CutsceneData(BlockPos center, InheritanceType type, ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ, float returnYaw, float returnPitch) {
            this.center = center;
            this.type = type;
            this.returnDimension = returnDimension;
            this.returnX = returnX;
            this.returnY = returnY;
            this.returnZ = returnZ;
            this.returnYaw = returnYaw;
            this.returnPitch = returnPitch;
            this.ticks = 0;
        }
    }
}
