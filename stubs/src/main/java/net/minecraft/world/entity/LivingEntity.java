// Stand-in for net.minecraft.world.entity.LivingEntity: only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the game, which keeps health in synced entity data, this stub holds health, absorption
 * and effects in plain fields, and it plays no sounds: its hurt and death sounds are null where
 * the game gives generic ones.
 */
public abstract class LivingEntity extends Entity {
   public float f_20883_, f_20884_, f_20885_, f_20886_;
   public float f_20900_, yya, f_20902_;

   private final AttributeMap attributes;
   private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
   private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
   private float health;
   private float absorption;
   private float lastHurt;
   private boolean dead;
   protected int deathTime;
   private float speed;
   private boolean jumping;
   private LivingEntity lastHurtByMob;
   private LivingEntity lastHurtMob;
   private int lastHurtByMobTime, lastHurtMobTime;
   private int lastHurtByPlayerTime;
   private ItemStack useItem = ItemStack.f_41583_;
   private int useItemRemaining;
   private InteractionHand usedHand = InteractionHand.MAIN_HAND;

   protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
      super(type, level);
      this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
      this.health = m_21233_();
      this.f_19793_ = 0.6F;
      this.f_20883_ = this.f_20885_ = m_146908_();
   }

   public static AttributeSupplier.Builder m_21183_() {
      return AttributeSupplier.m_22244_()
            .add(Attributes.f_22276_)
            .add(Attributes.f_22278_)
            .add(Attributes.f_22279_)
            .add(Attributes.f_22284_)
            .add(Attributes.f_22285_);
   }

   // --- attributes

   public AttributeMap getAttributes() {
      return attributes;
   }

   @Nullable
   public AttributeInstance m_21051_(Attribute attribute) {
      return attributes.getInstance(attribute);
   }

   public double m_21133_(Attribute attribute) {
      AttributeInstance instance = m_21051_(attribute);
      if (instance == null)
         throw new IllegalArgumentException("Can't find attribute " + attribute);
      return instance.getValue();
   }

   /**
    * Gives 0 when the attribute is missing, where the game's attribute lookup throws.
    */
   public int m_21230_() {
      AttributeInstance armor = m_21051_(Attributes.f_22284_);
      return armor == null ? 0 : (int) Math.floor(armor.getValue());
   }

   public MobType m_6336_() {
      return MobType.UNDEFINED;
   }

   // --- health

   public float m_21223_() {
      return health;
   }

   public float m_21233_() {
      return (float) m_21133_(Attributes.f_22276_);
   }

   public void m_21153_(float health) {
      this.health = Math.max(0.0F, Math.min(m_21233_(), health));
   }

   /**
    * Posts no Forge heal event, so listeners cannot change or cancel healing as they can in the
    * game.
    */
   public void m_5634_(float amount) {
      if (m_21223_() > 0.0F)
         m_21153_(m_21223_() + amount);
   }

   public float m_6103_() {
      return absorption;
   }

   public void m_7911_(float amount) {
      absorption = Math.max(0.0F, amount);
   }

   public boolean m_21224_() {
      return m_21223_() <= 0.0F;
   }

   @Override
   public boolean m_6084_() {
      return !m_213877_() && m_21223_() > 0.0F;
   }

   // --- damage

   @Override
   public boolean m_6469_(DamageSource source, float amount) {
      if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)))
         return false;
      if (m_6673_(source) || f_19853_.f_46443_ || m_21224_())
         return false;
      boolean blocked = false;
      // A block here neither wears down the shield nor pushes a living attacker back, both of
      // which the game does.
      if (amount > 0.0F && blocksWithShield(source)) {
         amount = 0.0F;
         blocked = true;
      }
      boolean fresh = true;
      if (f_19802_ > 10) {
         if (amount <= lastHurt)
            return false;
         actuallyHurt(source, amount - lastHurt);
         lastHurt = amount;
         fresh = false;
      } else {
         lastHurt = amount;
         f_19802_ = 20;
         actuallyHurt(source, amount);
      }
      Entity attacker = source.m_7639_();
      if (attacker instanceof LivingEntity living) {
         setLastHurtByMob(living);
         living.lastHurtMob = this;
         living.lastHurtMobTime = living.f_19797_;
      }
      if (attacker instanceof Player)
         lastHurtByPlayerTime = 100;
      if (fresh) {
         f_19853_.m_7605_(this, (byte) 2);
         f_19864_ = true;
         Entity pusher = source.m_7640_() != null ? source.m_7640_() : attacker;
         if (pusher != null && !blocked) {
            double dx = pusher.m_20185_() - m_20185_(), dz = pusher.m_20189_() - m_20189_();
            if (dx * dx + dz * dz < 1.0E-4D) {
               dx = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01D;
               dz = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01D;
            }
            m_147240_(0.4D, dx, dz);
         }
      }
      // No totem is checked before dying, unlike the game.
      if (m_21224_())
         m_6667_(source);
      return !blocked;
   }

   // A raised shield stops hits whose direct source lies in front of the entity.
   private boolean blocksWithShield(DamageSource source) {
      Entity direct = source.m_7640_();
      if (!m_21254_() || direct == null || source.isBypassArmor())
         return false;
      Vec3 toSource = direct.m_20182_().m_82546_(m_20182_());
      Vec3 look = m_20154_();
      return toSource.f_82479_ * look.f_82479_ + toSource.f_82481_ * look.f_82481_ > 0.0D;
   }

   protected void actuallyHurt(DamageSource source, float amount) {
      if (m_6673_(source))
         return;
      LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
      amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
      if (amount <= 0.0F)
         return;
      // Armour loses no durability and protection enchantments reduce nothing here, unlike the
      // game.
      if (!source.isBypassArmor())
         amount = CombatRules.m_19272_(amount, m_21230_(), (float) attributeOrZero(Attributes.f_22285_));
      MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
      if (resistance != null && !source.isBypassMagic())
         amount = Math.max(amount * (1.0F - 0.2F * (resistance.m_19564_() + 1)), 0.0F);
      float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
      m_7911_(m_6103_() - (amount - afterAbsorption));
      LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
      afterAbsorption = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
      if (afterAbsorption != 0.0F)
         m_21153_(m_21223_() - afterAbsorption);
   }

   private double attributeOrZero(Attribute attribute) {
      AttributeInstance instance = m_21051_(attribute);
      return instance == null ? 0.0D : instance.getValue();
   }

   public void m_6667_(DamageSource source) {
      if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)))
         return;
      if (m_213877_() || dead)
         return;
      dead = true;
      if (!f_19853_.f_46443_)
         dropAllDeathLoot(source);
      f_19853_.m_7605_(this, (byte) 3);
   }

   protected void dropAllDeathLoot(DamageSource source) {
      captureDrops(new ArrayList<>());
      boolean recentlyHit = lastHurtByPlayerTime > 0;
      // Looting is always 0, and the loot-table and experience drops that the game adds are never
      // produced.
      m_7472_(source, 0, recentlyHit);
      dropEquipment();
      Collection<ItemEntity> drops = captureDrops(null);
      if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit)))
         drops.forEach(f_19853_::m_7967_);
   }

   protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
   }

   protected void dropEquipment() {
   }

   // After death the body stays 20 ticks, then the level drops it.
   protected void tickDeath() {
      if (++deathTime >= 20 && !f_19853_.f_46443_ && !m_213877_())
         m_142687_(RemovalReason.KILLED);
   }

   /**
    * Posts no Forge knockback event, and a missing resistance attribute counts as 0 where the game
    * would throw.
    */
   public void m_147240_(double strength, double x, double z) {
      strength *= 1.0D - attributeOrZero(Attributes.f_22278_);
      if (strength <= 0.0D)
         return;
      f_19812_ = true;
      double len = Math.sqrt(x * x + z * z);
      if (len < 1.0E-7D)
         return;
      Vec3 m = m_20184_();
      double kx = x / len * strength, kz = z / len * strength;
      m_20334_(m.f_82479_ / 2.0D - kx, f_19861_ ? Math.min(0.4D, m.f_82480_ / 2.0D + strength) : m.f_82480_, m.f_82481_ / 2.0D - kz);
   }

   @Override
   public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
      LivingFallEvent event = new LivingFallEvent(this, fallDistance, multiplier);
      if (MinecraftForge.EVENT_BUS.post(event))
         return false;
      // Jump Boost does not shorten the fall here as it does in the game.
      int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
      if (damage <= 0)
         return false;
      m_6469_(source, damage);
      return true;
   }

   @Override
   protected void outOfWorld() {
      m_6469_(DamageSource.f_19317_, 4.0F);
   }

   @Nullable
   public LivingEntity m_21188_() {
      return lastHurtByMob;
   }

   public void setLastHurtByMob(@Nullable LivingEntity mob) {
      lastHurtByMob = mob;
      lastHurtByMobTime = f_19797_;
   }

   // Internal: the tick count at which the last attacker hit (or this entity last hit another).
   public int getLastHurtByMobTimestamp() {
      return lastHurtByMobTime;
   }

   public int getLastHurtMobTimestamp() {
      return lastHurtMobTime;
   }

   @Nullable
   public LivingEntity m_21214_() {
      return lastHurtMob;
   }

   @Nullable
   protected SoundEvent m_7975_(DamageSource source) {
      return null;
   }

   @Nullable
   protected SoundEvent m_5592_() {
      return null;
   }

   // --- effects

   public Collection<MobEffectInstance> m_21220_() {
      return Collections.unmodifiableCollection(activeEffects.values());
   }

   public boolean m_21023_(MobEffect effect) {
      return activeEffects.containsKey(effect);
   }

   @Nullable
   public MobEffectInstance m_21124_(MobEffect effect) {
      return activeEffects.get(effect);
   }

   public boolean m_7292_(MobEffectInstance instance) {
      return addEffect(instance, null);
   }

   public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
      if (!canBeAffected(instance))
         return false;
      MobEffectInstance old = activeEffects.get(instance.m_19544_());
      MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
      if (old == null) {
         activeEffects.put(instance.m_19544_(), instance);
         onEffectAdded(instance);
         return true;
      }
      if (old.update(instance)) {
         onEffectRemoved(old);
         onEffectAdded(old);
         return true;
      }
      return false;
   }

   /**
    * Only the Forge event decides here; the game also makes undead mobs immune to some effects.
    */
   public boolean canBeAffected(MobEffectInstance instance) {
      MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
      MinecraftForge.EVENT_BUS.post(event);
      return event.getResult() != Event.Result.DENY;
   }

   /**
    * Posts no cancellable Forge removal event, unlike the game.
    */
   public boolean m_21195_(MobEffect effect) {
      MobEffectInstance removed = activeEffects.remove(effect);
      if (removed == null)
         return false;
      onEffectRemoved(removed);
      return true;
   }

   private void onEffectAdded(MobEffectInstance instance) {
      if (!f_19853_.f_46443_)
         instance.m_19544_().addAttributeModifiers(this, attributes, instance.m_19564_());
      if (instance.m_19544_() == MobEffects.f_19609_)
         m_6842_(true);
   }

   private void onEffectRemoved(MobEffectInstance instance) {
      if (!f_19853_.f_46443_)
         instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
      if (instance.m_19544_() == MobEffects.f_19609_)
         m_6842_(false);
      if (m_21223_() > m_21233_())
         m_21153_(m_21233_());
   }

   // Ticks a snapshot, so an effect tick may add or remove effects safely.
   protected void tickEffects() {
      // Expiring effects go without the Forge expiry event that the game posts first.
      for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
         if (!instance.tick(this) && activeEffects.get(instance.m_19544_()) == instance) {
            activeEffects.remove(instance.m_19544_());
            onEffectRemoved(instance);
         }
      }
   }

   // --- equipment and hands

   public ItemStack m_6844_(EquipmentSlot slot) {
      return equipment.getOrDefault(slot, ItemStack.f_41583_);
   }

   public void m_8061_(EquipmentSlot slot, ItemStack stack) {
      equipment.put(slot, stack);
   }

   public Iterable<ItemStack> m_6168_() {
      return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
   }

   public HumanoidArm m_5737_() {
      return HumanoidArm.RIGHT;
   }

   public ItemStack m_21205_() {
      return m_6844_(EquipmentSlot.MAINHAND);
   }

   public ItemStack m_21206_() {
      return m_6844_(EquipmentSlot.OFFHAND);
   }

   public ItemStack m_21120_(InteractionHand hand) {
      return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
   }

   public void m_21008_(InteractionHand hand, ItemStack stack) {
      m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
   }

   /**
    * Empty: no swing is started or sent, unlike the game.
    */
   public void m_21011_(InteractionHand hand, boolean updateSelf) {
   }

   // --- using items

   public void m_6672_(InteractionHand hand) {
      // Posts no Forge use-start event, so the duration is always the item's own.
      ItemStack stack = m_21120_(hand);
      if (stack.m_41619_() || m_6117_())
         return;
      useItem = stack;
      usedHand = hand;
      useItemRemaining = stack.m_41779_();
   }

   public boolean m_6117_() {
      return !useItem.m_41619_();
   }

   public ItemStack m_21211_() {
      return useItem;
   }

   public int m_21212_() {
      return useItemRemaining;
   }

   public int m_21252_() {
      return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0;
   }

   public InteractionHand m_7655_() {
      return usedHand;
   }

   public void m_5810_() {
      useItem = ItemStack.f_41583_;
      useItemRemaining = 0;
   }

   public void releaseUsingItem() {
      if (m_6117_())
         useItem.m_41720_().m_5551_(useItem, f_19853_, this, useItemRemaining);
      m_5810_();
   }

   public boolean m_21254_() {
      return m_6117_() && useItem.m_41720_().m_6164_(useItem) == UseAnim.BLOCK && m_21252_() >= 5;
   }

   /**
    * Always false, where the game reports elytra gliding.
    */
   public boolean m_21255_() {
      return false;
   }

   // Counts the use down while the stack stays in hand, then finishes it.
   protected void updatingUsingItem() {
      if (!m_6117_())
         return;
      // Identity check: the game keeps the use going while the hand holds a matching item, even as
      // another stack instance.
      if (m_21120_(usedHand) != useItem) {
         m_5810_();
         return;
      }
      useItem.m_41720_().m_5929_(f_19853_, this, useItem, useItemRemaining);
      // The item may have stopped its own use (m_5810_): then nothing is finished.
      if (!m_6117_())
         return;
      if (--useItemRemaining <= 0 && !f_19853_.f_46443_) {
         ItemStack used = useItem;
         ItemStack result = used.m_41720_().m_5922_(used, f_19853_, this);
         m_5810_();
         m_21008_(usedHand, result);
      }
   }

   // --- ticking and movement

   @Override
   public void m_8119_() {
      if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)))
         return;
      super.m_8119_();
      if (!f_19853_.f_46443_)
         detectEquipmentUpdates();
      updatingUsingItem();
      m_8107_();
   }

   private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

   // Worn and held items lend their attribute modifiers (a sword's damage, armour) while in their slot.
   private void detectEquipmentUpdates() {
      // Posts no Forge equipment-change event, unlike the game.
      for (EquipmentSlot slot : EquipmentSlot.values()) {
         ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
         ItemStack now = m_6844_(slot);
         if (last == now || ItemStack.m_150942_(last, now))
            continue;
         last.getAttributeModifiers(slot).forEach((attribute, modifier) -> {
            AttributeInstance instance = m_21051_(attribute);
            if (instance != null)
               instance.m_22130_(modifier);
         });
         now.getAttributeModifiers(slot).forEach((attribute, modifier) -> {
            AttributeInstance instance = m_21051_(attribute);
            if (instance != null && instance.m_22111_(modifier.getId()) == null)
               instance.m_22118_(modifier);
         });
         lastEquipment.put(slot, now.m_41777_());
      }
   }

   @Override
   public void m_6075_() {
      f_20884_ = f_20883_;
      f_20886_ = f_20885_;
      super.m_6075_();
      if (f_19802_ > 0)
         --f_19802_;
      if (lastHurtByPlayerTime > 0)
         --lastHurtByPlayerTime;
      if (!f_19853_.f_46443_)
         tickEffects();
      if (m_21224_())
         tickDeath();
   }

   public void m_8107_() {
      // As in the game, a horizontal speed below 0.003 stops, so a pushed entity comes to rest.
      Vec3 m = m_20184_();
      m_20334_(Math.abs(m.f_82479_) < 0.003D ? 0.0D : m.f_82479_, m.f_82480_, Math.abs(m.f_82481_) < 0.003D ? 0.0D : m.f_82481_);
      // A dead or dying entity is immobile: it decides nothing and its input is dropped.
      if (m_21224_()) {
         jumping = false;
         f_20900_ = 0.0F;
         f_20902_ = 0.0F;
      } else if (!f_19853_.f_46443_)
         serverAiStep();
      if (jumping && f_19861_)
         jumpFromGround();
      f_20900_ *= 0.98F;
      f_20902_ *= 0.98F;
      if (!m_20159_())
         m_7023_(new Vec3(f_20900_, yya, f_20902_));
      m_6138_();
   }

   // Internal: what the server decides for the entity each tick before it moves (a mob's goals).
   protected void serverAiStep() {
   }

   public void setJumping(boolean jumping) {
      this.jumping = jumping;
   }

   /**
    * Fixed at 0.42, with no Jump Boost, block jump factor, sprint boost or Forge jump event, all
    * of which the game applies.
    */
   protected void jumpFromGround() {
      Vec3 m = m_20184_();
      m_20334_(m.f_82479_, 0.42D, m.f_82481_);
      f_19812_ = true;
   }

   // Steers by the input, moves, then applies gravity (or levitation) and drag.
   public void m_7023_(Vec3 input) {
      // Ground friction is fixed at 0.6, so every block slides like stone, and there is no water,
      // lava or slow-falling handling as in the game.
      float friction = f_19861_ ? 0.6F * 0.91F : 0.91F;
      float accel = f_19861_ ? getSpeed() * 0.21600002F / (0.6F * 0.6F * 0.6F) : 0.02F;
      moveRelative(accel, input);
      m_6478_(MoverType.SELF, m_20184_());
      Vec3 m = m_20184_();
      double my = m.f_82480_;
      MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
      if (levitation != null)
         my += (0.05D * (levitation.m_19564_() + 1) - my) * 0.2D;
      else if (!m_20068_())
         my -= 0.08D;
      m_20334_(m.f_82479_ * friction, my * 0.98D, m.f_82481_ * friction);
   }

   protected void moveRelative(float amount, Vec3 input) {
      double len = input.m_82556_();
      if (len < 1.0E-7D)
         return;
      Vec3 dir = (len > 1.0D ? input.m_82541_() : input).m_82490_(amount);
      double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
      m_20256_(m_20184_().m_82520_(dir.f_82479_ * cos - dir.f_82481_ * sin, dir.f_82480_, dir.f_82481_ * cos + dir.f_82479_ * sin));
   }

   public float getSpeed() {
      return speed;
   }

   public void m_7910_(float speed) {
      this.speed = speed;
   }

   protected void m_6138_() {
      for (Entity other : f_19853_.m_6249_(this, m_20191_(), Entity::m_6094_))
         m_7324_(other);
   }

   @Override
   public boolean m_6087_() {
      return !m_213877_();
   }

   /**
    * The game also makes entities on a climbable block unpushable; this stub does not.
    */
   @Override
   public boolean m_6094_() {
      return m_6084_() && !m_5833_();
   }

   @Override
   public void m_5616_(float yHeadRot) {
      f_20885_ = yHeadRot;
   }

   @Override
   public void m_5618_(float yBodyRot) {
      f_20883_ = yBodyRot;
   }

   @Override
   public float m_6080_() {
      return f_20885_;
   }

   public boolean m_142582_(Entity other) {
      if (other.f_19853_ != f_19853_)
         return false;
      Vec3 from = m_146892_(), to = other.m_146892_();
      if (to.m_82554_(from) > 128.0D)
         return false;
      return f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
   }

   // --- saving

   @Override
   protected void m_7380_(CompoundTag tag) {
      // Attributes and the hurt and death timers are not saved, unlike the game.
      tag.m_128350_("Health", health);
      tag.m_128350_("AbsorptionAmount", absorption);
      ListTag effects = new ListTag();
      for (MobEffectInstance instance : activeEffects.values())
         effects.add(instance.save(new CompoundTag()));
      tag.m_128365_("ActiveEffects", effects);
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      if (tag.m_128441_("Health"))
         m_21153_(tag.m_128457_("Health"));
      absorption = tag.m_128457_("AbsorptionAmount");
      ListTag effects = tag.m_128437_("ActiveEffects", 10);
      for (int i = 0; i < effects.size(); i++) {
         MobEffectInstance instance = MobEffectInstance.load(effects.m_128728_(i));
         if (instance != null) {
            activeEffects.put(instance.m_19544_(), instance);
            onEffectAdded(instance);
         }
      }
   }
}
