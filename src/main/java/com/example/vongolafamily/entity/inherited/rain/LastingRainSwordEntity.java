/*
 * A thrown sword that flies, damages living entities along its path, sticks into the first block
 * it meets, and later hands its stored ItemStack back to the owner. setThrownSword and launch
 * prepare it. Where f_46443_ is false, each m_8119_ call sweeps the step for the closest living
 * entity not yet hit and deals 9 damage to it, then either embeds on a block hit or moves on with
 * drag and fall. Once embedded, the sword waits for the owner to reach dashTarget, for 600 ticks
 * to pass, or for the support block to fail, and then calls retrieve. retrieve sets a throw
 * cooldown, returns the sword and calls m_146870_.
 */
package com.example.vongolafamily.entity.inherited.rain;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class LastingRainSwordEntity extends Entity implements IAnimatable {
    /**
     * Synced flag read by the animation predicate. It is set true only by embed or by a loaded
     * tag.
     */
    private static final EntityDataAccessor<Boolean> EMBEDDED =
            SynchedEntityData.m_135353_(LastingRainSwordEntity.class, EntityDataSerializers.f_135035_);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    private UUID ownerId;
    /**
     * Emptied after the sword is handed back. retrieve gives nothing when this stack is empty.
     */
    private ItemStack storedSword = ItemStack.f_41583_;
    /**
     * The block the sword sits in. It is null until embed runs, and a null value while embedded
     * triggers retrieve.
     */
    private BlockPos supportBlock;
    /**
     * Point that the owner must come within 1.5 of, checked against 2.25 in m_8119_, for the sword
     * to return.
     */
    private Vec3 dashTarget;
    private int embeddedTicks;
    private boolean returned;
    /**
     * UUIDs already damaged during this flight. The sweep filter excludes them, so an entity
     * caught over several steps is hit only once.
     */
    private final Set<UUID> hitTargets = new HashSet<>();

    public LastingRainSwordEntity(EntityType<? extends LastingRainSwordEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(EMBEDDED, false);
    }

    public boolean isEmbedded() {
        return this.f_19804_.m_135370_(EMBEDDED);
    }

    public void setThrownSword(ServerPlayer owner, ItemStack sword) {
        this.ownerId = owner.m_20148_();
        this.storedSword = sword.m_41777_();
    }

    public boolean belongsTo(ServerPlayer player) {
        // Returns false while ownerId is still null, because equals on a UUID with null gives
        // false.
        return player.m_20148_().equals(this.ownerId);
    }

    public void launch(Vec3 direction) {
        // Speed is fixed at 1.8 per step, whatever the length of direction.
        Vec3 velocity = direction.m_82541_().m_82490_(1.8D);
        this.m_20256_(velocity);
        this.orientAlong(velocity);
    }

    private void orientAlong(Vec3 direction) {
        // Yaw comes from atan2(x, z) and pitch from the negated atan2(y, horizontal). For example,
        // direction (0, 1, 1) gives yaw 0 and pitch -45 degrees.
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        this.m_146922_((float) Math.toDegrees(Math.atan2(direction.f_82479_, direction.f_82481_)));
        this.m_146926_((float) -Math.toDegrees(Math.atan2(direction.f_82480_, horizontal)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.f_46443_) return;
        if (this.isEmbedded()) {
            this.m_20256_(Vec3.f_82478_);
            // The sword returns once its owner reaches the dash point beside it
            if (dashTarget != null && ownerId != null && this.f_19853_ instanceof ServerLevel server) {
                Entity owner = server.m_8791_(ownerId);
                if (owner instanceof ServerPlayer player && player.m_6084_()
                        && player.m_20182_().m_82557_(dashTarget) <= 2.25D) {
                    retrieve();
                    return;
                }
            }
            // The pre-increment counts this tick before the check, so retrieval happens on the
            // 600th embedded tick (20 * 30). A null supportBlock, or m_8055_ reporting m_60795_,
            // also ends the wait.
            if (++embeddedTicks >= 20 * 30 || supportBlock == null || this.f_19853_.m_8055_(supportBlock).m_60795_()) {
                retrieve();
            }
            return;
        }
        // A sword still in flight is retrieved after 100 ticks (20 * 5).
        if (this.f_19797_ >= 20 * 5) {
            retrieve();
            return;
        }
        Vec3 from = this.m_20182_();
        Vec3 velocity = this.m_20184_();
        Vec3 to = from.m_82549_(velocity);
        // Casts a ray from the current position to one velocity step ahead. On a block hit, end is
        // cut at the hit point, so entities behind the block are outside the tested segment.
        BlockHitResult blockHit = this.f_19853_.m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : to;
        // The box covers the whole segment and is grown by 0.45. Each candidate's box is grown by
        // 0.3 before the segment test, which accepts near misses.
        AABB sweep = this.m_20191_().m_82369_(end.m_82546_(from)).m_82400_(0.45D);
        LivingEntity victim = null;
        double closest = Double.MAX_VALUE;
        for (LivingEntity candidate : this.f_19853_.m_6443_(LivingEntity.class, sweep,
                e -> e.m_6084_() && !hitTargets.contains(e.m_20148_())
                        && (ownerId == null || !e.m_20148_().equals(ownerId)))) {
            AABB target = candidate.m_20191_().m_82400_(0.3D);
            Optional<Vec3> intersection = target.m_82371_(from, end);
            if (intersection.isPresent()) {
                // The closest by squared distance from the start wins, so at most one entity takes
                // damage per step even when several overlap the path.
                double distance = from.m_82557_(intersection.get());
                if (distance < closest) {
                    closest = distance;
                    victim = candidate;
                }
            }
        }
        if (victim != null) {
            Entity owner = ownerId != null && this.f_19853_ instanceof ServerLevel server
                    ? server.m_8791_(ownerId) : null;
            // If the owner is found, the damage source names that player; otherwise f_19318_ is
            // used.
            if (owner instanceof ServerPlayer player) {
                victim.m_6469_(DamageSource.m_19344_(player), 9.0F);
            } else {
                victim.m_6469_(DamageSource.f_19318_, 9.0F);
            }
            hitTargets.add(victim.m_20148_());
        }
        // Embedding comes after the damage step, so an entity standing right in front of the block
        // is still hit on the same step.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            embed(blockHit);
        } else {
            this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
            // Each flight step keeps 99% of the velocity and subtracts 0.015 from Y. For example,
            // a level 1.8 throw becomes 1.782 across and -0.015 down.
            Vec3 next = velocity.m_82490_(0.99D).m_82520_(0.0D, -0.015D, 0.0D);
            this.m_20256_(next);
            orientAlong(next);
        }
    }

    private void embed(BlockHitResult hit) {
        this.supportBlock = hit.m_82425_();
        Direction face = hit.m_82434_();
        Vec3 normal = Vec3.m_82528_(face.m_122436_());
        Vec3 impact = hit.m_82450_();
        // Point just off the hit face where the owner has to stand to pick the sword up
        double targetY = face == Direction.DOWN ? impact.f_82480_ - 1.9D
                : face == Direction.UP ? impact.f_82480_ + 0.05D : impact.f_82480_ - 0.9D;
        this.dashTarget = new Vec3(
                impact.f_82479_ + normal.f_82479_ * 1.05D,
                targetY,
                impact.f_82481_ + normal.f_82481_ * 1.05D
        );
        Vec3 outward = Vec3.m_82528_(face.m_122436_());
        // Aims the sword into the block, against the outward normal. When face.m_122434_() reports
        // m_122479_, yaw is turned a further 180 degrees.
        this.orientAlong(outward.m_82490_(-1.0D));
        if (face.m_122434_().m_122479_()) {
            this.m_146922_(this.m_146908_() + 180.0F);
        }
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        double offset = -1.8D;
        // With offset -1.8, the position lands 1.8 back from the impact point, against the outward
        // normal.
        Vec3 origin = hit.m_82450_().m_82549_(outward.m_82490_(offset));
        this.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.f_19804_.m_135381_(EMBEDDED, true);
        // Restarting embeddedTicks here makes the 600-tick limit count from the moment of
        // embedding.
        this.embeddedTicks = 0;
    }

    public void retrieve() {
        // returned lets this body run at most once, whether an m_8119_ branch or an outside caller
        // gets here first. Calls where f_46443_ is true do nothing.
        if (this.f_19853_.f_46443_ || returned) return;
        returned = true;
        if (!storedSword.m_41619_() && ownerId != null && this.f_19853_ instanceof ServerLevel server) {
            Entity entity = server.m_8791_(ownerId);
            if (entity instanceof ServerPlayer player) {
                // Game time before the owner may throw again
                String cooldownKey = "vongolafamily_lasting_rain_throw_ready";
                // Ready time is the current game time plus 160. Math.max keeps any later value
                // already stored: with 1000 stored and the time at 700, 860 loses and 1000 stays.
                long readyAt = this.f_19853_.m_46467_() + 160L;
                player.getPersistentData().m_128356_(cooldownKey, Math.max(readyAt,
                        player.getPersistentData().m_128454_(cooldownKey)));
                ItemStack returning = storedSword.m_41777_();
                // An empty main hand takes the sword. Otherwise m_36054_ tries the inventory, and
                // if it returns false, m_36176_ is called with the stack.
                if (player.m_21205_().m_41619_()) {
                    player.m_21008_(InteractionHand.MAIN_HAND, returning);
                } else if (!player.m_150109_().m_36054_(returning)) {
                    player.m_36176_(returning, false);
                }
                storedSword = ItemStack.f_41583_;
            } else {
                // When the owner is not found on this server, the copy is passed to m_19983_
                // instead.
                this.m_19983_(storedSword.m_41777_());
                storedSword = ItemStack.f_41583_;
            }
        }
        // Once past the first guard, m_146870_ runs even when nothing was stored or ownerId is
        // null.
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag with Embedded true but no SupportX leaves supportBlock null, so the next m_8119_
        // retrieves the sword at once. hitTargets and returned are never stored.
        this.f_19804_.m_135381_(EMBEDDED, tag.m_128471_("Embedded"));
        this.embeddedTicks = tag.m_128451_("EmbeddedTicks");
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("StoredSword")) {
            this.storedSword = ItemStack.m_41712_(tag.m_128469_("StoredSword"));
        }
        if (tag.m_128441_("SupportX")) {
            this.supportBlock = new BlockPos(
                    tag.m_128451_("SupportX"),
                    tag.m_128451_("SupportY"),
                    tag.m_128451_("SupportZ")
            );
        }
        // Dash values are read only when all three keys exist, just as m_7380_ writes them
        // together.
        if (tag.m_128441_("DashX") && tag.m_128441_("DashY") && tag.m_128441_("DashZ")) {
            this.dashTarget = new Vec3(
                    tag.m_128459_("DashX"),
                    tag.m_128459_("DashY"),
                    tag.m_128459_("DashZ")
            );
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Embedded", this.isEmbedded());
        tag.m_128405_("EmbeddedTicks", this.embeddedTicks);
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
        if (!storedSword.m_41619_()) {
            tag.m_128365_("StoredSword", storedSword.m_41739_(new CompoundTag()));
        }
        if (supportBlock != null) {
            tag.m_128405_("SupportX", supportBlock.m_123341_());
            tag.m_128405_("SupportY", supportBlock.m_123342_());
            tag.m_128405_("SupportZ", supportBlock.m_123343_());
        }
        if (dashTarget != null) {
            tag.m_128347_("DashX", dashTarget.f_82479_);
            tag.m_128347_("DashY", dashTarget.f_82480_);
            tag.m_128347_("DashZ", dashTarget.f_82481_);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        // The embedded clip loops while EMBEDDED is true and the fly clip loops otherwise. Because
        // the flag is synced, both sides pick the same clip.
        event.getController().setAnimation(new AnimationBuilder()
                .loop(this.isEmbedded() ? "animation.lasting_rain_sword.embedded" : "animation.lasting_rain_sword.fly"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "lasting_rain", 0, this::animate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    /**
     * Null until embed runs or a tag with all three Dash keys is read.
     */
    public Vec3 getDashTarget() {
        return this.dashTarget;
    }
}
