// Stand-in for net.minecraft.world.entity.Entity: only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements ICapabilityProvider {
   private static final AtomicInteger NEXT_ID = new AtomicInteger();

   private final EntityType<?> type;
   private final int id = NEXT_ID.incrementAndGet();
   private UUID uuid;
   public Level f_19853_;
   protected final SynchedEntityData f_19804_;
   protected final RandomSource f_19796_ = RandomSource.create();
   public int f_19797_;
   public boolean f_19794_;
   public float f_19793_;
   public int f_19802_;
   public float f_19789_;
   public boolean f_19864_;
   public boolean f_19812_;
   public boolean f_19861_;
   public double f_19854_, f_19855_, f_19856_;
   public double f_19790_, f_19791_, f_19792_;
   public float f_19859_, f_19860_;

   private double x, y, z;
   private Vec3 deltaMovement = Vec3.f_82478_;
   private float yRot, xRot;
   private EntityDimensions dimensions;
   private float eyeHeight;
   private AABB bb;
   private RemovalReason removalReason;
   private boolean noGravity, invulnerable, invisible, glowing, silent, sprinting, shiftKeyDown;
   private boolean customNameVisible;
   private Component customName;
   private Entity vehicle;
   private final List<Entity> passengers = new ArrayList<>();
   private CompoundTag persistentData;
   private Map<ResourceLocation, ICapabilityProvider> capabilities = Map.of();
   private boolean capsValid = true;
   private Collection<ItemEntity> captureDrops;

   public Entity(EntityType<?> type, Level level) {
      this.type = type;
      this.f_19853_ = level;
      this.uuid = UUID.randomUUID();
      this.dimensions = type.getDimensions();
      this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
      this.bb = makeBoundingBox();
      this.f_19804_ = new SynchedEntityData(this);
      m_8097_();
      gatherCapabilities();
   }

   protected void m_8097_() {
   }

   protected void m_7378_(CompoundTag tag) {
   }

   protected void m_7380_(CompoundTag tag) {
   }

   public Packet<?> m_5654_() {
      return null;
   }

   // --- identity

   public EntityType<?> m_6095_() {
      return type;
   }

   public int m_19879_() {
      return id;
   }

   public UUID m_20148_() {
      return uuid;
   }

   public void setUUID(UUID uuid) {
      this.uuid = uuid;
   }

   public RandomSource m_217043_() {
      return f_19796_;
   }

   public CompoundTag getPersistentData() {
      if (persistentData == null)
         persistentData = new CompoundTag();
      return persistentData;
   }

   @Nullable
   public MinecraftServer m_20194_() {
      return f_19853_ instanceof ServerLevel level ? level.m_7654_() : null;
   }

   // --- capabilities (Forge)

   private void gatherCapabilities() {
      AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
      MinecraftForge.EVENT_BUS.post(event);
      capabilities = event.getCapabilities();
   }

   // Saved under ForgeCaps: each attached provider that saves itself, under the key it was attached with.
   private CompoundTag serializeCaps() {
      CompoundTag caps = new CompoundTag();
      capabilities.forEach((key, provider) -> {
         if (provider instanceof INBTSerializable<?> serializable)
            caps.m_128365_(key.toString(), serializable.serializeNBT());
      });
      return caps;
   }

   @SuppressWarnings("unchecked")
   private void deserializeCaps(CompoundTag caps) {
      capabilities.forEach((key, provider) -> {
         if (provider instanceof INBTSerializable<?> serializable && caps.m_128441_(key.toString()))
            ((INBTSerializable<Tag>) serializable).deserializeNBT(caps.m_128423_(key.toString()));
      });
   }

   @Override
   public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
      if (!capsValid)
         return LazyOptional.empty();
      for (ICapabilityProvider provider : capabilities.values()) {
         LazyOptional<T> found = provider.getCapability(cap, side);
         if (found.isPresent())
            return found;
      }
      return LazyOptional.empty();
   }

   public void invalidateCaps() {
      capsValid = false;
   }

   public void reviveCaps() {
      capsValid = true;
   }

   // --- position, size and box

   public double m_20185_() {
      return x;
   }

   public double m_20186_() {
      return y;
   }

   public double m_20189_() {
      return z;
   }

   public Vec3 m_20182_() {
      return new Vec3(x, y, z);
   }

   public BlockPos m_20183_() {
      return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
   }

   public void m_6034_(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.bb = makeBoundingBox();
   }

   public void m_146884_(Vec3 pos) {
      m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
   }

   // Places the entity and makes the place its previous one too, so nothing is interpolated.
   public void m_7678_(double x, double y, double z, float yRot, float xRot) {
      m_6034_(x, y, z);
      m_146922_(yRot);
      m_146926_(xRot);
      setOldPosAndRot();
   }

   public void m_6027_(double x, double y, double z) {
      m_7678_(x, y, z, yRot, xRot);
   }

   public void m_6021_(double x, double y, double z) {
      m_7678_(x, y, z, yRot, xRot);
   }

   public void setOldPosAndRot() {
      f_19854_ = f_19790_ = x;
      f_19855_ = f_19791_ = y;
      f_19856_ = f_19792_ = z;
      f_19859_ = yRot;
      f_19860_ = xRot;
   }

   protected AABB makeBoundingBox() {
      double half = dimensions.width / 2.0D;
      return new AABB(x - half, y, z - half, x + half, y + dimensions.height, z + half);
   }

   public AABB m_20191_() {
      return bb;
   }

   public EntityDimensions m_6972_(Pose pose) {
      return type.getDimensions();
   }

   protected float m_6431_(Pose pose, EntityDimensions dimensions) {
      return dimensions.height * 0.85F;
   }

   public void m_6210_() {
      // Always sizes for the standing pose, where the game uses the entity's current pose.
      dimensions = m_6972_(Pose.STANDING);
      eyeHeight = m_6431_(Pose.STANDING, dimensions);
      bb = makeBoundingBox();
   }

   public float m_20205_() {
      return dimensions.width;
   }

   public float m_20206_() {
      return dimensions.height;
   }

   public float m_20192_() {
      return eyeHeight;
   }

   public double m_20188_() {
      return y + eyeHeight;
   }

   public Vec3 m_146892_() {
      return new Vec3(x, m_20188_(), z);
   }

   public Vec3 m_20299_(float partialTick) {
      double px = f_19854_ + (x - f_19854_) * partialTick;
      double py = f_19855_ + (y - f_19855_) * partialTick + eyeHeight;
      double pz = f_19856_ + (z - f_19856_) * partialTick;
      return new Vec3(px, py, pz);
   }

   public float m_6143_() {
      return 0.0F;
   }

   // --- distances

   public double m_20275_(double x, double y, double z) {
      double dx = this.x - x, dy = this.y - y, dz = this.z - z;
      return dx * dx + dy * dy + dz * dz;
   }

   public double m_20238_(Vec3 pos) {
      return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
   }

   public double m_20280_(Entity other) {
      return m_20275_(other.x, other.y, other.z);
   }

   public float m_20270_(Entity other) {
      return (float) Math.sqrt(m_20280_(other));
   }

   // --- rotation and look

   public float m_146908_() {
      return yRot;
   }

   public float m_146909_() {
      return xRot;
   }

   public void m_146922_(float yRot) {
      if (Float.isFinite(yRot))
         this.yRot = yRot;
   }

   public void m_146926_(float xRot) {
      if (Float.isFinite(xRot))
         this.xRot = xRot;
   }

   public void m_5616_(float yHeadRot) {
   }

   public void m_5618_(float yBodyRot) {
   }

   public float m_6080_() {
      return 0.0F;
   }

   protected static Vec3 viewVector(float xRot, float yRot) {
      double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
      double cos = Math.cos(pitch);
      return new Vec3(Math.sin(yaw) * cos, -Math.sin(pitch), Math.cos(yaw) * cos);
   }

   public Vec3 m_20154_() {
      return viewVector(xRot, yRot);
   }

   public Vec3 m_20252_(float partialTick) {
      return viewVector(f_19860_ + (xRot - f_19860_) * partialTick, f_19859_ + (yRot - f_19859_) * partialTick);
   }

   // The horizontal direction the entity faces.
   public Direction m_6350_() {
      int quarter = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
      return switch (quarter) {
         case 0 -> Direction.SOUTH;
         case 1 -> Direction.WEST;
         case 2 -> Direction.NORTH;
         default -> Direction.EAST;
      };
   }

   // Ray from the eyes along the view, against blocks only.
   public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
      Vec3 from = m_20299_(partialTick);
      Vec3 to = from.m_82549_(m_20252_(partialTick).m_82490_(distance));
      // The fluids argument is ignored and collision shapes are traced; the game traces outline
      // shapes and stops at any fluid when fluids is true.
      return f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
   }

   // --- motion

   public Vec3 m_20184_() {
      return deltaMovement;
   }

   public void m_20256_(Vec3 motion) {
      deltaMovement = motion;
   }

   public void m_20334_(double x, double y, double z) {
      deltaMovement = new Vec3(x, y, z);
   }

   public void m_5997_(double x, double y, double z) {
      m_20334_(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z);
      f_19812_ = true;
   }

   // Moves by the given amount; without noPhysics it stops at solid blocks below, above and to the sides.
   public void m_6478_(MoverType type, Vec3 move) {
      double dx = move.f_82479_, dy = move.f_82480_, dz = move.f_82481_;
      if (f_19794_) {
         m_6034_(x + dx, y + dy, z + dz);
         return;
      }
      // The game's move sweeps the whole bounding box against block shapes; this one tests single
      // points on the centre column, so a wide entity can overlap blocks beside its centre.
      boolean landed = false, ceiling = false, blockedX = false, blockedZ = false;
      double ny = y + dy;
      if (dy < 0.0D) {
         for (int by = (int) Math.floor(y - 1.0E-4D); by >= (int) Math.floor(y + dy); by--) {
            if (solidAt(x, by, z)) {
               ny = by + 1.0D;
               landed = true;
               break;
            }
         }
      } else if (dy > 0.0D && solidAt(x, y + dimensions.height + dy, z)) {
         ny = y;
         ceiling = true;
      }
      double nx = x + dx, nz = z + dz;
      // Steps only onto the top of the next whole block, and only when grounded with that rise
      // within step height; the game steps onto any collision shape within step height.
      if (dx != 0.0D && solidAt(nx, ny + 1.0E-4D, z)) {
         if (canStepUp(nx, ny, z))
            ny = Math.floor(ny + 1.0E-4D) + 1.0D;
         else {
            nx = x;
            blockedX = true;
         }
      }
      if (dz != 0.0D && solidAt(nx, ny + 1.0E-4D, nz)) {
         if (canStepUp(nx, ny, nz))
            ny = Math.floor(ny + 1.0E-4D) + 1.0D;
         else {
            nz = z;
            blockedZ = true;
         }
      }
      m_6034_(nx, ny, nz);
      Vec3 m = deltaMovement;
      m_20334_(blockedX ? 0.0D : m.f_82479_, landed || ceiling ? 0.0D : m.f_82480_, blockedZ ? 0.0D : m.f_82481_);
      f_19861_ = landed;
      if (landed) {
         if (f_19789_ > 0.0F)
            m_142535_(f_19789_, 1.0F, DamageSource.FALL);
         f_19789_ = 0.0F;
      } else if (dy < 0.0D) {
         f_19789_ -= (float) dy;
      }
   }

   // A grounded entity climbs a block whose top is within its step height when the space above is free.
   private boolean canStepUp(double x, double y, double z) {
      double top = Math.floor(y + 1.0E-4D) + 1.0D;
      return f_19861_ && top - y <= f_19793_ && !solidAt(x, top + 1.0E-4D, z) && !solidAt(x, top + 1.0D, z);
   }

   private boolean solidAt(double x, double y, double z) {
      // Any non-empty collision shape counts as filling its whole cell, so a slab blocks movement
      // and is landed on like a full block, unlike in the game.
      BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
      return !f_19853_.m_8055_(pos).m_60812_(f_19853_, pos).m_83281_();
   }

   public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
      // Returns false without passing the fall on; the game's base method makes each passenger
      // take the fall too.
      return false;
   }

   // --- ticking

   public void m_8119_() {
      m_6075_();
   }

   public void m_6075_() {
      f_19790_ = x;
      f_19791_ = y;
      f_19792_ = z;
      f_19859_ = yRot;
      f_19860_ = xRot;
      // A rider is carried: his own motion is nil while he rides.
      if (vehicle != null) {
         if (vehicle.m_213877_())
            stopRiding();
         else {
            deltaMovement = Vec3.f_82478_;
            vehicle.m_7332_(this);
         }
      }
      // The void limit is fixed at -128; the game uses 64 below the level's minimum build height.
      if (y < -128.0D)
         outOfWorld();
   }

   protected void outOfWorld() {
      m_146870_();
   }

   // --- removal

   public void m_146870_() {
      m_142687_(RemovalReason.DISCARDED);
   }

   public void m_142687_(RemovalReason reason) {
      if (removalReason == null)
         removalReason = reason;
      ejectPassengers();
      // Leaves its vehicle for every reason here; the game keeps it riding when the reason is
      // CHANGED_DIMENSION.
      stopRiding();
      invalidateCaps();
   }

   public void ejectPassengers() {
      for (Entity passenger : new ArrayList<>(passengers))
         passenger.stopRiding();
   }

   public boolean m_213877_() {
      return removalReason != null;
   }

   public boolean m_6084_() {
      return !m_213877_();
   }

   // --- flags

   public boolean m_20096_() {
      return f_19861_;
   }

   public void m_6853_(boolean onGround) {
      f_19861_ = onGround;
   }

   public boolean m_20068_() {
      return noGravity;
   }

   public void m_20242_(boolean noGravity) {
      this.noGravity = noGravity;
   }

   public boolean isInvulnerable() {
      return invulnerable;
   }

   public void m_20331_(boolean invulnerable) {
      this.invulnerable = invulnerable;
   }

   public boolean m_6673_(DamageSource source) {
      // Removed entities are not immune here, and a creative player's hit is still blocked; the
      // game treats removed entities as immune and lets creative players' hits through.
      return invulnerable && !source.isBypassInvul();
   }

   public boolean m_20145_() {
      return invisible;
   }

   public void m_6842_(boolean invisible) {
      this.invisible = invisible;
   }

   public boolean m_142038_() {
      return glowing;
   }

   public void m_146915_(boolean glowing) {
      this.glowing = glowing;
   }

   public boolean m_20067_() {
      return silent;
   }

   public void m_20225_(boolean silent) {
      this.silent = silent;
   }

   public boolean m_20142_() {
      return sprinting;
   }

   public void m_6858_(boolean sprinting) {
      this.sprinting = sprinting;
   }

   public boolean m_6144_() {
      return shiftKeyDown;
   }

   public void setShiftKeyDown(boolean down) {
      shiftKeyDown = down;
   }

   public boolean m_6047_() {
      return shiftKeyDown;
   }

   public boolean m_5833_() {
      return false;
   }

   // Burning is not modelled, so there is no fire to put out.
   public void m_20095_() {
   }

   public boolean m_6087_() {
      return false;
   }

   public boolean m_6094_() {
      return false;
   }

   public boolean m_5829_() {
      return false;
   }

   public boolean m_6097_() {
      return true;
   }

   public boolean m_7313_(Entity attacker) {
      return false;
   }

   public boolean m_6072_() {
      return true;
   }

   public boolean m_6783_(double distanceSqr) {
      return true;
   }

   public boolean m_7307_(Entity other) {
      return false;
   }

   // Pushes this entity and the other apart along the line between them, unless they ride the same vehicle.
   protected void m_7324_(Entity other) {
      // Entities with noPhysics are pushed here too; the game skips the push when either has it.
      if (rootVehicle() == other.rootVehicle())
         return;
      double dx = other.x - x, dz = other.z - z;
      double dist = Math.max(Math.abs(dx), Math.abs(dz));
      if (dist < 0.01D)
         return;
      double push = 0.05D / Math.sqrt(dist);
      dx = dx / dist * push;
      dz = dz / dist * push;
      if (!m_20160_())
         m_5997_(-dx, 0.0D, -dz);
      if (!other.m_20160_())
         other.m_5997_(dx, 0.0D, dz);
   }

   // --- naming

   public void m_6593_(@Nullable Component name) {
      customName = name;
   }

   public void m_20340_(boolean visible) {
      customNameVisible = visible;
   }

   public Component m_7755_() {
      if (customName != null)
         return customName;
      ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
      return Component.translatable(key == null ? "entity.unknown" : "entity." + key.toString().replace(':', '.'));
   }

   public Component m_5446_() {
      // Plain name here; the game adds team formatting, a hover event and an insertion.
      return m_7755_();
   }

   // --- events, damage, interaction

   // A plain entity only notes the hit; living entities take damage.
   public boolean m_6469_(DamageSource source, float amount) {
      if (!m_6673_(source))
         f_19864_ = true;
      return false;
   }

   public void m_7822_(byte event) {
   }

   public void m_5496_(SoundEvent sound, float volume, float pitch) {
   }

   public InteractionResult m_6096_(Player player, InteractionHand hand) {
      return InteractionResult.PASS;
   }

   // --- drops (Forge captures them while an entity dies)

   @Nullable
   public ItemEntity m_19983_(ItemStack stack) {
      if (stack.m_41619_() || f_19853_.f_46443_)
         return null;
      // No pickup delay is set here; the game gives the dropped item its default delay of 10
      // ticks.
      ItemEntity item = new ItemEntity(f_19853_, x, y, z, stack);
      if (captureDrops != null)
         captureDrops.add(item);
      else
         f_19853_.m_7967_(item);
      return item;
   }

   @Nullable
   public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
      Collection<ItemEntity> old = captureDrops;
      captureDrops = value;
      return old;
   }

   // --- riding

   public boolean m_20329_(Entity vehicle) {
      // Refuses while already riding; the game dismounts first, and also refuses mounts that would
      // make a riding loop.
      if (vehicle == this || this.vehicle != null || !vehicle.m_7310_(this))
         return false;
      this.vehicle = vehicle;
      vehicle.passengers.add(this);
      vehicle.m_7332_(this);
      return true;
   }

   public void stopRiding() {
      if (vehicle != null) {
         vehicle.passengers.remove(this);
         vehicle = null;
      }
   }

   protected boolean m_7310_(Entity passenger) {
      return passengers.isEmpty();
   }

   public void m_7332_(Entity passenger) {
      if (m_20363_(passenger))
         passenger.m_6034_(x, y + dimensions.height * 0.75D, z);
   }

   @Nullable
   public Entity m_146895_() {
      return passengers.isEmpty() ? null : passengers.get(0);
   }

   @Nullable
   public Entity m_6688_() {
      return null;
   }

   public boolean m_20363_(Entity passenger) {
      return passengers.contains(passenger);
   }

   public boolean m_20160_() {
      return !passengers.isEmpty();
   }

   public boolean m_20159_() {
      return vehicle != null;
   }

   private Entity rootVehicle() {
      return vehicle == null ? this : vehicle.rootVehicle();
   }

   // --- saving

   public CompoundTag saveWithoutId(CompoundTag tag) {
      tag.m_128362_("UUID", uuid);
      // Position, motion and rotation go under separate keys here; the game saves them as the
      // lists Pos, Motion and Rotation, so the formats do not match.
      tag.m_128347_("X", x);
      tag.m_128347_("Y", y);
      tag.m_128347_("Z", z);
      tag.m_128347_("MotionX", deltaMovement.f_82479_);
      tag.m_128347_("MotionY", deltaMovement.f_82480_);
      tag.m_128347_("MotionZ", deltaMovement.f_82481_);
      tag.m_128350_("Yaw", yRot);
      tag.m_128350_("Pitch", xRot);
      tag.m_128350_("FallDistance", f_19789_);
      tag.m_128379_("OnGround", f_19861_);
      tag.m_128379_("NoGravity", noGravity);
      tag.m_128379_("Invulnerable", invulnerable);
      if (persistentData != null)
         tag.m_128365_("ForgeData", persistentData);
      tag.m_128365_("ForgeCaps", serializeCaps());
      m_7380_(tag);
      return tag;
   }

   public void load(CompoundTag tag) {
      if (tag.m_128403_("UUID"))
         uuid = tag.m_128342_("UUID");
      m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
      m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
      f_19789_ = tag.m_128457_("FallDistance");
      f_19861_ = tag.m_128471_("OnGround");
      noGravity = tag.m_128471_("NoGravity");
      invulnerable = tag.m_128471_("Invulnerable");
      if (tag.m_128441_("ForgeData"))
         persistentData = tag.m_128469_("ForgeData");
      deserializeCaps(tag.m_128469_("ForgeCaps"));
      m_7378_(tag);
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + "[" + type + " id=" + id + ", " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
   }

   public enum RemovalReason {
      KILLED,
      DISCARDED,
      CHANGED_DIMENSION
   }
}
