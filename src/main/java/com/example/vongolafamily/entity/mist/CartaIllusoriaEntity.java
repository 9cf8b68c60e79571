/*
 * Mist card projectile whose phase lives in synced flags, so server logic and client animation
 * agree. Each tick dispatches on phase in priority order: detonating first, then mine, then
 * flying. Flight moves by hand with drag and gravity and traces for hits. A block hit turns the
 * card into a stationary mine, while an entity hit, a mine trigger or an expired fuse all go
 * through one detonation entry point. That entry point applies the area damage once on the server,
 * and a short countdown then removes the entity. Save data stores every phase flag and counter, so
 * a reloaded card resumes where it stopped.
 */
package com.example.vongolafamily.entity.mist;

import com.mojang.math.Vector3f;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * Carta Illusoria: a holographic mist card.
 *
 * State machine:
 * <ul>
 *   <li><b>Flying</b> – fired as a projectile; detonates when it hits an entity and
 *       sticks to a block it hits.</li>
 *   <li><b>Mine</b> – stuck to a surface as a trap; detonates when a living entity other
 *       than the owner touches it, or after 3 seconds.</li>
 *   <li><b>Detonating</b> – the 3.5-block mist burst hits at once, dealing 3 hearts and
 *       applying Blindness I for 3 seconds to all but the owner; the card is removed
 *       after 5 ticks.</li>
 * </ul>
 */
public class CartaIllusoriaEntity extends Projectile implements IAnimatable {

