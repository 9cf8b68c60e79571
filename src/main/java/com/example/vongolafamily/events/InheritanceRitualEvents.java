/*
 * Runs a server-side charging ritual and the teleports that follow it. A main-hand right-click on
 * a Blocks.f_50752_ block while holding the gloves item, with the ring, Hyper Will, darkness and
 * standing-position checks passed, adds an entry to ACTIVE_RITUALS. From then on, each end-of-tick
 * onPlayerTick re-checks stillValid, holds the player at the start block, and plays particles and
 * sounds. After 80 ticks it calls completeCharge, which builds a chamber in the inheritance
 * dimension and moves the player there. Being hurt or failing a check cancels the ritual. The
 * public begin*Inheritance methods record the player's current dimension, position and facing,
 * rebuild the same chamber and pass that return point to InheritanceCutsceneManager. All ritual
 * state lives in static maps keyed by player UUID and shared by every player on the server.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.block.ModBlocks;
import com.example.vongolafamily.cutscene.InheritanceCutsceneManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class InheritanceRitualEvents {

    /**
     * Number of valid ticks of charging before completeCharge runs, which is 4 seconds at the
     * standard 20 ticks per second; spawnChargeParticles also switches stage at half of this (40).
     */
    private static final int CHARGE_TIME_TICKS = 80;
    /**
     * Highest light value that isDarkEnough accepts; the limit is inclusive, so values 0 to 3
     * pass.
     */
    private static final int MAX_LIGHT_LEVEL = 3;
    /**
     * Minimum gap in level ticks between two sendRitualMessage messages to the same player; for
     * example, a message at tick 100 suppresses any others until tick 120.
     */
    private static final int MESSAGE_COOLDOWN_TICKS = 20;

    /**
     * Boolean key in the player's Forge persistent data; this class only reads it, in
     * hasInherited.
     */
    private static final String INHERITED_KEY = "vongolafamily_inherited";
    /**
     * Int key in persistent data; its value must be at least 20 both to start a ritual and on
     * every charging tick.
     */
    private static final String HW_LEVEL = "vongolafamily_hyper_level";

    private static final ResourceLocation VONGOLA_GLOVES_ID =
            new ResourceLocation("vongolafamily:vongola_gloves");

    private static final ResourceLocation VONGOLA_SKY_RING_ID =
            new ResourceLocation("vongolafamily:vongola_ring_sky");

    /**
     * Players currently charging, keyed by UUID; an entry lives from a successful right-click
     * until completeCharge or cancelRitual removes it.
     */
    private static final Map<UUID, RitualChargeData> ACTIVE_RITUALS = new HashMap<>();
    /**
     * Level tick of the last message sendRitualMessage sent to each player, used for the cooldown.
     */
    private static final Map<UUID, Long> LAST_RITUAL_MESSAGE_TICK = new HashMap<>();

    // Blocks repeated triggering until the player stops holding the ritual attempt.
    private static final Map<UUID, Boolean> RIGHT_CLICK_LOCKED = new HashMap<>();

    /**
     * Key of the inheritance dimension; completeCharge and every begin method look up its
     * ServerLevel with it and stop with a chat message when the lookup returns null.
     */
    private static final ResourceKey<Level> INHERITANCE_DIMENSION = ResourceKey.m_135785_(
            Registry.f_122819_,
            new ResourceLocation("vongolafamily:vongola_inheritance")
    );

    /**
     * Per-player charge state: the block position the ritual is anchored to and the number of
     * valid ticks counted so far by onPlayerTick.
     */
    private static class RitualChargeData {
        private final BlockPos startPos;
        private int ticks;

        private RitualChargeData(BlockPos startPos) {
            this.startPos = startPos;
            this.ticks = 0;
        }
    }

    /**
     * Drops the stored message ticks so that tick values from one server run are not compared
     * against a later run in the same process.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_RITUAL_MESSAGE_TICK.clear();
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = player.f_19853_;

        // RightClickBlock can fire once per hand; only the main-hand event goes on, so one click
        // is handled once.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (level.f_46443_) {
            return;
        }

        // Only a ServerPlayer continues, since the teleport and cutscene code further on needs
        // one.
        if (!(player instanceof ServerPlayer)) {
            return;
        }

        // A locked player is ignored until onPlayerTick sees isStillHoldingRitualAttempt fail, so
        // holding the attempt does not repeat it or its messages.
        if (RIGHT_CLICK_LOCKED.getOrDefault(player.m_20148_(), false)) {
            return;
        }

        BlockPos clickedPos = event.getPos();

        // Only a click on Blocks.f_50752_ is claimed; any other block keeps its normal
        // interaction.
        if (level.m_8055_(clickedPos).m_60734_() != Blocks.f_50752_) {
            return;
        }

        if (!player.m_6144_()) {
            return;
        }

        if (!isHoldingVongolaGloves(player)) {
            return;
        }

        // The lock is set before the remaining checks, so even a failed attempt, such as one
        // without the ring, is not retried until the player releases the attempt.
        RIGHT_CLICK_LOCKED.put(player.m_20148_(), true);

        // Cancelling with SUCCESS stops the block's normal use once the click is treated as a
        // ritual attempt.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (ACTIVE_RITUALS.containsKey(player.m_20148_())) {
            return;
        }

        // The checks run in a fixed order and the first failure sends a single cooldown-limited
        // message; a player missing both the ring and darkness therefore sees only the ring
        // message.
        if (hasInherited(player)) {
            sendRitualMessage(player, "The Vongola Flame has already accepted you.");
            return;
        }

        if (!hasSkyRingEquipped(player)) {
            sendRitualMessage(player, "The Vongola Sky Ring is required for this ritual.");
            return;
        }

        if (getHyperWillLevel(player) < 20) {
            sendRitualMessage(player, "Your Hyper Will is not strong enough yet.");
            return;
        }

        // Light is measured at the player's own block position, not at the clicked block.
        if (!isDarkEnough(level, player.m_20183_())) {
            sendRitualMessage(player, "The ritual must be performed in complete darkness.");
            return;
        }

        // The block directly under the player must be the clicked block; clicking a matching block
        // beside you is refused.
        if (!player.m_20183_().m_7495_().equals(clickedPos)) {
            sendRitualMessage(player, "Stand directly on the bedrock to begin the ritual.");
            return;
        }

        // The player's block position becomes the anchor that stillValid compares against and that
        // onPlayerTick re-centres on.
        ACTIVE_RITUALS.put(player.m_20148_(), new RitualChargeData(player.m_20183_()));

        sendRitualMessage(player, "The Vongola Flame begins to stir...");

        level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_215776_,
                SoundSource.PLAYERS,
                0.45F,
                0.45F
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // This runs for every server player on every tick, before the active-ritual lookup, so the
        // lock is released even when no ritual ever started.
        if (!isStillHoldingRitualAttempt(player)) {
            RIGHT_CLICK_LOCKED.remove(player.m_20148_());
        }

        RitualChargeData data = ACTIVE_RITUALS.get(player.m_20148_());

        if (data == null) {
            return;
        }

        ServerLevel level = player.m_9236_();

        // Every condition is re-checked before the tick is counted; any failure removes the ritual
        // and reports the interruption.
        if (!stillValid(player, data)) {
            cancelRitual(player, "The inheritance ritual was interrupted.");
            return;
        }

        // Counting starts at 1, so the 80th valid tick completes the charge.
        data.ticks++;

        // Called every tick with the centre of the start block; for example, start (10, 64, -3)
        // gives (10.5, 64, -2.5).
        player.m_6021_(
                data.startPos.m_123341_() + 0.5,
                data.startPos.m_123342_(),
                data.startPos.m_123343_() + 0.5
        );

        player.m_20334_(0.0D, 0.0D, 0.0D);

        spawnChargeParticles(level, player, data.ticks);

        // Fires on ticks 10, 20, ..., 80, which is eight sounds over a full charge.
        if (data.ticks % 10 == 0) {
            level.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_215762_,
                    SoundSource.PLAYERS,
                    0.35F,
                    0.55F
            );
        }

        // completeCharge removes the map entry first, so this branch runs only once per ritual.
        if (data.ticks >= CHARGE_TIME_TICKS) {
            completeCharge(player);
        }
    }

    /**
     * Any LivingHurtEvent on a charging player cancels the ritual, whatever the amount.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (ACTIVE_RITUALS.containsKey(player.m_20148_())) {
            cancelRitual(player, "The inheritance ritual was broken by pain.");
        }
    }

    /**
     * Repeats the start conditions except the inherited flag, with one addition: the player must
     * still be on exactly startPos, so stepping onto another block cancels.
     */
    private static boolean stillValid(ServerPlayer player, RitualChargeData data) {
        if (!player.m_6084_()) {
            return false;
        }

        if (!player.m_6144_()) {
            return false;
        }

        if (!player.m_20183_().equals(data.startPos)) {
            return false;
        }

        if (player.f_19853_.m_8055_(player.m_20183_().m_7495_()).m_60734_() != Blocks.f_50752_) {
            return false;
        }

        if (!isHoldingVongolaGloves(player)) {
            return false;
        }

        if (!hasSkyRingEquipped(player)) {
            return false;
        }

        if (getHyperWillLevel(player) < 20) {
            return false;
        }

        return isDarkEnough(player.f_19853_, player.m_20183_());
    }

    /**
     * The message is sent directly rather than through sendRitualMessage, so the cooldown does not
     * suppress it.
     */
    private static void cancelRitual(ServerPlayer player, String message) {
        ACTIVE_RITUALS.remove(player.m_20148_());
        player.m_213846_(Component.m_237113_(message));
    }

    /**
     * The ritual entry is removed first, so the charge ends even when the dimension lookup below
     * fails and returns early. Unlike the begin methods, no return point is recorded;
     * InheritanceCutsceneManager.start receives only the player, level and centre.
     */
    public static void completeCharge(ServerPlayer player) {
        ACTIVE_RITUALS.remove(player.m_20148_());

        ServerLevel level = player.m_9236_();

        // A single final burst of 80 particles, against 4 or 8 per tick while charging.
        level.m_8767_(
                ParticleTypes.f_123744_,
                player.m_20185_(),
                player.m_20186_() + 0.1,
                player.m_20189_(),
                80,
                0.8,
                0.2,
                0.8,
                0.08
        );

        level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11913_,
                SoundSource.PLAYERS,
                0.6F,
                0.75F
        );

        // When this is null the player gets a message and stays where they are, with the ritual
        // already over.
        ServerLevel inheritanceLevel = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

        if (inheritanceLevel == null) {
            player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
            return;
        }

        // Every entry path uses this fixed centre, so the same chamber is rebuilt on each call.
        BlockPos chamberCenter = new BlockPos(0, 100, 0);

        // The chamber is built before the move so that its blocks already exist when the player
        // arrives.
        buildInheritanceChamber(inheritanceLevel, chamberCenter);

        // The arrival point is (0.5, 101.0, 0.5): the centre of the column, one above the
        // chamber's bottom layer at y 100, keeping the player's current facing.
        player.m_8999_(
                inheritanceLevel,
                chamberCenter.m_123341_() + 0.5,
                chamberCenter.m_123342_() + 1.0,
                chamberCenter.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        InheritanceCutsceneManager.start(
                player,
                inheritanceLevel,
                chamberCenter
        );

        player.m_213846_(Component.m_237113_("The ritual has accepted your will."));
    }

    /**
     * Dimension, exact position and facing are read before the teleport, since afterwards they
     * would describe the chamber; the cutscene manager receives them as the return point. No
     * cutscene check is made and nothing is returned.
     */
    public static void beginLightningInheritance(ServerPlayer player) {
        ServerLevel returnLevel = player.m_9236_();
        ResourceKey<Level> returnDimension = returnLevel.m_46472_();

        double returnX = player.m_20185_();
        double returnY = player.m_20186_();
        double returnZ = player.m_20189_();
        float returnYaw = player.m_146908_();
        float returnPitch = player.m_146909_();

        ServerLevel inheritanceLevel = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

        if (inheritanceLevel == null) {
            player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
            return;
        }

        BlockPos chamberCenter = new BlockPos(0, 100, 0);

        buildInheritanceChamber(inheritanceLevel, chamberCenter);

        player.m_8999_(
                inheritanceLevel,
                chamberCenter.m_123341_() + 0.5,
                chamberCenter.m_123342_() + 1.0,
                chamberCenter.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        InheritanceCutsceneManager.startLightning(
                player,
                inheritanceLevel,
                chamberCenter,
                returnDimension,
                returnX,
                returnY,
                returnZ,
                returnYaw,
                returnPitch
        );
    }

    /**
     * Same sequence as beginLightningInheritance; only the cutscene started differs.
     */
    public static void beginMistInheritance(ServerPlayer player) {
        ServerLevel returnLevel = player.m_9236_();
        ResourceKey<Level> returnDimension = returnLevel.m_46472_();

        double returnX = player.m_20185_();
        double returnY = player.m_20186_();
        double returnZ = player.m_20189_();
        float returnYaw = player.m_146908_();
        float returnPitch = player.m_146909_();

        ServerLevel inheritanceLevel = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

        if (inheritanceLevel == null) {
            player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
            return;
        }

        BlockPos chamberCenter = new BlockPos(0, 100, 0);

        buildInheritanceChamber(inheritanceLevel, chamberCenter);

        player.m_8999_(
                inheritanceLevel,
                chamberCenter.m_123341_() + 0.5,
                chamberCenter.m_123342_() + 1.0,
                chamberCenter.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        InheritanceCutsceneManager.startMist(
                player,
                inheritanceLevel,
                chamberCenter,
                returnDimension,
                returnX,
                returnY,
                returnZ,
                returnYaw,
                returnPitch
        );
    }

    /**
     * Same sequence as beginLightningInheritance, but it starts the storm cutscene.
     */
    public static void beginStormInheritance(ServerPlayer player) {
        ServerLevel returnLevel = player.m_9236_();
        ResourceKey<Level> returnDimension = returnLevel.m_46472_();

        double returnX = player.m_20185_();
        double returnY = player.m_20186_();
        double returnZ = player.m_20189_();
        float returnYaw = player.m_146908_();
        float returnPitch = player.m_146909_();

        ServerLevel inheritanceLevel = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

        if (inheritanceLevel == null) {
            player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
            return;
        }

        BlockPos chamberCenter = new BlockPos(0, 100, 0);

        buildInheritanceChamber(inheritanceLevel, chamberCenter);

        player.m_8999_(
                inheritanceLevel,
                chamberCenter.m_123341_() + 0.5,
                chamberCenter.m_123342_() + 1.0,
                chamberCenter.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        InheritanceCutsceneManager.startStorm(
                player,
                inheritanceLevel,
                chamberCenter,
                returnDimension,
                returnX,
                returnY,
                returnZ,
                returnYaw,
                returnPitch
        );
    }

    /**
     * Same as the other begin methods, but it passes the recorded yaw and pitch to the teleport
     * instead of reading them again; the values are equal because nothing changes them in between.
     */
    public static void beginCloudInheritance(ServerPlayer player) {
        ResourceKey<Level> returnDimension = player.m_9236_().m_46472_();
        double returnX = player.m_20185_();
        double returnY = player.m_20186_();
        double returnZ = player.m_20189_();
        float returnYaw = player.m_146908_();
        float returnPitch = player.m_146909_();
        ServerLevel inheritanceLevel = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

        if (inheritanceLevel == null) {
            player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
            return;
        }

        BlockPos chamberCenter = new BlockPos(0, 100, 0);
        buildInheritanceChamber(inheritanceLevel, chamberCenter);
        
        player.m_8999_(
            inheritanceLevel, 
            chamberCenter.m_123341_() + 0.5, 
            chamberCenter.m_123342_() + 1.0, 
            chamberCenter.m_123343_() + 0.5, 
            returnYaw, 
            returnPitch
        );

        InheritanceCutsceneManager.startCloud(
            player,
            inheritanceLevel,
            chamberCenter,
            returnDimension, 
            returnX, 
            returnY, 
            returnZ, 
            returnYaw, 
            returnPitch
        );
    }

	/**
	 * Returns false and does nothing if the player is already in a cutscene or the dimension is
	 * missing. It returns true once the teleport and startSun have been issued, so callers can
	 * tell whether the cutscene began.
	 */
	public static boolean beginSunInheritance(ServerPlayer player) {
    if (com.example.vongolafamily.cutscene.InheritanceCutsceneManager.isInCutscene(player)) {
        return false;
    }

    ResourceKey<Level> returnDimension = player.m_9236_().m_46472_();
    double x = player.m_20185_();
    double y = player.m_20186_();
    double z = player.m_20189_();
    float yaw = player.m_146908_();
    float pitch = player.m_146909_();

    ServerLevel chamber = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

    if (chamber == null) {
        player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
        return false;
    }

    BlockPos center = new BlockPos(0, 100, 0);

    buildInheritanceChamber(chamber, center);

    player.m_8999_(
        chamber,
        center.m_123341_() + 0.5,
        center.m_123342_() + 1.0,
        center.m_123343_() + 0.5,
        yaw,
        pitch
    );

    com.example.vongolafamily.cutscene.InheritanceCutsceneManager.startSun(
        player,
        chamber,
        center,
        returnDimension,
        x,
        y,
        z,
        yaw,
        pitch
    );

    return true;
	}

	/**
	 * Same contract as beginSunInheritance, but it starts the rain cutscene.
	 */
	public static boolean beginRainInheritance(ServerPlayer player) {
    if (com.example.vongolafamily.cutscene.InheritanceCutsceneManager.isInCutscene(player)) {
        return false;
    }

    ResourceKey<Level> returnDimension = player.m_9236_().m_46472_();
    double x = player.m_20185_();
    double y = player.m_20186_();
    double z = player.m_20189_();
    float yaw = player.m_146908_();
    float pitch = player.m_146909_();

    ServerLevel chamber = player.f_8924_.m_129880_(INHERITANCE_DIMENSION);

    if (chamber == null) {
        player.m_213846_(Component.m_237113_("Inheritance dimension could not be found."));
        return false;
    }

    BlockPos center = new BlockPos(0, 100, 0);

    buildInheritanceChamber(chamber, center);

    player.m_8999_(
        chamber,
        center.m_123341_() + 0.5,
        center.m_123342_() + 1.0,
        center.m_123343_() + 0.5,
        yaw,
        pitch
    );

    com.example.vongolafamily.cutscene.InheritanceCutsceneManager.startRain(
        player,
        chamber,
        center,
        returnDimension,
        x,
        y,
        z,
        yaw,
        pitch
    );

    return true;
	}

	/**
	 * True when Curios finds the rain ring from ModItems in any of the player's curio slots.
	 */
	public static boolean hasRainRingEquipped(ServerPlayer player) {
    return top.theillusivec4.curios.api.CuriosApi.getCuriosHelper()
            .findFirstCurio(
                player,
                com.example.vongolafamily.item.ModItems.RAIN_VONGOLA_RING.get()
            )
            .isPresent();
	}

    /**
     * Two stages split at tick 40 (80 / 2). Ticks 1 to 39 use radius 0.5, a height of +0.05 and 4
     * particles; ticks 40 to 80 use radius 1.0, a height of +0.25 and 8 particles.
     */
    private static void spawnChargeParticles(ServerLevel level, ServerPlayer player, int ticks) {
        double radius = ticks < CHARGE_TIME_TICKS / 2 ? 0.5 : 1.0;
        double yOffset = ticks < CHARGE_TIME_TICKS / 2 ? 0.05 : 0.25;

        level.m_8767_(
                ParticleTypes.f_123744_,
                player.m_20185_(),
                player.m_20186_() + yOffset,
                player.m_20189_(),
                ticks < CHARGE_TIME_TICKS / 2 ? 4 : 8,
                radius,
                0.05,
                radius,
                0.01
        );
    }

    private static void sendRitualMessage(Player player, String message) {
        long currentTick = player.f_19853_.m_46467_();
        UUID id = player.m_20148_();

        // The default of -9999 lets the first message through; at tick 500, 500 - (-9999) = 10499,
        // which is at least 20.
        long lastTick = LAST_RITUAL_MESSAGE_TICK.getOrDefault(id, -9999L);

        // The tick comes from the player's current level, so the gap is measured in that level's
        // tick values.
        if (currentTick - lastTick < MESSAGE_COOLDOWN_TICKS) {
            return;
        }

        LAST_RITUAL_MESSAGE_TICK.put(id, currentTick);

        player.m_213846_(Component.m_237113_(message));
    }

    /**
     * Both callers pass the player's block position; only the single value read at that position
     * is compared.
     */
    private static boolean isDarkEnough(Level level, BlockPos pos) {
        int lightLevel = level.m_46803_(pos);
        return lightLevel <= MAX_LIGHT_LEVEL;
    }

    private static boolean hasInherited(Player player) {
        return player.getPersistentData().m_128471_(INHERITED_KEY);
    }

    /**
     * The item is looked up in the registry by id on each call; if the id is not registered, the
     * check fails. Either of the two stacks m_21205_ and m_21206_ may hold the item.
     */
    private static boolean isHoldingVongolaGloves(Player player) {
        Item gloves = ForgeRegistries.ITEMS.getValue(VONGOLA_GLOVES_ID);

        if (gloves == null) {
            return false;
        }

        return player.m_21205_().m_150930_(gloves) || player.m_21206_().m_150930_(gloves);
    }

    /**
     * An unregistered ring id counts as not equipped; otherwise any curio slot holding the item
     * passes.
     */
    private static boolean hasSkyRingEquipped(Player player) {
        Item skyRing = ForgeRegistries.ITEMS.getValue(VONGOLA_SKY_RING_ID);

        if (skyRing == null) {
            return false;
        }

        return top.theillusivec4.curios.api.CuriosApi.getCuriosHelper()
                .findFirstCurio(player, skyRing)
                .isPresent();
    }

    private static int getHyperWillLevel(Player player) {
        return player.getPersistentData().m_128451_(HW_LEVEL);
    }

    /**
     * Builds a box relative to center spanning x and z from -15 to 15 and y from 0 to 30, which is
     * 31 x 31 x 31 = 29,791 block writes per call. Every boundary position gets the wall block and
     * every inside position gets air, so anything already inside is overwritten each time.
     */
    private static void buildInheritanceChamber(ServerLevel level, BlockPos center) {
        int radius = 15;

        BlockState wall = Blocks.f_50505_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();

        // A single mutable position is reused for every write instead of creating a new BlockPos
        // each time.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int x = -radius; x <= radius; x++) {
            for (int y = 0; y <= 30; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // For example, (x -15, y 5, z 0) is on a side wall, (0, 30, 0) is the top
                    // layer, and (0, 1, 0) is interior air.
                    boolean isWall =
                            x == -radius || x == radius ||
                            z == -radius || z == radius ||
                            y == 0 || y == 30;

                    pos.m_122178_(
                            center.m_123341_() + x,
                            center.m_123342_() + y,
                            center.m_123343_() + z
                    );

                    if (isWall) {
                        level.m_7731_(pos, wall, 3);
                    } else {
                        level.m_7731_(pos, air, 3);
                    }
                }
            }
        }

        // The crest is placed after the loop so that none of the loop's writes can replace it.
        level.m_7731_(
                center.m_7494_(),
                ModBlocks.INHERITANCE_CREST.get().m_49966_(),
                3
        );
    }

    /**
     * Decides when the right-click lock is lifted: the m_6144_ check, held gloves, and
     * Blocks.f_50752_ under the player's feet must all still hold. It ignores which block was
     * clicked and whether a ritual is running.
     */
    private static boolean isStillHoldingRitualAttempt(ServerPlayer player) {
        if (!player.m_6144_()) {
            return false;
        }

        if (!isHoldingVongolaGloves(player)) {
            return false;
        }

        BlockPos below = player.m_20183_().m_7495_();

        return player.f_19853_.m_8055_(below).m_60734_() == Blocks.f_50752_;
    }
}
