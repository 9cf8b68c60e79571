/*
 * Declares all of the mod's entity types in one Forge DeferredRegister under the "vongolafamily"
 * namespace. Each type is exposed as a static RegistryObject handle that other code reads when it
 * spawns or refers to that type. Each field gives the register a supplier that builds an
 * EntityType from a constructor reference, a MobCategory and the same chain of four builder calls,
 * each with its own numbers. The suppliers run only when Forge fires its registry event, so
 * loading this class builds nothing. register must be called with the mod event bus during setup;
 * until the registry event has run, the handles have no value to return.
 */
package com.example.vongolafamily.entity;

import com.example.vongolafamily.entity.cloud.BiteToDeathZoneEntity;
import com.example.vongolafamily.entity.cloud.CloudFlameChainsEntity;
import com.example.vongolafamily.entity.cloud.PhantomTonfaEntity;
import com.example.vongolafamily.entity.custom.LightningTransferFlameProjectile;
import com.example.vongolafamily.entity.inherited.rain.LastingRainSwordEntity;
import com.example.vongolafamily.entity.inherited.rain.PouringRainWaveEntity;
import com.example.vongolafamily.entity.inherited.rain.ReflectiveRainCloneEntity;
import com.example.vongolafamily.entity.inherited.rain.RollingRainVortexEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedCloudStormPropagationRocketEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedLightningStormRailBeamEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedRainStormTorpedoEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormBlastEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormFlameArrowEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;
import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;
import com.example.vongolafamily.entity.inherited.storm.TranquilityFieldEntity;
import com.example.vongolafamily.entity.inherited.sun.InheritedSunMaxCannonBeamEntity;
import com.example.vongolafamily.entity.mist.CartaIllusoriaEntity;
import com.example.vongolafamily.entity.mist.MistSpireEntity;
import com.example.vongolafamily.entity.mist.PhantomBarrierMirrorEntity;
import com.example.vongolafamily.entity.mist.PhantomSlashEntity;
import com.example.vongolafamily.entity.mist.ScytheSlashWaveEntity;
import com.example.vongolafamily.entity.projectile.RainShellProjectile;
import com.example.vongolafamily.entity.projectile.RebornBulletEntity;
import com.example.vongolafamily.entity.projectile.SkyBurstProjectileEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state and is never instantiated in the code shown. Java runs the field
 * initializers in the order written, so the register calls happen in that order too. Several
 * entity classes used below have no import, such as the bolt, the shot, the witnesses, Reborn's
 * companions and Squalo. The compiler therefore resolves them in this same package, and moving one
 * of them to another package needs an import added here.
 */
