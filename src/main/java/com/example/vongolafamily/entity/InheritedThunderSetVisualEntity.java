/*
 * Keeps an optional owner UUID for a mob that runs no goals and mirrors a player. The UUID lives
 * in synced entity data that m_8097_ registers and that setOwnerUUID writes, with setOwner feeding
 * it, and it is saved and loaded under the "Owner" tag. Each m_8119_ call uses getOwner to turn
 * the UUID into a Player and copies that player's coordinates and rotation fields. If no player
 * resolves, the non-client side calls m_146870_ once f_19797_ passes 20. The GeckoLib controller
 * always answers STOP, and the trailing overrides return false or do nothing.
 */
package com.example.vongolafamily.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * Visual entity for the Inherited Thunder Set.
 *
 * It has no physics or AI and copies its owner's position and rotation every tick. The owner
 * UUID is synchronized to clients; without an owner the entity is removed on the server.
 */
public class InheritedThunderSetVisualEntity extends PathfinderMob implements IAnimatable
{
    /**
     * Synced key holding Optional<UUID>, where empty means no owner. m_8097_ gives it an empty
     * default, and setOwnerUUID maps null to empty.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(
        InheritedThunderSetVisualEntity.class,
        EntityDataSerializers.f_135041_
    );

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public InheritedThunderSetVisualEntity(EntityType<? extends InheritedThunderSetVisualEntity> type, Level level)
    {
        super(type, level);
        // m_8119_ sets f_19794_ and m_20242_ again on every call, while m_20331_ and m_20225_ are
        // set only here.
        this.f_19794_ = true;
        this.m_20331_(true);
        this.m_20225_(true);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 20.0D)
            .m_22268_(Attributes.f_22279_, 0.0D)
            .m_22268_(Attributes.f_22277_, 0.0D);
    }

    @Override
    protected void m_8099_()
    {
        // No AI. Position is copied from the owner each tick.
    }

    public void setOwner(Player player)
    {
        // A null player clears the owner instead of reading m_20148_ from it.
        if (player == null)
        {
            this.setOwnerUUID(null);
            return;
        }
        this.setOwnerUUID(player.m_20148_());
    }

    public void setOwnerUUID(UUID ownerUuid)
    {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(ownerUuid));
    }

    public UUID getOwnerUUID()
    {
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    public Player getOwner()
    {
        final UUID ownerUuid = this.getOwnerUUID();
        if (ownerUuid == null)
            return null;

        // A ServerLevel looks the player up by UUID. Anywhere else, the code scans m_6907_() and
        // returns the first UUID match, so the result can be null on either side even when a UUID
        // is set.
        if (this.f_19853_ instanceof ServerLevel serverLevel)
            return serverLevel.m_46003_(ownerUuid);

        for (Player candidate : this.f_19853_.m_6907_())
        {
            if (ownerUuid.equals(candidate.m_20148_()))
                return candidate;
        }
        return null;
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        // The default is registered after the parent's entries, so getOwnerUUID returns null for a
        // new entity.
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // These flags and the zeroed m_20334_ vector are applied after super.m_8119_(), so they
        // overwrite whatever the parent step changed before the copy from the owner.
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_20334_(0.0D, 0.0D, 0.0D);

        final Player owner = this.getOwner();
        if (owner == null)
        {
            // Only the non-client side removes the entity, and only after f_19797_ exceeds 20, so
            // an owner that resolves within that window keeps it. The client just skips the copy.
            if (!this.f_19853_.f_46443_ && this.f_19797_ > 20)
                this.m_146870_();
            return;
        }

        // Copies the owner's coordinates and rotation fields, except m_146926_ and f_19860_, which
        // are pinned to 0.
        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        this.m_146922_(owner.m_146908_());
        this.m_146926_(0.0F);
        this.f_19859_ = owner.f_19859_;
        this.f_19860_ = 0.0F;
        this.f_20883_ = owner.f_20883_;
        this.f_20884_ = owner.f_20884_;
        this.f_20885_ = owner.f_20885_;
        this.f_20886_ = owner.f_20886_;
        this.m_6853_(owner.m_20096_());
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        // The key is written only when an owner exists, and m_7378_ checks for that same key, so
        // an entity saved without an owner loads with the empty default.
        final UUID ownerUuid = this.getOwnerUUID();
        if (ownerUuid != null)
            tag.m_128362_("Owner", ownerUuid);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner"))
            this.setOwnerUUID(tag.m_128342_("Owner"));
    }

    @Override
    public Packet<? extends PacketListener> m_5654_()
    {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event)
    {
        // Always STOP, so the controller registered below plays nothing.
        return PlayState.STOP;
    }

    @Override
    public void registerControllers(AnimationData data)
    {
        data.addAnimationController(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimationFactory getFactory()
    {
        return this.factory;
    }

    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6097_() { return false; }
    @Override protected void m_7324_(Entity entity) {}
    @Override protected void m_6138_() {}
    /**
     * True only below 128.0 * 128.0 = 16384, so 16383.9 passes and 16384 does not.
     */
    @Override public boolean m_6783_(double distance) { return distance < 128.0D * 128.0D; }
}
