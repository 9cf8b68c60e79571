/*
 * Handles a data-free Shift plus primary-attack request and, on the server thread, sends it to one
 * ability per selected Cai fuel: a Storm blast, a Rain field or its release, a Sun bullet rain, a
 * Lightning charge, or a Cloud rocket barrage. Each ability checks fuel first, then consumes it
 * just before spawning or releasing anything, so a failed consume spawns nothing. Lightning works
 * in two phases: the request stores a TrinityCharge in a shared map keyed by player UUID, and the
 * server tick handler fires it when its tick arrives. Firing carves blocks and pierces entities
 * along three beams, then detonates at their averaged end point.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.inherited.storm.cai.ActivationRainDamageHandler;
import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.effect.DisintegrationHandler;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.storm.InheritedCloudStormPropagationRocketEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedLightningStormRailBeamEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormBlastEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;
import com.example.vongolafamily.entity.inherited.storm.TranquilityFieldEntity;
import com.example.vongolafamily.server.InheritedCaiFuelManager;
import com.example.vongolafamily.sound.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerboundInheritedCaiShiftPrimaryPacket {

    /**
     * Pending Lightning charges, at most one per player UUID. fireTriRailBlast fills it and
     * onTrinityServerTick drains it. It is a plain HashMap, touched here only from queued packet
     * work and the server tick.
     */
    private static final Map<UUID, TrinityCharge> TRINITY_CHARGES = new HashMap<>();
    /**
     * Ticks between charging and firing. It is also the divisor for charge-up progress in the tick
     * handler.
     */
    private static final int TRINITY_CHARGE_TICKS = 20;
    private static final int STORM_BLAST_FUEL_COST = 15;
    private static final int TRANQUILITY_FIELD_RAIN_COST = 20;
    private static final int STORM_RELEASE_FUEL_COST = 10;
    private static final int PROPAGATION_BARRAGE_CLOUD_COST = 25;
    /**
     * Rockets in one barrage, spaced evenly around a full turn, so 6 rockets sit 60 degrees apart.
     */
    private static final int PROPAGATION_BARRAGE_PARENT_COUNT = 6;
    private static final int ACTIVATION_RAIN_SUN_COST = 25;
    private static final int ACTIVATION_RAIN_BULLETS = 20;
    private static final int ACTIVATION_RAIN_DELAY_TICKS = 20;
    /**
     * The target disc center sits this far ahead of the player horizontally. The bullet formation
     * hovers ACTIVATION_RAIN_HEIGHT above it.
     */
    private static final double ACTIVATION_RAIN_FORWARD_DISTANCE = 6.0D;
    private static final double ACTIVATION_RAIN_HEIGHT = 12.0D;
    private static final double ACTIVATION_RAIN_RADIUS = 6.0D;
    private static final int TRI_RAIL_FUEL_COST = 60;
    private static final double TRI_RAIL_RANGE = 25.0D;
    private static final float TRI_RAIL_DAMAGE = 20.0F;
    /**
     * Entities one beam may pierce before it is cut short at the last one's entry point.
     */
    private static final int TRI_RAIL_MAX_TARGETS = 4;
    /**
     * Half-width used three ways: to widen the candidate search box, to widen each target's box,
     * and as the block-carving radius around each beam sample.
     */
    private static final double TRI_RAIL_WIDTH = 1.25D;

    /**
     * Snapshot of a pending Lightning charge: aim and three beam origins fixed at charge time, the
     * tick to fire at, and the dimension id it started in, which the tick handler compares against
     * to cancel.
     */
    private record TrinityCharge(Vec3 forward, Vec3[] origins, long fireAt, String dimension) {}

    /** Fire the Trinity blast when the 1-second charge expires. */
    @SubscribeEvent
    public static void onTrinityServerTick(TickEvent.ServerTickEvent event) {
        // Resolves charges once per tick, at the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || TRINITY_CHARGES.isEmpty()) return;

        // Uses an explicit iterator because entries are removed mid-loop; removing through the map
        // itself would throw ConcurrentModificationException.
        Iterator<Map.Entry<UUID, TrinityCharge>> iterator = TRINITY_CHARGES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, TrinityCharge> entry = iterator.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            TrinityCharge charge = entry.getValue();
            // A charge is dropped without firing if the player is gone, not alive, no longer
            // allowed to use Cai, or now in a different dimension than at charge time.
            if (player == null || !player.m_6084_() || !InheritedCaiFuelManager.canUseInheritedCai(player)
                    || !player.f_19853_.m_46472_().m_135782_().toString().equals(charge.dimension())) {
                iterator.remove();
                continue;
            }
            ServerLevel level = player.m_9236_();
            // fireAt was stored as this tick counter plus TRINITY_CHARGE_TICKS, so remaining
            // counts down toward zero.
            long remaining = charge.fireAt() - level.m_46467_();
            if (remaining > 0L) {
                // Progress rises from 0 to 1. For example, remaining 5 gives 1 - 5/20 = 0.75, so
                // the particle spread is 0.2 + 0.75 * 0.35 = 0.4625.
                double progress = 1.0D - (remaining / (double) TRINITY_CHARGE_TICKS);
                for (Vec3 origin : charge.origins()) {
                    level.m_8767_(ParticleTypes.f_175830_, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                            7, 0.2D + progress * 0.35D, 0.2D + progress * 0.35D, 0.2D + progress * 0.35D, 0.02D);
                    level.m_8767_(ParticleTypes.f_123744_, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                            3, 0.14D, 0.14D, 0.14D, 0.005D);
                }
                continue;
            }
            // Removed before firing, so the charge runs once and the player can start a new one
            // afterward.
            iterator.remove();
            executeTrinityImpact(player, charge);
        }
    }

    /**
     * The packet has no fields, so nothing is written and decode just builds a fresh instance.
     */
    public static void encode(ServerboundInheritedCaiShiftPrimaryPacket message, FriendlyByteBuf buffer) { }

    public static ServerboundInheritedCaiShiftPrimaryPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundInheritedCaiShiftPrimaryPacket();
    }

    public static void handle(ServerboundInheritedCaiShiftPrimaryPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Forge runs packet handlers off the main thread. enqueueWork moves the ability logic onto
        // the server thread, where world and entity changes happen.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();

            if (player == null) return;
            if (!InheritedCaiFuelManager.canUseInheritedCai(player)) return;
            CaiFuelType selected = InheritedCaiFuelManager.getSelectedFuel(player);

            // STORM Fuel: Shift + M1 spawns a Storm Blast projectile.
            if (selected == CaiFuelType.STORM) {
                fireStormBlast(player);
                return;
            }

            // RAIN Fuel: Shift + M1 opens a Tranquility Field, or releases the existing one.
            if (selected == CaiFuelType.RAIN) {
                useRainStormShiftPrimary(player);
            }

            // SUN Fuel: Shift + M1 fires twenty staggered sun storm bullets.
            if (selected == CaiFuelType.SUN) {
                fireActivationRain(player);
                return;
            }

            // LIGHTNING Fuel: Shift + M1 charges three rail beams that fire together after a short delay.
            if (selected == CaiFuelType.LIGHTNING) {
                fireTriRailBlast(player);
                return;
            }

            // CLOUD Fuel: Shift + M1 fires six simultaneous Propagation Rockets in the horizontal plane.
            if (selected == CaiFuelType.CLOUD) {
                firePropagationBarrage(player);
                return;
            }
        });

        // Marked handled at once; the queued work runs later on the server thread.
        context.setPacketHandled(true);
    }

    // -------------------------------------------------------------------------
    // STORM Blast
    // -------------------------------------------------------------------------

    private static void fireStormBlast(ServerPlayer player) {
        // Fuel is checked before the entity is built, and consumeFuel gates the spawn again, so
        // the blast only enters the world if the fuel was actually taken.
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.STORM, STORM_BLAST_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Storm fuel!"), true);
            return;
        }

        InheritedStormBlastEntity blast = new InheritedStormBlastEntity(
                ModEntities.INHERITED_STORM_BLAST.get(), player.f_19853_, player
        );

        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.STORM, STORM_BLAST_FUEL_COST)) return;
        player.f_19853_.m_7967_(blast);
    }

    // -------------------------------------------------------------------------
    // CLOUD Propagation Barrage
    // -------------------------------------------------------------------------

    private static void firePropagationBarrage(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.CLOUD, PROPAGATION_BARRAGE_CLOUD_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Cloud fuel!"), true);
            return;
        }
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.CLOUD, PROPAGATION_BARRAGE_CLOUD_COST)) return;

        Vec3 origin = new Vec3(player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.65D, player.m_20189_());
        Vec3 look = player.m_20154_();
        // Drops the vertical look component so the ring lies flat. Looking straight up or down
        // leaves a near-zero vector, so it falls back to +Z before normalizing.
        Vec3 horizontalLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontalLook.m_82556_() <= 1.0E-6D) horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
        horizontalLook = horizontalLook.m_82541_();

        // atan2(z, x) gives the heading of the look direction, so rocket 0 flies straight ahead.
        double startingAngle = Math.atan2(horizontalLook.f_82481_, horizontalLook.f_82479_);
        for (int i = 0; i < PROPAGATION_BARRAGE_PARENT_COUNT; i++) {
            // Each step adds 2π/6. For example, rocket 3 sits at startingAngle + π, directly
            // behind the player.
            double angle = startingAngle + (Math.PI * 2.0D * i / PROPAGATION_BARRAGE_PARENT_COUNT);
            Vec3 direction = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle)).m_82541_();
            // Each rocket spawns 0.75 blocks out along its own direction, so the six start spread
            // in a ring.
            Vec3 spawnPosition = origin.m_82549_(direction.m_82490_(0.75D));
            InheritedCloudStormPropagationRocketEntity rocket =
                    new InheritedCloudStormPropagationRocketEntity(
                            ModEntities.INHERITED_CLOUD_STORM_PROPAGATION_ROCKET.get(), player.f_19853_);
            rocket.configureBarrageParent(player, spawnPosition, direction);
            player.f_19853_.m_7967_(rocket);
        }
    }

    // -------------------------------------------------------------------------
    // RAIN Tranquility Field / Storm Release
    // -------------------------------------------------------------------------

    private static void useRainStormShiftPrimary(ServerPlayer player) {
        // A found live field is acted on instead of opening a second one.
        TranquilityFieldEntity existing = findOwnedField(player);
        if (existing != null) {
            if (existing.isStormReleasing()) return; // release already running

            // A second Shift + M1 releases the existing field for a small fuel cost.
            if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.RAIN, STORM_RELEASE_FUEL_COST)) {
                player.m_5661_(Component.m_237113_("Not enough fuel to release the field!"), true);
                return;
            }
            if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.RAIN, STORM_RELEASE_FUEL_COST)) return;
            existing.stormRelease(player);
            return;
        }

        // No field yet: spend Rain fuel and spawn a new field at the player's feet.
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.RAIN, TRANQUILITY_FIELD_RAIN_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Rain fuel!"), true);
            return;
        }

        // Owner and position are set before fuel is taken. If consumeFuel fails, the configured
        // entity is never added to the world.
        TranquilityFieldEntity field = new TranquilityFieldEntity(ModEntities.TRANQUILITY_FIELD.get(), player.f_19853_);
        field.setFieldOwner(player);
        Vec3 center = new Vec3(player.m_20185_(), player.m_20186_() + 0.05D, player.m_20189_());
        field.m_7678_(center.f_82479_, center.f_82480_, center.f_82481_, 0.0F, 0.0F);
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.RAIN, TRANQUILITY_FIELD_RAIN_COST)) return;
        player.f_19853_.m_7967_(field);
    }

    private static TranquilityFieldEntity findOwnedField(ServerPlayer player) {
        // The search box is grown by 128 blocks around the player, so a field farther away is not
        // found and a new one is opened.
        List<TranquilityFieldEntity> fields = player.f_19853_.m_6443_(TranquilityFieldEntity.class,
                player.m_20191_().m_82400_(128.0D),
                field -> field.m_6084_() && field.belongsTo(player.m_20148_()));
        // With several matches, the first in the returned list is used.
        return fields.isEmpty() ? null : fields.get(0);
    }

    // -------------------------------------------------------------------------
    // SUN Activation Rain
    // -------------------------------------------------------------------------

    private static void fireActivationRain(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.SUN, ACTIVATION_RAIN_SUN_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Sun fuel!"), true);
            return;
        }

        Vec3 look = player.m_20154_();
        Vec3 horizontalLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontalLook.m_82556_() <= 1.0E-6D) horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
        horizontalLook = horizontalLook.m_82541_();

        // For example, facing +X from a position of (0, 64, 0) puts the target at (6, 64, 0) and
        // the formation at (6, 76, 0).
        Vec3 targetCenter = player.m_20182_().m_82549_(horizontalLook.m_82490_(ACTIVATION_RAIN_FORWARD_DISTANCE));
        Vec3 formationCenter = targetCenter.m_82520_(0.0D, ACTIVATION_RAIN_HEIGHT, 0.0D);
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.SUN, ACTIVATION_RAIN_SUN_COST)) return;

        // One damage handler is created for the whole volley, centered on the target disc with the
        // same radius as the formation.
        ActivationRainDamageHandler.create(player, targetCenter, ACTIVATION_RAIN_RADIUS);

        // Golden-angle spiral spreads the bullets over the disc; the square-root
        // radius keeps their density even out to the full radius.
        double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));
        for (int i = 0; i < ACTIVATION_RAIN_BULLETS; i++) {
            // Adding 0.5 keeps the first bullet off the exact center. For i = 0, radius =
            // sqrt(0.025) * 6 ≈ 0.95; for i = 19, radius = sqrt(0.975) * 6 ≈ 5.92.
            double normalized = (i + 0.5D) / ACTIVATION_RAIN_BULLETS;
            double radius = Math.sqrt(normalized) * ACTIVATION_RAIN_RADIUS;
            double angle = i * goldenAngle;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            Vec3 spawnPosition = formationCenter.m_82520_(offsetX, 0.0D, offsetZ);
            // Impact points use 72% of the spawn offset and sit 0.25 above the target plane, so
            // the bullets converge slightly as they fall.
            Vec3 impactPoint = targetCenter.m_82520_(offsetX * 0.72D, 0.25D, offsetZ * 0.72D);
            Vec3 launchDirection = impactPoint.m_82546_(spawnPosition).m_82541_();

            InheritedSunStormAccelBulletEntity bullet = new InheritedSunStormAccelBulletEntity(
                    ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(), player.f_19853_);
            bullet.m_5602_(player);
            // Bullets release 2 ticks apart: bullet 0 after 20 ticks, bullet 19 after 20 + 38 =
            // 58.
            int individualDelay = ACTIVATION_RAIN_DELAY_TICKS + i * 2;
            bullet.configureActivationRain(spawnPosition, launchDirection, individualDelay);
            player.f_19853_.m_7967_(bullet);
        }
    }

    // -------------------------------------------------------------------------
    // LIGHTNING Trinity Annihilation Shift+M1
    // -------------------------------------------------------------------------

    private static void fireTriRailBlast(ServerPlayer player) {
        // Ignore the request while a charge is already pending.
        if (TRINITY_CHARGES.containsKey(player.m_20148_())) return;

        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.LIGHTNING, TRI_RAIL_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Lightning fuel!"), true);
            return;
        }

        ServerLevel level = player.m_9236_();
        Vec3 forward = player.m_20154_().m_82541_();
        // right is forward's x and z rotated 90 degrees in the horizontal plane. When aiming
        // straight up or down it is near zero, so it falls back to +X.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        if (right.m_82556_() < 1.0E-6D) right = new Vec3(1.0D, 0.0D, 0.0D);
        right = right.m_82541_();
        // up = right × forward completes a frame around the aim, so the triangle of origins tilts
        // with the player's pitch.
        Vec3 up = right.m_82537_(forward).m_82541_();
        Vec3 center = player.m_146892_().m_82549_(forward.m_82490_(1.15D));
        // Three origins form a triangle around the center: one 1.25 up, and two 1.15 to either
        // side and 0.65 down.
        Vec3[] origins = new Vec3[] {
                center.m_82549_(up.m_82490_(1.25D)),
                center.m_82549_(right.m_82490_(-1.15D)).m_82549_(up.m_82490_(-0.65D)),
                center.m_82549_(right.m_82490_(1.15D)).m_82549_(up.m_82490_(-0.65D))
        };
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.LIGHTNING, TRI_RAIL_FUEL_COST)) return;

        // Aim and origins are stored now, so moving or turning during the 20-tick wait does not
        // change where the beams fire.
        TRINITY_CHARGES.put(player.m_20148_(), new TrinityCharge(
                forward, origins, level.m_46467_() + TRINITY_CHARGE_TICKS, level.m_46472_().m_135782_().toString()));
        player.m_5661_(Component.m_237113_("Trinity Annihilation \u2014 charging!"), true);
        player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.TRI_RAIL.get(), SoundSource.PLAYERS, 2.0F, 1.0F);
    }

    private static void executeTrinityImpact(ServerPlayer player, TrinityCharge charge) {
        ServerLevel level = player.m_9236_();
        Vec3 forward = charge.forward();
        Vec3[] origins = charge.origins();
        // Shared across all beams and the final detonation, so each entity is damaged once and
        // each block position is handled once per blast.
        Set<LivingEntity> alreadyHit = new HashSet<>();
        Set<BlockPos> destroyedBlocks = new HashSet<>();
        DamageSource damage = DamageSource.m_19367_(player, player);
        // Sum of the beam end points, averaged after the loop to give the detonation center.
        Vec3 convergence = Vec3.f_82478_;
        int beamCount = 0;

        for (Vec3 start : origins) {
            Vec3 maximumEnd = start.m_82549_(forward.m_82490_(TRI_RAIL_RANGE));
            // Candidates come from a box spanning the whole beam, widened by TRI_RAIL_WIDTH; the
            // player is excluded.
            List<LivingEntity> candidates = new ArrayList<>(level.m_6443_(LivingEntity.class,
                    new AABB(start, maximumEnd).m_82400_(TRI_RAIL_WIDTH), candidate ->
                            candidate.m_6084_() && candidate != player));
            // Sorted by squared distance from the beam origin, so piercing counts targets roughly
            // in the order the beam reaches them.
            candidates.sort(Comparator.comparingDouble(candidate -> start.m_82557_(candidate.m_20182_())));

            int pierced = 0;
            double distanceLimit = TRI_RAIL_RANGE;
            for (LivingEntity target : candidates) {
                AABB box = target.m_20191_().m_82400_(TRI_RAIL_WIDTH);
                // A beam that starts inside the widened box meets it at its origin.
                Optional<Vec3> intersection = box.m_82390_(start) ? Optional.of(start) : box.m_82371_(start, maximumEnd);
                if (intersection.isEmpty()) continue;
                // pierced counts every target the beam crosses, including ones an earlier beam
                // already damaged, so those still use up this beam's pierce limit.
                pierced++;
                if (alreadyHit.add(target)) {
                    target.m_6469_(damage, TRI_RAIL_DAMAGE);
                    DisintegrationHandler.addStacks(target, 2);
                }
                // On the fourth crossed target the beam stops at that target's entry point;
                // otherwise it keeps the full 25-block range.
                if (pierced >= TRI_RAIL_MAX_TARGETS) {
                    distanceLimit = Math.min(TRI_RAIL_RANGE, start.m_82554_(intersection.get()));
                    break;
                }
            }

            // Steps 0.35 blocks along the beam up to distanceLimit. At each sample it carves a
            // sphere of radius TRI_RAIL_WIDTH by testing block centers in the surrounding cube.
            for (double d = 0.0D; d <= distanceLimit; d += 0.35D) {
                Vec3 sample = start.m_82549_(forward.m_82490_(d));
                // Flooring ±1.25 around the sample gives 3 or 4 blocks per axis. For example, x =
                // 10.5 spans 9 to 11, and x = 10.9 spans 9 to 12.
                int minX = Mth.m_14107_(sample.f_82479_ - TRI_RAIL_WIDTH);
                int maxX = Mth.m_14107_(sample.f_82479_ + TRI_RAIL_WIDTH);
                int minY = Mth.m_14107_(sample.f_82480_ - TRI_RAIL_WIDTH);
                int maxY = Mth.m_14107_(sample.f_82480_ + TRI_RAIL_WIDTH);
                int minZ = Mth.m_14107_(sample.f_82481_ - TRI_RAIL_WIDTH);
                int maxZ = Mth.m_14107_(sample.f_82481_ + TRI_RAIL_WIDTH);
                for (int x = minX; x <= maxX; x++) {
                    for (int y = minY; y <= maxY; y++) {
                        for (int z = minZ; z <= maxZ; z++) {
                            BlockPos pos = new BlockPos(x, y, z);
                            Vec3 blockCenter = Vec3.m_82512_(pos);
                            // Compares squared distances, so 1.5625 stands for a 1.25-block
                            // radius.
                            if (blockCenter.m_82557_(sample) > TRI_RAIL_WIDTH * TRI_RAIL_WIDTH) continue;
                            // Skips positions already handled by any sample or beam. A position is
                            // recorded even when its block is left in place.
                            if (destroyedBlocks.add(pos)) {
                                BlockState state = level.m_8055_(pos);
                                // Only blocks failing the m_60795_ check and with a non-negative
                                // m_60800_ value are destroyed.
                                if (!state.m_60795_() && !(state.m_60800_(level, pos) < 0.0F)) {
                                    level.m_46953_(pos, false, player);
                                }
                            }
                        }
                    }
                }
            }

            InheritedLightningStormRailBeamEntity beam = new InheritedLightningStormRailBeamEntity(
                    ModEntities.INHERITED_LIGHTNING_STORM_RAIL_BEAM.get(), level);
            // The visual beam length equals distanceLimit, so it ends where piercing stopped.
            beam.configureBeam(start, forward, (float) distanceLimit);
            level.m_7967_(beam);

            // Adds this beam's end point. With three full-range beams, the average lies 25 blocks
            // ahead of the origins' centroid.
            convergence = convergence.m_82549_(start.m_82549_(forward.m_82490_(distanceLimit)));
            beamCount++;
        }

        // Dividing by beamCount averages the end points; the guard avoids a division by zero if
        // origins is empty.
        if (beamCount > 0) {
            detonateTrinityConvergence(player, level, convergence.m_82490_(1.0D / beamCount),
                    alreadyHit, destroyedBlocks);
        }
    }

    private static void detonateTrinityConvergence(ServerPlayer player, ServerLevel level, Vec3 center,
            Set<LivingEntity> alreadyHit, Set<BlockPos> destroyedBlocks) {
        double radius = 3.5D;
        double radiusSq = radius * radius;
        // The block scan covers a 9x9x9 cube around the center, then keeps only blocks whose
        // centers lie within 3.5.
        BlockPos base = new BlockPos(center.f_82479_, center.f_82480_, center.f_82481_);
        for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-4, -4, -4), base.m_7918_(4, 4, 4))) {
            if (Vec3.m_82512_(pos).m_82557_(center) > radiusSq) continue;
            // The iterated position is copied before being stored in destroyedBlocks, so the set
            // keeps a stable key.
            BlockPos immutablePos = pos.m_7949_();
            if (!destroyedBlocks.add(immutablePos)) continue;
            BlockState state = level.m_8055_(immutablePos);
            if (!state.m_60795_() && state.m_60800_(level, immutablePos) >= 0.0F) {
                level.m_46953_(immutablePos, false, player);
            }
        }

        // The search box is a cube of half-size 3.5; each target's mid-height point is then
        // checked against the sphere.
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                new AABB(center, center).m_82400_(radius), entity ->
                        entity.m_6084_() && entity != player)) {
            if (target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D).m_82557_(center) > radiusSq) continue;
            // Entities already hit by a beam are skipped, so the 12 damage and extra stacks only
            // reach ones the beams missed.
            if (alreadyHit.add(target)) {
                target.m_6469_(DamageSource.m_19367_(player, player), 12.0F);
                DisintegrationHandler.addStacks(target, 2);
            }
        }

        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_,
                28, 1.5D, 1.5D, 1.5D, 0.06D);
        level.m_8767_(ParticleTypes.f_175830_, center.f_82479_, center.f_82480_, center.f_82481_,
                120, 2.0D, 2.0D, 2.0D, 0.15D);
        level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_,
                80, 1.5D, 1.5D, 1.5D, 0.08D);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0F, 0.75F);
    }

}
