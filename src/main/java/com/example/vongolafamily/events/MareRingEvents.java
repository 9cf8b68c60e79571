package com.example.vongolafamily.events;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.PlayerCloneEntity;
import com.example.vongolafamily.entity.custom.LightningTransferFlameProjectile;
import com.example.vongolafamily.entity.projectile.RainShellProjectile;
import com.example.vongolafamily.entity.projectile.SkyBurstProjectileEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.network.SyncMareSkyFlightS2CPacket;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.particle.ModParticleTypes;
import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Server side of the Mare rings: the transformations the ToggleMare*Packet classes switch, every
 * cast TriggerRingAbilityPacket hands over, the Sky Mare flight and the shattering after deaths.
 * All state lives in the player's persistent data under vongolafamily_mare_* keys, as absolute
 * game ticks at 20 ticks per second.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MareRingEvents {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";
    private static final String HW_LEVEL = "vongolafamily_hyper_level";

    // ===== Transformations =====
    /**
     * A transformation lasts one minute; its two-minute cooldown starts when it ends, whether
     * toggled off, run out or lost with the ring or the flame.
     */
    private static final long TRANSFORM_TICKS = 20L * 60L;
    private static final long TRANSFORM_COOLDOWN_TICKS = 20L * 120L;
    /**
     * Buffs are given for 40 ticks and renewed every 20, so they lapse within two seconds once
     * the transformation ends, including when ResetAbilityCooldownsCommand only clears the flags.
     */
    private static final int BUFF_TICKS = 40;
    private static final String MIST_LAST_COMBAT = "vongolafamily_mare_mist_last_combat";
    /** The Mist Mare form turns invisible again 3 s after its last hit given or taken. */
    private static final long MIST_COMBAT_GRACE_TICKS = 60L;

    // ===== Shattering =====
    /** At the third death the ring shatters; the Sky ring only on a 1 in 2 chance each time. */
    private static final int SHATTER_DEATHS = 3;
    private static final float SKY_SHATTER_CHANCE = 0.5F;

    // ===== Storm =====
    private static final String STORM_BLAST_CD = "vongolafamily_mare_storm_blast_cd_end";
    private static final String CATACLYSM_CD = "vongolafamily_mare_storm_cataclysm_cd_end";
    private static final DustParticleOptions STORM_DUST =
            new DustParticleOptions(new Vector3f(0.95F, 0.02F, 0.10F), 1.6F);

    // ===== Rain =====
    private static final String RAIN_SHELL_CD = "vongolafamily_mare_rain_shell_cd_end";
    private static final String RAIN_POOL_CD = "vongolafamily_mare_rain_pool_cd_end";
    private static final String RAIN_POOL = "vongolafamily_mare_rain_pool";
    private static final double RAIN_POOL_RADIUS = 10.0;
    private static final long RAIN_POOL_TICKS = 20L * 10L;

    // ===== Cloud =====
    private static final String CLOUD_BURST_CD = "vongolafamily_mare_cloud_burst_cd_end";
    /** Marks a wolf as one of its owner's Cloud Wolves, so only those count toward the ten. */
    private static final String CLOUD_WOLF_TAG = "vongolafamily_mare_cloud_wolf";
    private static final int MAX_CLOUD_WOLVES = 10;
    private static final int CLOUD_WOLF_BONES = 2;

    // ===== Mist =====
    private static final String MIST_FIELD_CD = "vongolafamily_mare_mist_field_cd_end";
    private static final String MIST_CLONE_CD = "vongolafamily_mare_mist_clone_cd_end";
    private static final int MIST_CLONE_TICKS = 20 * 10;

    // ===== Lightning =====
    private static final String LIGHTNING_SHOT_CD = "vongolafamily_mare_lightning_shot_cd_end";
    private static final String LIGHTNING_TRANSFER_PRIMED = "vongolafamily_mare_lightning_transfer_primed";
    private static final String LIGHTNING_TRANSFER_CD = "vongolafamily_mare_lightning_transfer_cd_end";
    private static final float LIGHTNING_TRANSFER_DAMAGE = 6.0F;

    // ===== Sky =====
    private static final int SKY_REQUIRED_LEVEL = 5;
    private static final String SKY_BURST_CD = "vongolafamily_mare_sky_burst_cd_end";
    private static final String SKY_PUSH_CD = "vongolafamily_mare_sky_push_cd_end";
    private static final String SKY_BARRAGE_CD = "vongolafamily_mare_sky_barrage_cd_end";
    private static final String SKY_JUDGMENT_CD = "vongolafamily_mare_sky_judgment_cd_end";
    private static final String SKY_JUDGMENT_AT = "vongolafamily_mare_sky_judgment_at";
    /** Put on each marked target: the UUID of the caster whose judgment will strike it. */
    private static final String JUDGMENT_MARK = "vongolafamily_mare_judgment_owner";
    private static final String SKY_DOMAIN_CD = "vongolafamily_mare_sky_domain_cd_end";
    private static final String SKY_DOMAIN = "vongolafamily_mare_sky_domain";
    private static final double SKY_DOMAIN_RADIUS = 20.0;
    private static final long SKY_DOMAIN_TICKS = 20L * 12L;
    private static final String SKY_FLIGHT_TICKS = "vongolafamily_mare_sky_flight_ticks";
    /** Set while this class has granted m_150110_().f_35936_, so only that grant is taken back. */
    private static final String SKY_FLIGHT_GRANTED = "vongolafamily_mare_sky_flight_granted";
    private static final int SKY_FLIGHT_MAX_TICKS = 20 * 30;
    /** On the ground the gauge refills twice as fast as flight drains it. */
    private static final int SKY_FLIGHT_RECHARGE = 2;

    /**
     * The seven Mare rings. Each keys its state as vongolafamily_mare_<key>_*: the Storm
     * transformation is the Crimson one. Storm, Sun, Cloud and Mist count as transformed while
     * their start key exists; Rain and Lightning keep an active flag and an end tick, the names
     * ResetAbilityCooldownsCommand clears. The Sky ring has no transformation.
     */
    public enum Mare {
        STORM("Storm", "crimson", ModItems.MARE_RING_STORM, STORM_DUST),
        SUN("Sun", "sun", ModItems.MARE_RING_SUN, ParticleTypes.f_123810_),
        RAIN("Rain", "rain", ModItems.MARE_RING_RAIN, ParticleTypes.f_123804_),
        CLOUD("Cloud", "cloud", ModItems.MARE_RING_CLOUD, ParticleTypes.f_123771_),
        MIST("Mist", "mist", ModItems.MARE_RING_MIST, ParticleTypes.f_123760_),
        LIGHTNING("Lightning", "lightning", ModItems.MARE_RING_LIGHTNING, ParticleTypes.f_175830_),
        SKY("Sky", "sky", ModItems.MARE_RING_SKY, ParticleTypes.f_123810_);

        private final String flame;
        private final String key;
        private final RegistryObject<Item> ring;
        private final ParticleOptions particle;

        Mare(String flame, String key, RegistryObject<Item> ring, ParticleOptions particle) {
            this.flame = flame;
            this.key = key;
            this.ring = ring;
            this.particle = particle;
        }

        private String key(String suffix) {
            return "vongolafamily_mare_" + this.key + suffix;
        }

        private String startKey() {
            return key(this == RAIN ? "_start_tick" : "_start");
        }

        /** Null where the end is the start plus TRANSFORM_TICKS. */
        private String endKey() {
            return this == RAIN ? key("_end_tick") : this == LIGHTNING ? key("_end") : null;
        }

        /** Null where the start key itself marks the transformation. */
        private String activeKey() {
            return this == RAIN || this == LIGHTNING ? key("_active") : null;
        }

        private String cooldownKey() {
            return this == RAIN ? key("_cooldown_until") : this == LIGHTNING ? key("_cooldown_end") : key("_cd_end");
        }

        private String shatterKey() {
            return key("_pending_shatter");
        }

        /**
         * The Mare ring of a flame type, or null for none. Thunder is the Lightning flame's
         * other name.
         */
        private static Mare forFlame(String flame) {
            if ("Thunder".equalsIgnoreCase(flame)) return LIGHTNING;
            for (Mare mare : values()) {
                if (mare.flame.equalsIgnoreCase(flame)) return mare;
            }
            return null;
        }

        private static Mare forRing(ItemStack stack) {
            for (Mare mare : values()) {
                if (stack.m_150930_(mare.ring.get())) return mare;
            }
            return null;
        }
    }

    // ===== Used by ResetAbilityCooldownsCommand =====

    public static boolean isCrimsonActive(ServerPlayer sp) {
        return isActive(sp, Mare.STORM);
    }

    public static void deactivateCrimson(ServerPlayer sp) {
        deactivate(sp, Mare.STORM);
    }

    public static boolean isSunActive(ServerPlayer sp) {
        return isActive(sp, Mare.SUN);
    }

    public static void deactivateSun(ServerPlayer sp) {
        deactivate(sp, Mare.SUN);
    }

    public static boolean isCloudActive(ServerPlayer sp) {
        return isActive(sp, Mare.CLOUD);
    }

    public static void deactivateCloud(ServerPlayer sp) {
        deactivate(sp, Mare.CLOUD);
    }

    public static boolean isMistActive(ServerPlayer sp) {
        return isActive(sp, Mare.MIST);
    }

    public static void deactivateMist(ServerPlayer sp) {
        deactivate(sp, Mare.MIST);
    }

    // ===== Transformations =====

    /**
     * Turns the ring's transformation on, or off when it is on. Refused without a word unless
     * the player has the ring's flame and wears the ring, as the other ring packets do.
     */
    public static void toggle(ServerPlayer sp, Mare mare) {
        if (isFrozen(sp)) {
            sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
            return;
        }
        if (Mare.forFlame(flameType(sp)) != mare || !wears(sp, mare) || mare == Mare.SKY) return;

        if (isActive(sp, mare)) {
            // Ending early starts the cooldown at once.
            deactivate(sp, mare);
            return;
        }
        if (onCooldown(sp, mare.cooldownKey(), mare.flame + " Mare Transformation")) return;

        long now = sp.f_19853_.m_46467_();
        CompoundTag data = sp.getPersistentData();
        if (mare.activeKey() != null) data.m_128379_(mare.activeKey(), true);
        data.m_128356_(mare.startKey(), now);
        if (mare.endKey() != null) data.m_128356_(mare.endKey(), now + TRANSFORM_TICKS);
        applyBuffs(sp, mare, now);

        if (sp.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(mare.particle, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(), 40, 0.5, 0.9, 0.5, 0.02);
            sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.9F, 1.2F);
        }
        sp.m_5661_(Component.m_237113_(mare.flame + " Mare Transformation activated."), true);
    }

    private static boolean isActive(ServerPlayer sp, Mare mare) {
        CompoundTag data = sp.getPersistentData();
        return mare.activeKey() != null ? data.m_128471_(mare.activeKey()) : data.m_128441_(mare.startKey());
    }

    /**
     * Clears the transformation's keys, takes its buffs off and starts its cooldown.
     */
    private static void deactivate(ServerPlayer sp, Mare mare) {
        CompoundTag data = sp.getPersistentData();
        if (mare.activeKey() != null) data.m_128379_(mare.activeKey(), false);
        data.m_128473_(mare.startKey());
        if (mare.endKey() != null) data.m_128473_(mare.endKey());
        if (mare == Mare.MIST) data.m_128473_(MIST_LAST_COMBAT);
        data.m_128356_(mare.cooldownKey(), sp.f_19853_.m_46467_() + TRANSFORM_COOLDOWN_TICKS);

        for (MobEffect effect : buffsOf(mare)) {
            sp.m_21195_(effect);
        }
        sp.m_5661_(Component.m_237113_(mare.flame + " Mare Transformation ended."), true);
    }

    private static long endTick(ServerPlayer sp, Mare mare) {
        CompoundTag data = sp.getPersistentData();
        return mare.endKey() != null ? data.m_128454_(mare.endKey()) : data.m_128454_(mare.startKey()) + TRANSFORM_TICKS;
    }

    /**
     * Storm: strength. Sun: regeneration. Rain: speed and resistance. Cloud: strength and
     * absorption. Mist: invisibility out of combat. Lightning: hardened resistance.
     */
    private static MobEffect[] buffsOf(Mare mare) {
        return switch (mare) {
            case STORM -> new MobEffect[]{MobEffects.f_19600_};
            case SUN -> new MobEffect[]{MobEffects.f_19605_};
            case RAIN -> new MobEffect[]{MobEffects.f_19596_, MobEffects.f_19606_};
            case CLOUD -> new MobEffect[]{MobEffects.f_19600_, MobEffects.f_19617_};
            case MIST -> new MobEffect[]{MobEffects.f_19609_};
            case LIGHTNING -> new MobEffect[]{MobEffects.f_19606_};
            case SKY -> new MobEffect[0];
        };
    }

    private static void applyBuffs(ServerPlayer sp, Mare mare, long now) {
        switch (mare) {
            case STORM -> sp.m_7292_(buff(MobEffects.f_19600_, 1));
            case SUN -> sp.m_7292_(buff(MobEffects.f_19605_, 1));
            case RAIN -> {
                sp.m_7292_(buff(MobEffects.f_19596_, 0));
                sp.m_7292_(buff(MobEffects.f_19606_, 0));
            }
            case CLOUD -> {
                sp.m_7292_(buff(MobEffects.f_19600_, 0));
                sp.m_7292_(buff(MobEffects.f_19617_, 1));
            }
            case MIST -> {
                // An absent key reads as 0, so a fresh transformation turns invisible at once.
                if (now - sp.getPersistentData().m_128454_(MIST_LAST_COMBAT) >= MIST_COMBAT_GRACE_TICKS) {
                    sp.m_7292_(buff(MobEffects.f_19609_, 0));
                }
            }
            case LIGHTNING -> sp.m_7292_(buff(MobEffects.f_19606_, 1));
            default -> { }
        }
    }

    /** Ambient, without particles, icon shown. */
    private static MobEffectInstance buff(MobEffect effect, int amplifier) {
        return new MobEffectInstance(effect, BUFF_TICKS, amplifier, true, false, true);
    }

    // ===== Casts (from TriggerRingAbilityPacket) =====

    /**
     * Every Mare cast. The index and shift mean what RingKeyInputHandler sends for the ring of
     * the player's flame: a tap is 0, a charged release its level (Storm and Rain 0 to 5, Cloud
     * 0 to 4), shift the ring's second cast; the Sky ring sends 1 for a flying hold and 2 or 3
     * for the secondary key in the air or on the ground. The Sun Mare ring has no casts.
     */
    public static void onTrigger(ServerPlayer sp, int index, boolean shift) {
        Mare mare = Mare.forFlame(flameType(sp));
        if (mare == null || !wears(sp, mare)) return;

        switch (mare) {
            case STORM -> {
                if (shift) cataclysmDrop(sp);
                else stormBlast(sp, Math.max(0, Math.min(5, index)));
            }
            case RAIN -> {
                if (shift) poolOfRain(sp);
                else seaShells(sp, Math.max(0, Math.min(5, index)));
            }
            case CLOUD -> {
                if (shift) summonCloudWolf(sp);
                else cloudBurst(sp, Math.max(0, Math.min(4, index)));
            }
            case MIST -> {
                if (shift) illusionClone(sp);
                else if (index == 0) hallucinationField(sp);
            }
            case LIGHTNING -> {
                if (shift) primeLightningTransfer(sp);
                else if (index == 0) transferFlameShot(sp);
            }
            case SKY -> {
                if (shift) {
                    celestialPush(sp);
                    return;
                }
                switch (index) {
                    case 0 -> skyBurst(sp);
                    case 1 -> seraphimsBarrage(sp);
                    case 2 -> heavenlyJudgment(sp);
                    case 3 -> domainOfTheSky(sp);
                    default -> { }
                }
            }
            default -> { }
        }
    }

    /**
     * Level 0 is the plain blast. Each charge level costs one hunger point and adds 3 damage and
     * half a block of radius, up to 21 damage in a 4-block tube at level 5.
     */
    private static void stormBlast(ServerPlayer sp, int level) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, STORM_BLAST_CD, level > 0 ? "Charged Storm Blast" : "Storm Mare Blast")) return;

        if (level > 0) {
            // The client's meter only climbs while food is at least the level plus one, so this
            // leaves at least one point.
            FoodData food = sp.m_36324_();
            food.m_38705_(Math.max(0, food.m_38702_() - level));
        }

        float damage = 6.0F + 3.0F * level;
        double radius = 1.5 + 0.5 * level;
        Vec3 eye = sp.m_146892_();
        Vec3 look = sp.m_20154_().m_82541_();
        double reach = reachAlong(sp, eye, look, 12.0);

        // Samples the blast every half block up to the first wall; each target is hit once.
        Set<LivingEntity> hit = new LinkedHashSet<>();
        for (double d = 0.5; d <= reach; d += 0.5) {
            Vec3 p = eye.m_82549_(look.m_82490_(d));
            sl.m_8767_(STORM_DUST, p.f_82479_, p.f_82480_, p.f_82481_, 2, radius * 0.3, radius * 0.3, radius * 0.3, 0.0);
            hit.addAll(foesAround(sp, p, radius));
        }
        for (LivingEntity target : hit) {
            target.m_6469_(DamageSource.m_19344_(sp), damage);
            target.m_147240_(0.4 + 0.1 * level, -look.f_82479_, -look.f_82481_);
        }

        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 0.8F + 0.1F * level, 1.3F);
        startCooldown(sp, STORM_BLAST_CD, 20L);
    }

    /**
     * The caster drops onto the ground below (up to 24 blocks, no fall damage) and slams
     * everything within 5 blocks of the landing point.
     */
    private static void cataclysmDrop(ServerPlayer sp) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, CATACLYSM_CD, "Cataclysm Drop")) return;

        Vec3 from = sp.m_20182_();
        BlockHitResult ground = sl.m_45547_(new ClipContext(from, from.m_82520_(0, -24, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp));
        // With no ground in reach the slam lands where the caster is.
        Vec3 at = ground.m_6662_() == HitResult.Type.MISS ? from : ground.m_82450_();
        sp.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
        sp.f_19789_ = 0.0F;

        for (LivingEntity target : foesAround(sp, at, 5.0)) {
            target.m_6469_(DamageSource.m_19344_(sp), 12.0F);
            target.m_5997_(0.0, 0.6, 0.0);
            target.f_19864_ = true;
        }

        sl.m_8767_(ParticleTypes.f_123812_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        sl.m_8767_(STORM_DUST, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 60, 2.5, 0.4, 2.5, 0.0);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 1.2F, 0.8F);
        startCooldown(sp, CATACLYSM_CD, 20L * 10L);
    }

    /**
     * One shell per charge level plus one, each doing 4 damage plus the level, fanned 8 degrees
     * apart. Each shell costs one sand, unless in creative.
     */
    private static void seaShells(ServerPlayer sp, int level) {
        if (onCooldown(sp, RAIN_SHELL_CD, "Explosive Sea Shells")) return;

        int count = 1 + level;
        if (!sp.m_150110_().f_35937_) {
            Item sand = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_214293_("minecraft", "sand"));
            if (countItem(sp, sand) < count) {
                sp.m_5661_(Component.m_237113_("Explosive Sea Shells need " + count + " sand."), true);
                return;
            }
            consumeItem(sp, sand, count);
        }

        for (int i = 0; i < count; i++) {
            RainShellProjectile shell = new RainShellProjectile(ModEntities.RAIN_SHELL_PROJECTILE.get(), sp.f_19853_, sp);
            shell.setDamage(4.0F + level);
            float yaw = sp.m_146908_() + (i - (count - 1) / 2.0F) * 8.0F;
            shell.m_37251_(sp, sp.m_146909_(), yaw, 0.0F, 1.5F, 1.0F);
            sp.f_19853_.m_7967_(shell);
        }

        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 0.8F, 1.2F);
        startCooldown(sp, RAIN_SHELL_CD, 10L);
    }

    /**
     * A 10-block pool of rain at the caster's feet for 10 s: foes inside are slowed, the caster
     * inside regenerates. 20 s cooldown.
     */
    private static void poolOfRain(ServerPlayer sp) {
        if (onCooldown(sp, RAIN_POOL_CD, "Pool of Rain")) return;
        startField(sp, RAIN_POOL, RAIN_POOL_TICKS);
        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0F, 1.0F);
        sp.m_5661_(Component.m_237113_("Pool of Rain!"), true);
        startCooldown(sp, RAIN_POOL_CD, 20L * 20L);
    }

    /**
     * A shockwave around the caster: 4 blocks and 5 damage at level 0, one block and 2 damage
     * more per charge level, pushing foes away.
     */
    private static void cloudBurst(ServerPlayer sp, int level) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, CLOUD_BURST_CD, "Cloud Burst")) return;

        double radius = 4.0 + level;
        for (LivingEntity target : foesAround(sp, sp.m_20182_(), radius)) {
            target.m_6469_(DamageSource.m_19344_(sp), 5.0F + 2.0F * level);
            target.m_147240_(0.8 + 0.3 * level, sp.m_20185_() - target.m_20185_(), sp.m_20189_() - target.m_20189_());
        }

        sl.m_8767_(ParticleTypes.f_123796_, sp.m_20185_(), sp.m_20186_() + 0.5, sp.m_20189_(),
                30 + 10 * level, radius * 0.5, 0.3, radius * 0.5, 0.05);
        sl.m_8767_(ParticleTypes.f_123771_, sp.m_20185_(), sp.m_20186_() + 0.5, sp.m_20189_(),
                20 + 5 * level, radius * 0.5, 0.3, radius * 0.5, 0.02);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 0.7F, 1.6F);
        startCooldown(sp, CLOUD_BURST_CD, 20L);
    }

    /**
     * A tamed wolf for 2 bones (none in creative), while the caster has fewer than ten alive
     * within 128 blocks.
     */
    private static void summonCloudWolf(ServerPlayer sp) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;

        int wolves = sl.m_6443_(Wolf.class, sp.m_20191_().m_82400_(128.0),
                w -> w.m_6084_() && w.m_21830_(sp) && w.getPersistentData().m_128471_(CLOUD_WOLF_TAG)).size();
        if (wolves >= MAX_CLOUD_WOLVES) {
            sp.m_5661_(Component.m_237113_("You already lead " + MAX_CLOUD_WOLVES + " Cloud Wolves."), true);
            return;
        }
        if (!sp.m_150110_().f_35937_) {
            if (countItem(sp, Items.f_42500_) < CLOUD_WOLF_BONES) {
                sp.m_5661_(Component.m_237113_("A Cloud Wolf costs " + CLOUD_WOLF_BONES + " bones."), true);
                return;
            }
            consumeItem(sp, Items.f_42500_, CLOUD_WOLF_BONES);
        }

        Wolf wolf = EntityType.f_20499_.m_20615_(sl);
        if (wolf == null) return;
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82541_().m_82490_(2.0));
        wolf.m_6034_(pos.f_82479_, sp.m_20186_(), pos.f_82481_);
        wolf.m_21828_(sp);
        wolf.m_21839_(false);
        wolf.m_6593_(Component.m_237113_("Cloud Wolf"));
        wolf.m_20340_(true);
        wolf.getPersistentData().m_128379_(CLOUD_WOLF_TAG, true);
        sl.m_7967_(wolf);

        sl.m_8767_(ParticleTypes.f_123771_, wolf.m_20185_(), wolf.m_20186_() + 0.5, wolf.m_20189_(), 25, 0.4, 0.4, 0.4, 0.02);
        sl.m_5594_(null, wolf.m_20183_(), SoundEvents.f_12617_, SoundSource.PLAYERS, 1.0F, 1.0F);
        sp.m_5661_(Component.m_237113_("Cloud Wolf summoned (" + (wolves + 1) + "/" + MAX_CLOUD_WOLVES + ")."), true);
    }

    /**
     * Blindness, nausea and slowness for 8 s on everything within 8 blocks. 15 s cooldown.
     */
    private static void hallucinationField(ServerPlayer sp) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, MIST_FIELD_CD, "Hallucination Field")) return;

        for (LivingEntity target : foesAround(sp, sp.m_20182_(), 8.0)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 160, 0));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 0));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 160, 1));
        }

        sl.m_8767_(ParticleTypes.f_123771_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(), 80, 4.0, 1.0, 4.0, 0.02);
        sl.m_8767_(ParticleTypes.f_123760_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(), 60, 4.0, 1.0, 4.0, 0.2);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
        startCooldown(sp, MIST_FIELD_CD, 20L * 15L);
    }

    /**
     * The caster turns invisible for 10 s and three owner-skinned clones appear around them; mobs
     * hunting the caster within 16 blocks turn on a clone. 30 s cooldown.
     */
    private static void illusionClone(ServerPlayer sp) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, MIST_CLONE_CD, "Illusion Clone")) return;

        sp.m_7292_(new MobEffectInstance(MobEffects.f_19609_, MIST_CLONE_TICKS, 0, false, false, true));

        double[][] offsets = {{3.0, 0.0}, {-3.0, 0.0}, {0.0, 3.0}};
        List<PlayerCloneEntity> clones = new ArrayList<>();
        for (double[] offset : offsets) {
            PlayerCloneEntity clone = new PlayerCloneEntity(ModEntities.PLAYER_CLONE.get(), sl);
            clone.m_7678_(sp.m_20185_() + offset[0], sp.m_20186_(), sp.m_20189_() + offset[1], sp.m_146908_(), sp.m_146909_());
            clone.setOwnerProfile(sp.m_20148_(), sp.m_36316_().getName());
            clone.m_8061_(EquipmentSlot.MAINHAND, sp.m_21205_().m_41777_());
            // The clones go on their own when the invisibility ends.
            clone.setMaxLifeTicks(MIST_CLONE_TICKS);
            sl.m_7967_(clone);
            clones.add(clone);
        }

        for (Mob mob : sl.m_6443_(Mob.class, sp.m_20191_().m_82400_(16.0), m -> m.m_5448_() == sp)) {
            mob.m_6710_(clones.get(sp.m_217043_().m_188503_(clones.size())));
        }

        sl.m_8767_(ParticleTypes.f_123771_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(), 35, 0.6, 0.8, 0.6, 0.02);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
        sp.m_5661_(Component.m_237113_("Illusion Clone!"), true);
        startCooldown(sp, MIST_CLONE_CD, 20L * 30L);
    }

    /**
     * Throws one Lightning Transfer Flame from the inventory (none spent in creative). 0.5 s
     * shot cooldown.
     */
    private static void transferFlameShot(ServerPlayer sp) {
        if (onCooldown(sp, LIGHTNING_SHOT_CD, "Transfer Flame Shot")) return;

        Item flame = ModItems.LIGHTNING_TRANSFER_FLAME.get();
        if (!sp.m_150110_().f_35937_) {
            if (countItem(sp, flame) < 1) {
                sp.m_5661_(Component.m_237113_("You have no Lightning Transfer Flame to fire."), true);
                return;
            }
            consumeItem(sp, flame, 1);
        }

        LightningTransferFlameProjectile shot = new LightningTransferFlameProjectile(
                ModEntities.LIGHTNING_TRANSFER_FLAME_PROJECTILE.get(), sp.f_19853_, sp);
        shot.m_37251_(sp, sp.m_146909_(), sp.m_146908_(), 0.0F, 2.0F, 0.5F);
        sp.f_19853_.m_7967_(shot);

        if (sp.f_19853_ instanceof ServerLevel sl) {
            Vec3 hand = sp.m_146892_().m_82549_(sp.m_20154_().m_82541_().m_82490_(0.6));
            sl.m_8767_(ModParticleTypes.MARE_LIGHTNING_ARC.get(), hand.f_82479_, hand.f_82480_, hand.f_82481_, 6, 0.1, 0.1, 0.1, 0.05);
        }
        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 0.7F, 1.5F);
        startCooldown(sp, LIGHTNING_SHOT_CD, 10L);
    }

    /**
     * Primes the body: the next hit the caster lands by hand sheds Lightning Flame into the
     * target (see onLivingHurt). 10 s cooldown from priming.
     */
    private static void primeLightningTransfer(ServerPlayer sp) {
        CompoundTag data = sp.getPersistentData();
        if (data.m_128471_(LIGHTNING_TRANSFER_PRIMED)) {
            sp.m_5661_(Component.m_237113_("Lightning Transfer is already primed."), true);
            return;
        }
        if (onCooldown(sp, LIGHTNING_TRANSFER_CD, "Lightning Transfer")) return;

        data.m_128379_(LIGHTNING_TRANSFER_PRIMED, true);
        if (sp.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(ModParticleTypes.MARE_LIGHTNING_ARC.get(), sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(), 20, 0.4, 0.8, 0.4, 0.05);
        }
        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_12089_, SoundSource.PLAYERS, 0.5F, 1.6F);
        sp.m_5661_(Component.m_237113_("Lightning Transfer primed: your next hit sheds Lightning Flame."), true);
        startCooldown(sp, LIGHTNING_TRANSFER_CD, 20L * 10L);
    }

    /**
     * A Sky burst along the look direction. Needs Hyper Will level 5. 1 s cooldown.
     */
    private static void skyBurst(ServerPlayer sp) {
        if (!hasHyperWill(sp, "Sky Burst")) return;
        if (onCooldown(sp, SKY_BURST_CD, "Sky Burst")) return;

        Vec3 look = sp.m_20154_().m_82541_();
        Vec3 start = sp.m_146892_().m_82549_(look.m_82490_(0.5));
        SkyBurstProjectileEntity burst = new SkyBurstProjectileEntity(ModEntities.SKY_BURST_PROJECTILE.get(), sp.f_19853_);
        burst.m_5602_(sp);
        burst.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        // The burst flies straight and expires after 60 ticks, so 0.4 per tick gives its 24-block
        // reach.
        burst.m_20256_(look.m_82490_(0.4));
        sp.f_19853_.m_7967_(burst);

        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.4F);
        startCooldown(sp, SKY_BURST_CD, 20L);
    }

    /**
     * Hits everything within 10 blocks for 4 damage and throws it outward. 5 s cooldown.
     */
    private static void celestialPush(ServerPlayer sp) {
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, SKY_PUSH_CD, "Celestial Push")) return;

        for (LivingEntity target : foesAround(sp, sp.m_20182_(), 10.0)) {
            target.m_6469_(DamageSource.m_19344_(sp), 4.0F);
            target.m_147240_(2.0, sp.m_20185_() - target.m_20185_(), sp.m_20189_() - target.m_20189_());
        }

        sl.m_8767_(ParticleTypes.f_123810_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(), 60, 5.0, 0.5, 5.0, 0.1);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 0.8F, 1.8F);
        startCooldown(sp, SKY_PUSH_CD, 20L * 5L);
    }

    /**
     * While flying: 15 Sky bursts rain from 12 blocks up onto the spot the caster looks at (up
     * to 48 blocks away), within 5 blocks of it. Needs Hyper Will level 5. 30 s cooldown.
     */
    private static void seraphimsBarrage(ServerPlayer sp) {
        if (!sp.m_150110_().f_35935_) {
            sp.m_5661_(Component.m_237113_("Seraphim's Barrage needs flight."), true);
            return;
        }
        if (!hasHyperWill(sp, "Seraphim's Barrage")) return;
        if (onCooldown(sp, SKY_BARRAGE_CD, "Seraphim's Barrage")) return;

        Vec3 eye = sp.m_146892_();
        Vec3 look = sp.m_20154_().m_82541_();
        Vec3 target = eye.m_82549_(look.m_82490_(reachAlong(sp, eye, look, 48.0)));
        for (int i = 0; i < 15; i++) {
            double ox = (sp.m_217043_().m_188500_() * 2.0 - 1.0) * 5.0;
            double oz = (sp.m_217043_().m_188500_() * 2.0 - 1.0) * 5.0;
            SkyBurstProjectileEntity burst = new SkyBurstProjectileEntity(ModEntities.SKY_BURST_PROJECTILE.get(), sp.f_19853_);
            burst.m_5602_(sp);
            // Staggered heights make the bursts land one after another.
            burst.m_6034_(target.f_82479_ + ox, target.f_82480_ + 12.0 + i * 0.8, target.f_82481_ + oz);
            burst.m_20256_(new Vec3(0.0, -0.8, 0.0));
            sp.f_19853_.m_7967_(burst);
        }

        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 0.9F);
        sp.m_5661_(Component.m_237113_("Seraphim's Barrage!"), true);
        startCooldown(sp, SKY_BARRAGE_CD, 20L * 30L);
    }

    /**
     * While flying: marks everything within 16 blocks; 3 s later lightning strikes each marked
     * target still within 32 blocks for 16 damage (see tickJudgment). 1 min cooldown.
     */
    private static void heavenlyJudgment(ServerPlayer sp) {
        if (!sp.m_150110_().f_35935_) {
            sp.m_5661_(Component.m_237113_("Heavenly Judgment needs flight."), true);
            return;
        }
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;
        if (onCooldown(sp, SKY_JUDGMENT_CD, "Heavenly Judgment")) return;

        List<LivingEntity> targets = foesAround(sp, sp.m_20182_(), 16.0);
        // Nothing to judge costs no cooldown.
        if (targets.isEmpty()) {
            sp.m_5661_(Component.m_237113_("No targets for Heavenly Judgment."), true);
            return;
        }
        for (LivingEntity target : targets) {
            target.getPersistentData().m_128362_(JUDGMENT_MARK, sp.m_20148_());
            sl.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + target.m_20206_() + 0.5, target.m_20189_(),
                    12, 0.2, 0.4, 0.2, 0.01);
        }

        long now = sp.f_19853_.m_46467_();
        sp.getPersistentData().m_128356_(SKY_JUDGMENT_AT, now + 60L);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 0.7F);
        sp.m_5661_(Component.m_237113_("Heavenly Judgment marks " + targets.size() + " target(s)."), true);
        startCooldown(sp, SKY_JUDGMENT_CD, 20L * 60L);
    }

    /**
     * On the ground: a 20-block Sky domain around the caster for 12 s. Foes inside are slowed
     * and weakened; the caster inside gains strength and resistance. 2 min cooldown.
     */
    private static void domainOfTheSky(ServerPlayer sp) {
        if (!sp.m_20096_()) {
            sp.m_5661_(Component.m_237113_("Domain of the Sky must be cast on the ground."), true);
            return;
        }
        if (onCooldown(sp, SKY_DOMAIN_CD, "Domain of the Sky")) return;

        startField(sp, SKY_DOMAIN, SKY_DOMAIN_TICKS);
        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.2F, 1.0F);
        sp.m_5661_(Component.m_237113_("Domain of the Sky!"), true);
        startCooldown(sp, SKY_DOMAIN_CD, 20L * 120L);
    }

    // ===== Events =====

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;

        long now = sp.f_19853_.m_46467_();
        for (Mare mare : Mare.values()) {
            if (mare == Mare.SKY || !isActive(sp, mare)) continue;
            // The transformation ends when its time is up or its ring or flame is gone.
            if (now >= endTick(sp, mare) || Mare.forFlame(flameType(sp)) != mare || !wears(sp, mare)) {
                deactivate(sp, mare);
            } else if (sp.f_19797_ % 20 == 0) {
                applyBuffs(sp, mare, now);
            }
        }

        tickSkyFlight(sp);
        tickRainPool(sp, now);
        tickSkyDomain(sp, now);
        tickJudgment(sp, now);
    }

    /**
     * Mist Mare: a hit given or taken ends the invisibility and restarts the out-of-combat wait.
     * Lightning Transfer: the primed player's next direct hit deals 6 more and arcs into the
     * target.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.f_19853_.f_46443_) return;

        if (victim instanceof ServerPlayer hurt && isActive(hurt, Mare.MIST)) {
            markCombat(hurt);
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer sp) || sp == victim) return;
        if (isActive(sp, Mare.MIST)) {
            markCombat(sp);
        }

        // Only a hit by the player's own hand or weapon, not by a projectile, spends the charge.
        if (event.getSource().m_7640_() == sp && sp.getPersistentData().m_128471_(LIGHTNING_TRANSFER_PRIMED)) {
            sp.getPersistentData().m_128379_(LIGHTNING_TRANSFER_PRIMED, false);
            event.setAmount(event.getAmount() + LIGHTNING_TRANSFER_DAMAGE);
            if (sp.f_19853_ instanceof ServerLevel sl) {
                arc(sl, sp.m_20182_().m_82520_(0, 1.2, 0), victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0));
                sl.m_5594_(null, victim.m_20183_(), SoundEvents.f_12089_, SoundSource.PLAYERS, 0.8F, 1.4F);
            }
            sp.m_5661_(Component.m_237113_("Lightning Transfer!"), true);
        }
    }

    /**
     * Death ends every transformation (starting its cooldown) and counts one more death toward
     * shattering each Mare ring worn. The count is settled on respawn in onPlayerCloned.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        for (Mare mare : Mare.values()) {
            if (mare != Mare.SKY && isActive(sp, mare)) {
                deactivate(sp, mare);
            }
        }
        for (SlotResult result : CuriosApi.getCuriosHelper().findCurios(sp, "ring")) {
            Mare mare = Mare.forRing(result.stack());
            if (mare != null) {
                CompoundTag data = sp.getPersistentData();
                data.m_128405_(mare.shatterKey(), data.m_128451_(mare.shatterKey()) + 1);
            }
        }
    }

    /**
     * Mare rings are bound to the flame at its core, so they stay on through death (their drop
     * rule keeps them), until the third death shatters them (the Sky ring only on a chance). Cooldowns,
     * the death counts and the Sky flight grant carry over too; the rest of the Mare state ends
     * with the death.
     */
    @SubscribeEvent
    public static void onPlayerCloned(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        Player original = event.getOriginal();
        CompoundTag oldData = original.getPersistentData();
        CompoundTag data = sp.getPersistentData();
        for (String key : oldData.m_128431_()) {
            if (!key.startsWith("vongolafamily_mare_")) continue;
            if (key.endsWith("_pending_shatter")) {
                data.m_128405_(key, oldData.m_128451_(key));
            } else if (key.endsWith("_cd_end") || key.endsWith("_cooldown_until") || key.endsWith("_cooldown_end")) {
                data.m_128356_(key, oldData.m_128454_(key));
            }
        }
        // Kept so the Sky flight granted before the death is taken back if the ring shatters.
        data.m_128379_(SKY_FLIGHT_GRANTED, oldData.m_128471_(SKY_FLIGHT_GRANTED));
        // A clone without a death, such as leaving the End, carries the same keys and settles no
        // ring.
        if (!event.isWasDeath()) return;

        // The kept rings came over with the rest of the curios; each is settled here.
        for (SlotResult result : CuriosApi.getCuriosHelper().findCurios(sp, "ring")) {
            Mare mare = Mare.forRing(result.stack());
            if (mare != null) {
                settleRing(sp, mare, result);
            }
        }
    }

    private static void settleRing(ServerPlayer sp, Mare mare, SlotResult result) {
        CompoundTag data = sp.getPersistentData();
        int deaths = data.m_128451_(mare.shatterKey());
        String name = mare.flame + " Mare Ring";
        if (deaths >= SHATTER_DEATHS && (mare != Mare.SKY || sp.m_217043_().m_188501_() < SKY_SHATTER_CHANCE)) {
            data.m_128473_(mare.shatterKey());
            CuriosApi.getCuriosHelper().getCuriosHandler(sp).ifPresent(handler ->
                    handler.getStacksHandler(result.slotContext().identifier()).ifPresent(slots ->
                            slots.getStacks().setStackInSlot(result.slotContext().index(), ItemStack.f_41583_)));
            sp.m_213846_(Component.m_237113_("Your " + name + " shattered."));
        } else if (deaths >= SHATTER_DEATHS) {
            sp.m_213846_(Component.m_237113_("Your " + name + " resists shattering."));
        } else if (deaths > 0) {
            sp.m_213846_(Component.m_237113_("Your " + name + " cracks (" + deaths + "/" + SHATTER_DEATHS + ")."));
        }
    }

    // ===== Ticks =====

    /**
     * Sky flame with the Sky Mare ring, outside creative and spectator: the player may fly while
     * the gauge lasts. Flying drains it one tick per tick; standing on the ground refills it.
     * An empty gauge takes the flight away until it refills.
     */
    private static void tickSkyFlight(ServerPlayer sp) {
        CompoundTag data = sp.getPersistentData();
        Abilities abilities = sp.m_150110_();
        boolean eligible = !sp.m_7500_() && !sp.m_5833_()
                && Mare.forFlame(flameType(sp)) == Mare.SKY && wears(sp, Mare.SKY);

        if (!eligible) {
            if (data.m_128471_(SKY_FLIGHT_GRANTED)) {
                data.m_128379_(SKY_FLIGHT_GRANTED, false);
                // Creative and spectator keep their own flight.
                if (!sp.m_7500_() && !sp.m_5833_()) {
                    abilities.f_35935_ = false;
                    abilities.f_35936_ = false;
                    sp.m_6885_();
                }
                ModMessages.sendToPlayer(new SyncMareSkyFlightS2CPacket(false, 0, SKY_FLIGHT_MAX_TICKS), sp);
            }
            return;
        }

        int left = data.m_128441_(SKY_FLIGHT_TICKS) ? data.m_128451_(SKY_FLIGHT_TICKS) : SKY_FLIGHT_MAX_TICKS;
        if (abilities.f_35935_) {
            left = Math.max(0, left - 1);
        } else if (sp.m_20096_()) {
            left = Math.min(SKY_FLIGHT_MAX_TICKS, left + SKY_FLIGHT_RECHARGE);
        }

        boolean mayFly = left > 0;
        if (abilities.f_35936_ != mayFly || (!mayFly && abilities.f_35935_)) {
            abilities.f_35936_ = mayFly;
            if (!mayFly) abilities.f_35935_ = false;
            sp.m_6885_();
        }
        data.m_128379_(SKY_FLIGHT_GRANTED, true);
        data.m_128405_(SKY_FLIGHT_TICKS, left);

        // Four times a second is enough: the gauge counts down on the client between syncs.
        if (sp.f_19797_ % 5 == 0) {
            ModMessages.sendToPlayer(new SyncMareSkyFlightS2CPacket(abilities.f_35935_, left, SKY_FLIGHT_MAX_TICKS), sp);
        }
    }

    private static void tickRainPool(ServerPlayer sp, long now) {
        Vec3 center = fieldCenter(sp, RAIN_POOL, now);
        if (center == null || !(sp.f_19853_ instanceof ServerLevel sl)) return;

        if (sp.f_19797_ % 20 == 0) {
            for (LivingEntity target : foesAround(sp, center, RAIN_POOL_RADIUS)) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BUFF_TICKS, 1));
            }
            if (sp.m_20238_(center) <= RAIN_POOL_RADIUS * RAIN_POOL_RADIUS) {
                sp.m_7292_(buff(MobEffects.f_19605_, 0));
            }
        }
        if (sp.f_19797_ % 5 == 0) {
            sl.m_8767_(ParticleTypes.f_123804_, center.f_82479_, center.f_82480_ + 4.0, center.f_82481_,
                    40, RAIN_POOL_RADIUS * 0.5, 0.5, RAIN_POOL_RADIUS * 0.5, 0.0);
        }
    }

    private static void tickSkyDomain(ServerPlayer sp, long now) {
        Vec3 center = fieldCenter(sp, SKY_DOMAIN, now);
        if (center == null || !(sp.f_19853_ instanceof ServerLevel sl)) return;

        if (sp.f_19797_ % 20 == 0) {
            for (LivingEntity target : foesAround(sp, center, SKY_DOMAIN_RADIUS)) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BUFF_TICKS, 1));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, BUFF_TICKS, 0));
            }
            if (sp.m_20238_(center) <= SKY_DOMAIN_RADIUS * SKY_DOMAIN_RADIUS) {
                sp.m_7292_(buff(MobEffects.f_19600_, 0));
                sp.m_7292_(buff(MobEffects.f_19606_, 0));
            }
        }
        if (sp.f_19797_ % 10 == 0) {
            // Sixteen points on the domain's edge.
            for (int i = 0; i < 16; i++) {
                double angle = Math.PI * 2.0 * i / 16.0;
                sl.m_8767_(ParticleTypes.f_123810_, center.f_82479_ + Math.cos(angle) * SKY_DOMAIN_RADIUS, center.f_82480_ + 1.0,
                        center.f_82481_ + Math.sin(angle) * SKY_DOMAIN_RADIUS, 2, 0.1, 0.5, 0.1, 0.0);
            }
        }
    }

    private static void tickJudgment(ServerPlayer sp, long now) {
        CompoundTag data = sp.getPersistentData();
        if (!data.m_128441_(SKY_JUDGMENT_AT) || now < data.m_128454_(SKY_JUDGMENT_AT)) return;
        data.m_128473_(SKY_JUDGMENT_AT);
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return;

        for (LivingEntity target : foesAround(sp, sp.m_20182_(), 32.0)) {
            CompoundTag mark = target.getPersistentData();
            if (!mark.m_128403_(JUDGMENT_MARK) || !mark.m_128342_(JUDGMENT_MARK).equals(sp.m_20148_())) continue;
            mark.m_128473_(JUDGMENT_MARK);

            // The bolt is only the look of the strike; the damage is the caster's.
            LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
            if (bolt != null) {
                bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                bolt.m_20874_(true);
                sl.m_7967_(bolt);
            }
            target.f_19802_ = 0;
            target.m_6469_(DamageSource.m_19344_(sp), 16.0F);
        }
        sp.m_5661_(Component.m_237113_("Heavenly Judgment!"), true);
    }

    // ===== Helpers =====

    private static String flameType(ServerPlayer sp) {
        return sp.getCapability(FlameCapability.FLAME_CAPABILITY).map(f -> f.getFlameType()).orElse("");
    }

    private static boolean wears(ServerPlayer sp, Mare mare) {
        return CuriosApi.getCuriosHelper().findFirstCurio(sp, mare.ring.get()).isPresent();
    }

    /**
     * The freeze holds while the world time is at or before the stored end, as in the ring
     * packets.
     */
    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        return sp.f_19853_.m_46467_() <= sp.getPersistentData().m_128454_(FROZEN_END);
    }

    private static boolean hasHyperWill(ServerPlayer sp, String name) {
        if (sp.getPersistentData().m_128451_(HW_LEVEL) >= SKY_REQUIRED_LEVEL) return true;
        sp.m_5661_(Component.m_237113_(name + " requires Hyper Will level " + SKY_REQUIRED_LEVEL + "."), true);
        return false;
    }

    /**
     * True while the cooldown under key runs, telling the player how long is left. Rounds up,
     * so 21 ticks left shows 2s.
     */
    private static boolean onCooldown(ServerPlayer sp, String key, String name) {
        long left = sp.getPersistentData().m_128454_(key) - sp.f_19853_.m_46467_();
        if (left <= 0L) return false;
        sp.m_5661_(Component.m_237113_(name + ": " + ((left + 19L) / 20L) + "s cooldown"), true);
        return true;
    }

    private static void startCooldown(ServerPlayer sp, String key, long ticks) {
        sp.getPersistentData().m_128356_(key, sp.f_19853_.m_46467_() + ticks);
    }

    /**
     * Living entities within radius of center, other than the caster and its tamed animals.
     * Measured to the middle of the body, so a blast at eye height meets a mob in its path.
     */
    private static List<LivingEntity> foesAround(ServerPlayer sp, Vec3 center, double radius) {
        AABB box = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
        return sp.f_19853_.m_6443_(LivingEntity.class, box, e -> e != sp && e.m_6084_()
                && !(e instanceof TamableAnimal pet && pet.m_21830_(sp))
                && e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82557_(center) <= radius * radius);
    }

    /** How far along look from eye the first solid block is, at most range. */
    private static double reachAlong(ServerPlayer sp, Vec3 eye, Vec3 look, double range) {
        BlockHitResult wall = sp.f_19853_.m_45547_(new ClipContext(eye, eye.m_82549_(look.m_82490_(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp));
        return wall.m_6662_() == HitResult.Type.MISS ? range : eye.m_82554_(wall.m_82450_());
    }

    /** Records where a field stands and when it ends, under prefix_x/_y/_z/_end. */
    private static void startField(ServerPlayer sp, String prefix, long ticks) {
        CompoundTag data = sp.getPersistentData();
        data.m_128347_(prefix + "_x", sp.m_20185_());
        data.m_128347_(prefix + "_y", sp.m_20186_());
        data.m_128347_(prefix + "_z", sp.m_20189_());
        data.m_128356_(prefix + "_end", sp.f_19853_.m_46467_() + ticks);
    }

    /** The field's center while it lasts, else null; an ended field's keys are cleared. */
    private static Vec3 fieldCenter(ServerPlayer sp, String prefix, long now) {
        CompoundTag data = sp.getPersistentData();
        if (!data.m_128441_(prefix + "_end")) return null;
        if (now >= data.m_128454_(prefix + "_end")) {
            data.m_128473_(prefix + "_x");
            data.m_128473_(prefix + "_y");
            data.m_128473_(prefix + "_z");
            data.m_128473_(prefix + "_end");
            return null;
        }
        return new Vec3(data.m_128459_(prefix + "_x"), data.m_128459_(prefix + "_y"), data.m_128459_(prefix + "_z"));
    }

    private static void markCombat(ServerPlayer sp) {
        sp.getPersistentData().m_128356_(MIST_LAST_COMBAT, sp.f_19853_.m_46467_());
        sp.m_21195_(MobEffects.f_19609_);
    }

    /** The Mare arc particle along the line between two points, three per block. */
    private static void arc(ServerLevel sl, Vec3 from, Vec3 to) {
        int points = Math.max(2, (int) (from.m_82554_(to) * 3.0));
        for (int i = 0; i <= points; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_(i / (double) points));
            sl.m_8767_(ModParticleTypes.MARE_LIGHTNING_ARC.get(), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0.02);
        }
    }

    private static int countItem(ServerPlayer sp, Item item) {
        if (item == null) return 0;
        Inventory inventory = sp.m_150109_();
        int count = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(item)) count += stack.m_41613_();
        }
        return count;
    }

    /** Takes amount of item from the inventory, first slots first; countItem checks beforehand. */
    private static void consumeItem(ServerPlayer sp, Item item, int amount) {
        Inventory inventory = sp.m_150109_();
        for (int i = 0; i < inventory.m_6643_() && amount > 0; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_150930_(item)) continue;
            int take = Math.min(amount, stack.m_41613_());
            stack.m_41774_(take);
            amount -= take;
        }
    }
}