    // ── Synced data ──────────────────────────────────────────────────────────
    private static final EntityDataAccessor<Boolean>   IS_MINE          = SynchedEntityData.m_135353_(CartaIllusoriaEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Phase flags, the mine's face and its fuse count are synced because the client chooses
     * animations and particles from them. The server changes them during hit handling, mine ticks
     * and loading.
     */
    private static final EntityDataAccessor<Boolean>   IS_DETONATING    = SynchedEntityData.m_135353_(CartaIllusoriaEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Direction> SURFACE_DIRECTION= SynchedEntityData.m_135353_(CartaIllusoriaEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<Integer>   FUSE_TICKS       = SynchedEntityData.m_135353_(CartaIllusoriaEntity.class, EntityDataSerializers.f_135028_);

    // ── Tunables ─────────────────────────────────────────────────────────────
    public  static final int   MAX_MINE_FUSE               = 60;   // 3 seconds
    public  static final int   DETONATION_ANIMATION_TICKS  = 5;   // 0.25 seconds
    /**
     * Burst reach is a sphere. Targets are gathered from a cube 7 blocks wide, and any farther
     * than 3.5 blocks from the card are dropped.
     */
    public  static final float BURST_RADIUS                = 3.5F;
    public  static final float BURST_DAMAGE                = 6.0F;  // 3 hearts
    public  static final int   BLINDNESS_DURATION          = 60;   // 3 seconds
    /**
     * Each side of the mine's bounding box grows by 0.2 blocks to form its trigger zone, so an
     * entity only has to come close, not overlap exactly.
     */
    public  static final double TRIGGER_INFLATION          = 0.20;
    /**
     * A flight that hits nothing ends after 200 ticks, 10 seconds at 20 ticks per second, and only
     * the server removes it.
     */
    public  static final int   MAX_FLIGHT_TICKS           = 200;

    /**
     * The vector holds red, green and blue from 0 to 1, followed by the particle scale. The indigo
     * dust forms the trail and the mine idle puffs; the brighter dust marks the late fuse and the
     * burst highlight.
     */
    public  static final DustParticleOptions INDIGO_MIST_DUST =
            new DustParticleOptions(new Vector3f(0.32F, 0.08F, 0.65F), 1.35F);
    public  static final DustParticleOptions BRIGHT_MIST_DUST =
            new DustParticleOptions(new Vector3f(0.62F, 0.22F, 0.95F), 1.10F);

    // ── GeckoLib ─────────────────────────────────────────────────────────────
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    // ── Runtime state ────────────────────────────────────────────────────────
    private int     flightTicks       = 0;
    /**
     * The tick counters are plain fields, counted separately on each side and not synced.
     * burstApplied blocks a second burst and is saved, so a reload cannot repeat the damage.
     */
    private int     detonationTicks   = 0;
    private boolean burstApplied      = false;

    // ── Constructors ─────────────────────────────────────────────────────────

    public CartaIllusoriaEntity(EntityType<? extends CartaIllusoriaEntity> type, Level level) {
        super(type, level);
    }

    public CartaIllusoriaEntity(EntityType<? extends CartaIllusoriaEntity> type,
                                Level level, LivingEntity owner) {
        this(type, level);
        this.m_5602_(owner);
        // The card starts at the owner's horizontal position, 0.1 below eye height. This
        // constructor sets no velocity.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    // ── SynchedEntityData ────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        // New cards start in the flying phase with a fuse of 0. UP is a placeholder face until a
        // block hit sets the real one.
        this.f_19804_.m_135372_(IS_MINE,           false);
        this.f_19804_.m_135372_(IS_DETONATING,     false);
        this.f_19804_.m_135372_(SURFACE_DIRECTION, Direction.UP);
        this.f_19804_.m_135372_(FUSE_TICKS,        0);
    }

    public boolean isMine()                           { return this.f_19804_.m_135370_(IS_MINE); }
    private void   setMine(boolean v)                 { this.f_19804_.m_135381_(IS_MINE, v); }
    public boolean isDetonating()                     { return this.f_19804_.m_135370_(IS_DETONATING); }
    private void   setDetonating(boolean v)           { this.f_19804_.m_135381_(IS_DETONATING, v); }
    public Direction getSurfaceDirection()            { return this.f_19804_.m_135370_(SURFACE_DIRECTION); }
    private void   setSurfaceDirection(Direction d)   { this.f_19804_.m_135381_(SURFACE_DIRECTION, d); }
    public int     getFuseTicks()                     { return this.f_19804_.m_135370_(FUSE_TICKS); }
    private void   setFuseTicks(int t)                { this.f_19804_.m_135381_(FUSE_TICKS, t); }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Order matters: a detonating mine keeps IS_MINE true, so checking detonation first stops
        // the mine from triggering again or counting its fuse.
        if (this.isDetonating()) { this.tickDetonation(); return; }
        if (this.isMine())       { this.tickMine();       return; }
        this.tickFlying();
    }

    // ── Flying ───────────────────────────────────────────────────────────────

    private void tickFlying() {
        // Both sides count flight ticks, but only the server removes the card at the limit.
        this.flightTicks++;
        if (!this.f_19853_.f_46443_ && this.flightTicks >= MAX_FLIGHT_TICKS) {
            this.m_146870_(); return;
        }
        Vec3 velocity = this.m_20184_();
        // Traces this tick's motion against blocks and against entities that pass canHitEntity.
        // Any hit goes to the generic hit dispatch, which routes it to the entity or block
        // handler, and the card does not advance this tick.
        HitResult rayHit = ProjectileUtil.m_37294_(this, this::m_5603_);
        if (rayHit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(rayHit);
            return;
        }

        Vec3 nextPos = this.m_20182_().m_82549_(velocity);
        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
        // Drag and gravity apply after the move: velocity (1, 0, 0) becomes (0.995, -0.015, 0) for
        // the next tick. Rotation uses the pre-drag velocity that was just travelled.
        this.m_20334_(velocity.f_82479_ * 0.995, velocity.f_82480_ - 0.015,
                velocity.f_82481_ * 0.995);
        this.updateRotationFromMovement(velocity);

        if (this.f_19853_.m_5776_()) {
            // Trail dust spawns a quarter of a step behind the card, on the client only.
            this.f_19853_.m_7106_(INDIGO_MIST_DUST,
                    this.m_20185_() - velocity.f_82479_ * 0.25,
                    this.m_20186_() - velocity.f_82480_ * 0.25,
                    this.m_20189_() - velocity.f_82481_ * 0.25,
                    0, 0.01, 0);
        }
    }

    private void updateRotationFromMovement(Vec3 velocity) {
        // Speeds below 0.01 blocks per tick (squared length under 1e-4) are skipped and the last
        // rotation is kept, because angles from such small vectors mean little. Example: velocity
        // (0, -1, 0) gives horiz 0, yaw atan2(0,0) = 0 and pitch -90.
        if (velocity.m_82556_() < 1.0E-4) return;
        double horiz = Math.sqrt(velocity.f_82479_ * velocity.f_82479_
                + velocity.f_82481_ * velocity.f_82481_);
        float yaw   = (float)(Math.atan2(velocity.f_82479_, velocity.f_82481_) * (180.0 / Math.PI));
        float pitch = (float)(Math.atan2(velocity.f_82480_, horiz)              * (180.0 / Math.PI));
        this.m_146922_(yaw);   this.m_146926_(pitch);
        this.f_19859_ = yaw;   this.f_19860_ = pitch;
    }

    // ── Mine ─────────────────────────────────────────────────────────────────

    private void tickMine() {
        // Velocity is cleared every tick on both sides so a stuck card never drifts.
        this.m_20256_(Vec3.f_82478_);
        // Clients only draw particles here. Fuse counting and trigger checks run on the server,
        // which syncs the fuse back for the warning particles.
        if (this.f_19853_.m_5776_()) { this.tickMineParticles(); return; }

        // The first mine tick writes fuse 1, so the 60th mine tick reaches MAX_MINE_FUSE.
        int fuse = this.getFuseTicks() + 1;
        this.setFuseTicks(fuse);

        AABB trigger = this.m_20191_().m_82400_(TRIGGER_INFLATION);
        Entity owner = this.m_37282_();
        // Trigger candidates are living entities that are alive, not spectators and not the owner.
        // If there is no owner, every such entity qualifies.
        List<LivingEntity> nearby = this.f_19853_.m_6443_(LivingEntity.class, trigger,
                e -> e.m_6084_() && !e.m_5833_() && e != owner);

        if (!nearby.isEmpty()) {
            this.beginDetonation();
            return;
        }
        if (fuse >= MAX_MINE_FUSE) {
            this.beginDetonation(); // time expired — still pops
        }
    }

    private void tickMineParticles() {
        int fuse = this.getFuseTicks();
        // Idle dust rises every 8 ticks. From fuse 45, the last 15 ticks before the 60-tick limit,
        // brighter dust also rises every 3 ticks with horizontal drift between -0.025 and 0.025.
        if (this.f_19797_ % 8 == 0) {
            this.f_19853_.m_7106_(INDIGO_MIST_DUST,
                    this.m_20185_(), this.m_20186_() + 0.05, this.m_20189_(),
                    0, 0.015, 0);
        }
        if (fuse >= 45 && this.f_19797_ % 3 == 0) {
            this.f_19853_.m_7106_(BRIGHT_MIST_DUST,
                    this.m_20185_(), this.m_20186_() + 0.05, this.m_20189_(),
                    (this.f_19796_.m_188500_() - 0.5) * 0.05, 0.03,
                    (this.f_19796_.m_188500_() - 0.5) * 0.05);
        }
    }

    // ── Hit handling ─────────────────────────────────────────────────────────

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Only a flying card reacts, and only on the server. The hit point then becomes the burst
        // centre.
        if (this.f_19853_.m_5776_() || this.isMine() || this.isDetonating()) return;
        Entity target = result.m_82443_();
        // Owner hits are ignored here as well, matching the owner filter in canHitEntity.
        if (target == this.m_37282_()) return;
        // Detonate on contact
        this.m_6034_(result.m_82450_().f_82479_, result.m_82450_().f_82480_,
                result.m_82450_().f_82481_);
        this.beginDetonation();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.f_19853_.m_5776_() || this.isMine() || this.isDetonating()) return;

        Direction face = result.m_82434_();
        Vec3      loc  = result.m_82450_();
        // The card is pushed 0.035 blocks out along the face normal so it sits just off the
        // surface. A top-face hit at y 64.0 puts it at y 64.035.
        double    off  = 0.035;
        this.m_6034_(loc.f_82479_ + face.m_122429_() * off,
                loc.f_82480_ + face.m_122430_() * off,
                loc.f_82481_ + face.m_122431_() * off);
        this.m_20256_(Vec3.f_82478_);
        this.m_146922_(0); this.m_146926_(0);
        this.f_19859_ = 0; this.f_19860_ = 0;

        // The fuse resets to 0 here, and tickMine takes over from the next tick because IS_MINE is
        // now true.
        this.setSurfaceDirection(face);
        this.setMine(true);
        this.setFuseTicks(0);

        // A null player means both sounds play for everyone nearby, the owner included.
        this.f_19853_.m_5594_(null, this.m_20183_(), SoundEvents.f_11685_,
                SoundSource.PLAYERS, 0.65F, 1.8F);
        this.f_19853_.m_5594_(null, this.m_20183_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, 0.45F, 1.65F);
    }