public class ModEntities {
    /**
     * Must stay above every RegistryObject field. Each initializer below calls register on this
     * object, and an earlier static initializer cannot read a later field by simple name, so
     * moving it down would not compile. The string is the namespace part of every id, so the name
     * "lightning_storm_bolt" becomes vongolafamily:lightning_storm_bolt. Changing it renames every
     * type at once, and entities already saved under the old ids would no longer match.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "vongolafamily");

    /**
     * Sets the pattern that every field below follows. The name given to register, the string
     * passed to the last builder call and the field's type argument all describe the same entity.
     * Each name may be used only once in this register, and Forge rejects a duplicate. The
     * explicit type witness fixes the builder to the entity class, so the built EntityType matches
     * the field's declared type. The ::new reference must fit the factory type the first builder
     * call accepts, so each entity class needs a constructor of that shape.
     */
    public static final RegistryObject<EntityType<LightningStormBoltEntity>> LIGHTNING_STORM_BOLT =
            ENTITY_TYPES.register("lightning_storm_bolt", () ->
                    EntityType.Builder.<LightningStormBoltEntity>m_20704_(LightningStormBoltEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("lightning_storm_bolt"));

    /**
     * Uses 0.25F for both floats, where the bolt uses 0.5F, but keeps the same 64 and 1. The rain
     * shell and lightning transfer flame projectiles also pass 0.25F, but they differ from this
     * entry in the next two numbers, which are 4 and 10.
     */
    public static final RegistryObject<EntityType<StormSunShotEntity>> STORM_SUN_SHOT =
            ENTITY_TYPES.register("storm_sun_shot", () ->
                    EntityType.Builder.<StormSunShotEntity>m_20704_(StormSunShotEntity::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("storm_sun_shot"));

    /**
     * One of only two types that pass 8 to the call after the float pair; the other is the sky
     * burst projectile. Most entries pass 64, the beam, field and owl types pass 96, and the range
     * in this class runs from 4 up to 128 for the bite zone.
     */
    public static final RegistryObject<EntityType<ThrownShigureSwordEntity>> THROWN_SHIGURE_SWORD =
            ENTITY_TYPES.register("thrown_shigure_sword", () ->
                    EntityType.Builder.<ThrownShigureSwordEntity>m_20704_(ThrownShigureSwordEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_("thrown_shigure_sword"));

    /**
     * The 0.6F/1.8F pair used here recurs on every witness type, the inherited thunder visual,
     * Reborn, the cloud flame chains and the reflective rain clone. Those types all share one
     * float pair, so changing it for all of them means editing each entry by hand.
     */
    public static final RegistryObject<EntityType<PlayerCloneEntity>> PLAYER_CLONE =
            ENTITY_TYPES.register("player_clone", () ->
                    EntityType.Builder.<PlayerCloneEntity>m_20704_(PlayerCloneEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("player_clone"));

    // ===== Rain Attributes =====
    public static final RegistryObject<EntityType<RainShellProjectile>> RAIN_SHELL_PROJECTILE =
            ENTITY_TYPES.register("rain_shell_projectile", () ->
                    EntityType.Builder.<RainShellProjectile>m_20704_(RainShellProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_("rain_shell_projectile"));

    // ===== Inheritance Flow =====
    public static final RegistryObject<EntityType<ShadowWitnessEntity>> SHADOW_WITNESS =
            ENTITY_TYPES.register("shadow_witness", () ->
                    EntityType.Builder.<ShadowWitnessEntity>m_20704_(ShadowWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("shadow_witness"));

    /**
     * This entry and the witness entries down to the thunder visual repeat the shadow witness
     * settings exactly, differing only in class and name. The storm witness further down uses the
     * same numbers as well.
     */
    public static final RegistryObject<EntityType<SunInheritanceWitnessEntity>> SUN_INHERITANCE_WITNESS =
            ENTITY_TYPES.register("sun_inheritance_witness", () ->
                    EntityType.Builder.<SunInheritanceWitnessEntity>m_20704_(SunInheritanceWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("sun_inheritance_witness"));

    /**
     * Same numbers as the sun witness. A change meant for every witness has to be made in each
     * witness field, because nothing shares these builder arguments.
     */
    public static final RegistryObject<EntityType<LightningInheritanceWitnessEntity>> LIGHTNING_INHERITANCE_WITNESS =
            ENTITY_TYPES.register("lightning_inheritance_witness", () ->
                    EntityType.Builder.<LightningInheritanceWitnessEntity>m_20704_(LightningInheritanceWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("lightning_inheritance_witness"));

    /**
     * Registered as MISC like the other witnesses. Unlike Reborn and the companion types, it uses
     * the 0.6F/1.8F pair under that category rather than CREATURE.
     */
    public static final RegistryObject<EntityType<MistInheritanceWitnessEntity>> MIST_INHERITANCE_WITNESS =
            ENTITY_TYPES.register("mist_inheritance_witness", () ->
                    EntityType.Builder.<MistInheritanceWitnessEntity>m_20704_(MistInheritanceWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("mist_inheritance_witness"));

    public static final RegistryObject<EntityType<CloudInheritanceWitnessEntity>> CLOUD_INHERITANCE_WITNESS =
            ENTITY_TYPES.register("cloud_inheritance_witness", () ->
                    EntityType.Builder.<CloudInheritanceWitnessEntity>m_20704_(CloudInheritanceWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("cloud_inheritance_witness"));

    /**
     * The last of the witnesses in this group. The storm inheritance witness is registered further
     * down, under its own section, with identical values.
     */
    public static final RegistryObject<EntityType<RainInheritanceWitnessEntity>> RAIN_INHERITANCE_WITNESS =
            ENTITY_TYPES.register("rain_inheritance_witness", () ->
                    EntityType.Builder.<RainInheritanceWitnessEntity>m_20704_(RainInheritanceWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("rain_inheritance_witness"));

    /**
     * Shares all of its numbers with the witness types above and keeps MISC. Only the class and
     * the registry name tell it apart.
     */
    public static final RegistryObject<EntityType<InheritedThunderSetVisualEntity>> INHERITED_THUNDER_SET_VISUAL =
            ENTITY_TYPES.register("inherited_thunder_set_visual", () ->
                    EntityType.Builder.<InheritedThunderSetVisualEntity>m_20704_(InheritedThunderSetVisualEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("inherited_thunder_set_visual"));

    // ===== Lightning Inheritance Weapons =====
    public static final RegistryObject<EntityType<LightningTransferFlameProjectile>> LIGHTNING_TRANSFER_FLAME_PROJECTILE =
            ENTITY_TYPES.register("lightning_transfer_flame_projectile", () ->
                    EntityType.Builder.<LightningTransferFlameProjectile>m_20704_(LightningTransferFlameProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_("lightning_transfer_flame_projectile"));

    /**
     * The rain shell and lightning transfer flame projectiles registered above are the only two
     * types that pass 4 and then 10 to the two calls after the float pair. Every other type passes
     * 1 to the third call. This projectile goes back to 1 and, like the thrown Shigure sword,
     * passes 8 before it.
     */
    public static final RegistryObject<EntityType<SkyBurstProjectileEntity>> SKY_BURST_PROJECTILE =
            ENTITY_TYPES.register("sky_burst_projectile", () ->
                    EntityType.Builder.<SkyBurstProjectileEntity>m_20704_(SkyBurstProjectileEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_("sky_burst_projectile"));

    // ===== Reborn =====
    public static final RegistryObject<EntityType<RebornEntity>> REBORN =
            ENTITY_TYPES.register("reborn", () ->
                    EntityType.Builder.<RebornEntity>m_20704_(RebornEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("reborn"));

    /**
     * 0.2F is the smallest float pair apart from the two 0.1F beam types further down. The other
     * numbers match the common 64 and 1.
     */
    public static final RegistryObject<EntityType<RebornBulletEntity>> REBORN_BULLET =
            ENTITY_TYPES.register("reborn_bullet", () ->
                    EntityType.Builder.<RebornBulletEntity>m_20704_(RebornBulletEntity::new, MobCategory.MISC)
                            .m_20699_(0.2F, 0.2F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("reborn_bullet"));

    /**
     * One of exactly three MONSTER types; the cloud shade and Squalo are the other two. Reborn and
     * the companions through Uri use CREATURE, and every other type uses MISC. The category
     * decides which natural-spawn group a type counts toward, so changing it can change how mob
     * caps treat the type. The first float here (0.9F) is larger than the second (0.6F), unlike
     * most entries.
     */
    public static final RegistryObject<EntityType<NatsuEntity>> NATSU =
            ENTITY_TYPES.register("natsu", () ->
                    EntityType.Builder.<NatsuEntity>m_20704_(NatsuEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.9F, 0.6F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("natsu"));

    /**
     * Uses a square 0.55F pair under CREATURE. Its registry name "roll" must stay unique across
     * this register, like every other name.
     */
    public static final RegistryObject<EntityType<RollEntity>> ROLL =
            ENTITY_TYPES.register("roll", () ->
                    EntityType.Builder.<RollEntity>m_20704_(RollEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.55F, 0.55F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("roll"));

    /**
     * 1.1F/1.95F is larger than any CREATURE pair so far. Gyudon, next, exceeds it in both values.
     */
    public static final RegistryObject<EntityType<KangaryuEntity>> KANGARYU =
            ENTITY_TYPES.register("kangaryu", () ->
                    EntityType.Builder.<KangaryuEntity>m_20704_(KangaryuEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.1F, 1.95F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("kangaryu"));

    /**
     * 1.7F/2.55F is the largest pair among the CREATURE types: Reborn, Roll, Kangaryu, Gyudon,
     * Jiro, Kojiro, Mukurowl, its decoy and Uri.
     */
    public static final RegistryObject<EntityType<GyudonEntity>> GYUDON =
            ENTITY_TYPES.register("gyudon", () ->
                    EntityType.Builder.<GyudonEntity>m_20704_(GyudonEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.7F, 2.55F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("gyudon"));

    /**
     * 0.8F/0.9F with the usual 64 and 1. Jiro and Kojiro are registered as separate classes with
     * separate names.
     */
    public static final RegistryObject<EntityType<JiroEntity>> JIRO =
            ENTITY_TYPES.register("jiro", () ->
                    EntityType.Builder.<JiroEntity>m_20704_(JiroEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.8F, 0.9F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("jiro"));

    /**
     * The first of three CREATURE entries in a row (Kojiro, Mukurowl, Mukurowl decoy) that pass 96
     * instead of 64. Uri then goes back to 64.
     */
    public static final RegistryObject<EntityType<KojiroEntity>> KOJIRO =
            ENTITY_TYPES.register("kojiro", () ->
                    EntityType.Builder.<KojiroEntity>m_20704_(KojiroEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.5F, 0.4F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("kojiro"));

    /**
     * Mukurowl's values are copied by the decoy entry below. Changing one without the other makes
     * the two types differ.
     */
    public static final RegistryObject<EntityType<MukurowlEntity>> MUKUROWL =
            ENTITY_TYPES.register("mukurowl", () ->
                    EntityType.Builder.<MukurowlEntity>m_20704_(MukurowlEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.55F, 0.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("mukurowl"));

    /**
     * Identical to Mukurowl in category and every number; only the class and the name
     * "mukurowl_decoy" differ. Nothing keeps the two entries in step except editing both.
     */
    public static final RegistryObject<EntityType<MukurowlDecoyEntity>> MUKUROWL_DECOY =
            ENTITY_TYPES.register("mukurowl_decoy", () ->
                    EntityType.Builder.<MukurowlDecoyEntity>m_20704_(MukurowlDecoyEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.55F, 0.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("mukurowl_decoy"));

    /**
     * Back to 64 after the three 96 entries. 0.6F/0.7F is its own pair and appears nowhere else in
     * this class.
     */
    public static final RegistryObject<EntityType<UriEntity>> URI =
            ENTITY_TYPES.register("uri", () ->
                    EntityType.Builder.<UriEntity>m_20704_(UriEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 0.7F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("uri"));

    // ===== Mist Attributes =====
    public static final RegistryObject<EntityType<MistSpireEntity>> MIST_SPIRE =
            ENTITY_TYPES.register("mist_spire", () ->
                    EntityType.Builder.<MistSpireEntity>m_20704_(MistSpireEntity::new, MobCategory.MISC)
                            .m_20699_(1.0F, 2.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("mist_spire"));

    /**
     * 3.0F/1.0F gives this wave a first value three times its second. Only the tranquility field,
     * at 14.0F/2.0F, has a larger ratio in this class.
     */
    public static final RegistryObject<EntityType<ScytheSlashWaveEntity>> SCYTHE_SLASH_WAVE =
            ENTITY_TYPES.register("scythe_slash_wave", () ->
                    EntityType.Builder.<ScytheSlashWaveEntity>m_20704_(ScytheSlashWaveEntity::new, MobCategory.MISC)
                            .m_20699_(3.0F, 1.0F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("scythe_slash_wave"));

    /**
     * Uses the same 0.5F square pair as the lightning storm bolt. That pair also appears on the
     * bite zone, the rolling rain vortex and the pouring rain wave.
     */
    public static final RegistryObject<EntityType<PhantomSlashEntity>> PHANTOM_SLASH =
            ENTITY_TYPES.register("phantom_slash", () ->
                    EntityType.Builder.<PhantomSlashEntity>m_20704_(PhantomSlashEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("phantom_slash"));

    /**
     * Shares its 0.45F square pair with the inherited storm flame arrow; no other type uses it.
     */
    public static final RegistryObject<EntityType<CartaIllusoriaEntity>> CARTA_ILLUSORIA =
            ENTITY_TYPES.register("carta_illusoria", () ->
                    EntityType.Builder.<CartaIllusoriaEntity>m_20704_(CartaIllusoriaEntity::new, MobCategory.MISC)
                            .m_20699_(0.45F, 0.45F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("carta_illusoria"));

    /**
     * 0.8F/1.5F appears only here. All other mist-section entries use 64 and 1.
     */
    public static final RegistryObject<EntityType<PhantomBarrierMirrorEntity>> PHANTOM_BARRIER_MIRROR =
            ENTITY_TYPES.register("phantom_barrier_mirror", () ->
                    EntityType.Builder.<PhantomBarrierMirrorEntity>m_20704_(PhantomBarrierMirrorEntity::new, MobCategory.MISC)
                            .m_20699_(0.8F, 1.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("phantom_barrier_mirror"));

    // ===== Storm Inheritance Flow =====
    public static final RegistryObject<EntityType<StormInheritanceWitnessEntity>> STORM_INHERITANCE_WITNESS =
            ENTITY_TYPES.register("storm_inheritance_witness", () ->
                    EntityType.Builder.<StormInheritanceWitnessEntity>m_20704_(StormInheritanceWitnessEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("storm_inheritance_witness"));

    /**
     * Pairs a 1.0F square with 96. It differs from the storm witness above, which keeps the shared
     * witness values.
     */
    public static final RegistryObject<EntityType<StormInheritanceCycloneEntity>> STORM_INHERITANCE_CYCLONE =
            ENTITY_TYPES.register("storm_inheritance_cyclone", () ->
                    EntityType.Builder.<StormInheritanceCycloneEntity>m_20704_(StormInheritanceCycloneEntity::new, MobCategory.MISC)
                            .m_20699_(1.0F, 1.0F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("storm_inheritance_cyclone"));

    // ===== Storm Inherited Weapons =====
    public static final RegistryObject<EntityType<InheritedStormFlameArrowEntity>> INHERITED_STORM_FLAME_ARROW =
            ENTITY_TYPES.register("inherited_storm_flame_arrow", () ->
                    EntityType.Builder.<InheritedStormFlameArrowEntity>m_20704_(InheritedStormFlameArrowEntity::new, MobCategory.MISC)
                            .m_20699_(0.45F, 0.45F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("inherited_storm_flame_arrow"));

    /**
     * 2.5F is the largest square pair among the MISC types. Its other numbers stay at 64 and 1.
     */
    public static final RegistryObject<EntityType<InheritedStormBlastEntity>> INHERITED_STORM_BLAST =
            ENTITY_TYPES.register("inherited_storm_blast", () ->
                    EntityType.Builder.<InheritedStormBlastEntity>m_20704_(InheritedStormBlastEntity::new, MobCategory.MISC)
                            .m_20699_(2.5F, 2.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("inherited_storm_blast"));

    /**
     * 0.65F square. The name "inherited_rain_storm_torpedo" is used both as the registry name and
     * in the last builder call, and the two must match.
     */
    public static final RegistryObject<EntityType<InheritedRainStormTorpedoEntity>> INHERITED_RAIN_STORM_TORPEDO =
            ENTITY_TYPES.register("inherited_rain_storm_torpedo", () ->
                    EntityType.Builder.<InheritedRainStormTorpedoEntity>m_20704_(InheritedRainStormTorpedoEntity::new, MobCategory.MISC)
                            .m_20699_(0.65F, 0.65F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("inherited_rain_storm_torpedo"));

    /**
     * 14.0F is the largest first value in this class, paired here with 2.0F and 96.
     */
    public static final RegistryObject<EntityType<TranquilityFieldEntity>> TRANQUILITY_FIELD =
            ENTITY_TYPES.register("tranquility_field", () ->
                    EntityType.Builder.<TranquilityFieldEntity>m_20704_(TranquilityFieldEntity::new, MobCategory.MISC)
                            .m_20699_(14.0F, 2.0F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("tranquility_field"));

    /**
     * 0.3F square with 64 and 1, the same two numbers used by most projectile entries outside the
     * rain shell and lightning transfer pair.
     */
    public static final RegistryObject<EntityType<InheritedSunStormAccelBulletEntity>> INHERITED_SUN_STORM_ACCEL_BULLET =
            ENTITY_TYPES.register("inherited_sun_storm_accel_bullet", () ->
                    EntityType.Builder.<InheritedSunStormAccelBulletEntity>m_20704_(InheritedSunStormAccelBulletEntity::new, MobCategory.MISC)
                            .m_20699_(0.3F, 0.3F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("inherited_sun_storm_accel_bullet"));

    /**
     * The longest registry name in this class. Its field name, registry name and last-call string
     * follow the same naming as every other entry.
     */
    public static final RegistryObject<EntityType<InheritedCloudStormPropagationRocketEntity>> INHERITED_CLOUD_STORM_PROPAGATION_ROCKET =
            ENTITY_TYPES.register("inherited_cloud_storm_propagation_rocket", () ->
                    EntityType.Builder.<InheritedCloudStormPropagationRocketEntity>m_20704_(InheritedCloudStormPropagationRocketEntity::new, MobCategory.MISC)
                            .m_20699_(0.55F, 0.55F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("inherited_cloud_storm_propagation_rocket"));

    /**
     * Shares 0.1F and 96 with the inherited sun max cannon beam, the last entry in this class.
     * These two are the only types with a 0.1F pair.
     */
    public static final RegistryObject<EntityType<InheritedLightningStormRailBeamEntity>> INHERITED_LIGHTNING_STORM_RAIL_BEAM =
            ENTITY_TYPES.register("inherited_lightning_storm_rail_beam", () ->
                    EntityType.Builder.<InheritedLightningStormRailBeamEntity>m_20704_(InheritedLightningStormRailBeamEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("inherited_lightning_storm_rail_beam"));

    /**
     * A MONSTER type like Natsu and Squalo, with a 0.65F/2.25F pair. It is registered here among
     * the storm weapon entries and before the cloud flame chains.
     */
    public static final RegistryObject<EntityType<CloudShadeEntity>> CLOUD_SHADE =
            ENTITY_TYPES.register("cloud_shade", () ->
                    EntityType.Builder.<CloudShadeEntity>m_20704_(CloudShadeEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.65F, 2.25F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("cloud_shade"));

    /**
     * Uses the shared 0.6F/1.8F pair but stays MISC, like the witnesses rather than Reborn.
     */
    public static final RegistryObject<EntityType<CloudFlameChainsEntity>> CLOUD_FLAME_CHAINS =
            ENTITY_TYPES.register("cloud_flame_chains", () ->
                    EntityType.Builder.<CloudFlameChainsEntity>m_20704_(CloudFlameChainsEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("cloud_flame_chains"));

    // ===== Cloud Attributes =====
    public static final RegistryObject<EntityType<PhantomTonfaEntity>> PHANTOM_TONFA =
            ENTITY_TYPES.register("phantom_tonfa", () ->
                    EntityType.Builder.<PhantomTonfaEntity>m_20704_(PhantomTonfaEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("phantom_tonfa"));

    /**
     * 128 is the highest value passed to this call in the whole class, double the common 64.
     */
    public static final RegistryObject<EntityType<BiteToDeathZoneEntity>> BITE_TO_DEATH_ZONE =
            ENTITY_TYPES.register("bite_to_death_zone", () ->
                    EntityType.Builder.<BiteToDeathZoneEntity>m_20704_(BiteToDeathZoneEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(128)
                            .m_20717_(1)
                            .m_20712_("bite_to_death_zone"));

    /**
     * The third MONSTER type. Its 2.25F second value matches the cloud shade's, while its first
     * value is 0.7F against the cloud shade's 0.65F.
     */
    public static final RegistryObject<EntityType<SqualoEntity>> SQUALO =
            ENTITY_TYPES.register("squalo", () ->
                    EntityType.Builder.<SqualoEntity>m_20704_(SqualoEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.7F, 2.25F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("squalo"));

    /**
     * The rolling rain vortex, the lasting rain sword, the pouring rain wave and the reflective
     * rain clone all use 64 and 1 and differ only in their float pairs.
     */
    public static final RegistryObject<EntityType<RollingRainVortexEntity>> ROLLING_RAIN_VORTEX =
            ENTITY_TYPES.register("rolling_rain_vortex", () ->
                    EntityType.Builder.<RollingRainVortexEntity>m_20704_(RollingRainVortexEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("rolling_rain_vortex"));

    public static final RegistryObject<EntityType<LastingRainSwordEntity>> LASTING_RAIN_SWORD =
            ENTITY_TYPES.register("lasting_rain_sword", () ->
                    EntityType.Builder.<LastingRainSwordEntity>m_20704_(LastingRainSwordEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("lasting_rain_sword"));

    /**
     * Same 0.5F square as the rolling rain vortex. It is registered as a separate class with its
     * own name.
     */
    public static final RegistryObject<EntityType<PouringRainWaveEntity>> POURING_RAIN_WAVE =
            ENTITY_TYPES.register("pouring_rain_wave", () ->
                    EntityType.Builder.<PouringRainWaveEntity>m_20704_(PouringRainWaveEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("pouring_rain_wave"));

    /**
     * Uses the shared 0.6F/1.8F pair under MISC, matching the player clone near the top of the
     * class.
     */
    public static final RegistryObject<EntityType<ReflectiveRainCloneEntity>> REFLECTIVE_RAIN_CLONE =
            ENTITY_TYPES.register("reflective_rain_clone", () ->
                    EntityType.Builder.<ReflectiveRainCloneEntity>m_20704_(ReflectiveRainCloneEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("reflective_rain_clone"));

    // ===== Sun Inheritance Weapons =====
    public static final RegistryObject<EntityType<InheritedSunMaxCannonBeamEntity>> INHERITED_SUN_MAX_CANNON_BEAM =
            ENTITY_TYPES.register("inherited_sun_max_cannon_beam", () ->
                    EntityType.Builder.<InheritedSunMaxCannonBeamEntity>m_20704_(InheritedSunMaxCannonBeamEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("inherited_sun_max_cannon_beam"));

    /**
     * Must be called with the mod's own event bus during mod construction, before Forge fires its
     * registry events. If it runs too late or not at all, no supplier above ever runs and every
     * handle stays empty.
     */
    public static void register(IEventBus eventBus) {
        // Only subscribes the deferred register to the bus. The EntityType objects are built
        // later, when the registry event reaches it, so an error inside a builder chain shows up
        // at that point rather than here.
        ENTITY_TYPES.register(eventBus);
    }
}