    // ── Detonation ───────────────────────────────────────────────────────────

    /** Begins the detonation animation and applies the mist burst immediately. */
    private void beginDetonation() {
        // This guard makes detonation happen once, even if a hit and a mine trigger land in the
        // same tick.
        if (this.isDetonating()) return;
        this.setDetonating(true);
        this.m_20256_(Vec3.f_82478_);
        // Damage and effects happen now, not at removal; the countdown only gives the detonate
        // animation time to play.
        this.detonationTicks = 0;
        // Instantly spawn the mist burst — the visual vanish is just the animation
        this.applyMistBurst();
    }

    private void tickDetonation() {
        this.m_20256_(Vec3.f_82478_);
        this.detonationTicks++;
        // Removal comes after 5 ticks on the server. Clients count too, but they wait for the
        // server to remove the entity.
        if (!this.f_19853_.m_5776_() && this.detonationTicks >= DETONATION_ANIMATION_TICKS) {
            this.m_146870_();
        }
    }

    /** Deals damage + Blindness I to everyone but the owner within 3.5 blocks of the card.
     *  Plays a puff of mist particles — the card itself fades out via the animation. */
    private void applyMistBurst() {
        // The flag is set before the side check, so any call on either side marks the burst as
        // used.
        if (this.burstApplied) return;
        this.burstApplied = true;

        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        Vec3 centre = this.m_20182_();
        Entity owner = this.m_37282_();
        // A living owner is credited as the attacker. Otherwise a fixed source with no attacking
        // entity is used.
        DamageSource src = owner instanceof LivingEntity livingOwner
                ? DamageSource.m_19367_(this, livingOwner)
                : DamageSource.f_19319_;

        // Burst sounds — soft poof/mist
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.25F, 1.15F);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 0.65F, 1.75F);

        // Particle puff — three layers, no big flash
        serverLevel.m_8767_(INDIGO_MIST_DUST, centre.f_82479_, centre.f_82480_, centre.f_82481_, 65, 1.3, 0.80, 1.3, 0.08);
        // Each call sends a count, a spread on x, y and z, and a speed. The three layers total 65
        // + 24 + 28 = 117 particles.
        serverLevel.m_8767_(BRIGHT_MIST_DUST, centre.f_82479_, centre.f_82480_, centre.f_82481_, 24, 0.7, 0.45, 0.7, 0.045);
        serverLevel.m_8767_(ParticleTypes.f_123789_, centre.f_82479_, centre.f_82480_, centre.f_82481_, 28, 1.00, 0.65, 1.00, 0.09);

        // Hit damage + status
        AABB burstBox = new AABB(
                centre.f_82479_ - BURST_RADIUS, centre.f_82480_ - BURST_RADIUS,
                centre.f_82481_ - BURST_RADIUS, centre.f_82479_ + BURST_RADIUS,
                centre.f_82480_ + BURST_RADIUS, centre.f_82481_ + BURST_RADIUS
        );
        // The query keeps only living, non-spectator entities; the owner is skipped inside the
        // loop.
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, burstBox,
                e -> e.m_6084_() && !e.m_5833_());

        for (LivingEntity target : targets) {
            if (target == owner) continue;
            // This trims the cube to a sphere. A target offset by (3, 0, 3) is inside the box but
            // about 4.24 blocks away, so it is skipped.
            if (target.m_20270_(this) > BURST_RADIUS) continue;
            target.m_6469_(src, BURST_DAMAGE);
            // Amplifier 0 means level I. The flags mean not ambient, particles shown and icon
            // shown.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLINDNESS_DURATION, 0, false, true, true));
        }
    }

    // ── Projectile overrides ──────────────────────────────────────────────────

    @Override
    protected boolean m_5603_(Entity entity) {
        // On top of the base projectile rules, spectators and the owner can never be hit by the
        // trace.
        if (!super.m_5603_(entity)) return false;
        if (entity.m_5833_()) return false;
        return entity != this.m_37282_();
    }

    // ── GeckoLib ─────────────────────────────────────────────────────────────

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        // The priority matches the tick dispatch (detonation, then mine, then flying), so the
        // client's clip matches the phase.
        if (this.isDetonating()) {
            AnimationBuilder b = new AnimationBuilder()
                    .addAnimation("animation.carta_illusoria.detonate",
                            ILoopType.EDefaultLoopTypes.PLAY_ONCE);
            event.getController().setAnimation(b);
            return PlayState.CONTINUE;
        }
        if (this.isMine()) {
            event.getController().setAnimation(new AnimationBuilder()
                    .addAnimation("animation.carta_illusoria.mine_idle",
                            ILoopType.EDefaultLoopTypes.LOOP));
            return PlayState.CONTINUE;
        }
        event.getController().setAnimation(new AnimationBuilder()
                .addAnimation("animation.carta_illusoria.fly",
                        ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A transition length of 0 switches between the fly, mine and detonate clips without
        // blending.
        data.addAnimationController(new AnimationController(
                this, "carta_illusoria_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() { return this.factory; }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read as false or 0, so a tag without them restores a card in the flying
        // phase.
        this.setMine(tag.m_128471_("IsMine"));
        this.setDetonating(tag.m_128471_("IsDetonating"));
        if (tag.m_128441_("SurfaceDirection")) {
            // The face is looked up by name. An unknown name gives null, and the current face, UP
            // by default, is kept.
            Direction d = Direction.m_122402_(tag.m_128461_("SurfaceDirection"));
            if (d != null) this.setSurfaceDirection(d);
        }
        this.setFuseTicks(tag.m_128451_("FuseTicks"));
        this.flightTicks     = tag.m_128451_("FlightTicks");
        this.detonationTicks = tag.m_128451_("DetonationTicks");
        this.burstApplied    = tag.m_128471_("BurstApplied");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsMine",           this.isMine());
        tag.m_128379_("IsDetonating",     this.isDetonating());
        // The face is stored by name to match the lookup on load.
        tag.m_128359_("SurfaceDirection", this.getSurfaceDirection().m_122433_());
        tag.m_128405_("FuseTicks",        this.getFuseTicks());
        tag.m_128405_("FlightTicks",      this.flightTicks);
        tag.m_128405_("DetonationTicks",  this.detonationTicks);
        tag.m_128379_("BurstApplied",     this.burstApplied);
    }

    @Override
    public Packet<?> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
