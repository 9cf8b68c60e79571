// Stand-in for net.minecraft.world.entity.Mob: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
   protected final GoalSelector f_21345_ = new GoalSelector();
   protected final GoalSelector f_21346_ = new GoalSelector();
   protected int f_21364_;
   /**
    * Always a plain PathNavigation here; the real Mob builds it through an overridable factory
    * method.
    */
   private final PathNavigation navigation = new PathNavigation(this);
   private final LookControl lookControl = new LookControl(this);
   private LivingEntity target;
   private boolean noAi;
   private boolean persistenceRequired;

   protected Mob(EntityType<? extends Mob> type, Level level) {
      super(type, level);
      if (level != null && !level.f_46443_)
         m_8099_();
   }

   public static AttributeSupplier.Builder m_21552_() {
      return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D);
   }

   protected void m_8099_() {
   }

   @Nullable
   public LivingEntity m_5448_() {
      return target;
   }

   // Forge lets listeners swap the new target or cancel the change.
   public void m_6710_(@Nullable LivingEntity target) {
      LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
      if (MinecraftForge.EVENT_BUS.post(event))
         return;
      this.target = event.getNewTarget();
   }

   // Each server tick a mob with its AI on picks its target, runs its goals, then walks its path.
   @Override
   protected void serverAiStep() {
      // No move, look or jump control is ticked here, unlike the real Mob.
      if (noAi)
         return;
      f_21346_.tick();
      f_21345_.tick();
      navigation.tick();
   }

   public PathNavigation m_21573_() {
      return navigation;
   }

   public LookControl m_21563_() {
      return lookControl;
   }

   public void m_21557_(boolean noAi) {
      this.noAi = noAi;
   }

   public boolean m_21525_() {
      return noAi;
   }

   public void m_21530_() {
      persistenceRequired = true;
   }

   public boolean m_6785_(double distanceToClosestPlayer) {
      return true;
   }

   @Nullable
   public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
      return data;
   }

   @Nullable
   protected SoundEvent m_7515_() {
      return null;
   }

   // Hits the target with this mob's attack damage.
   public boolean m_7327_(Entity target) {
      // Plain attack damage only; the real Mob also adds enchantment damage, knockback and fire
      // aspect.
      float damage = (float) m_21133_(Attributes.f_22281_);
      return target.m_6469_(DamageSource.m_19370_(this), damage);
   }

   // Like vanilla's isEffectiveAi check in travel: a mob with its AI off is not moved, not even by gravity.
   @Override
   public void m_7023_(net.minecraft.world.phys.Vec3 input) {
      if (!noAi)
         super.m_7023_(input);
   }

   protected InteractionResult m_6071_(Player player, InteractionHand hand) {
      return InteractionResult.PASS;
   }

   @Override
   public InteractionResult m_6096_(Player player, InteractionHand hand) {
      if (!m_6084_())
         return InteractionResult.PASS;
      return m_6071_(player, hand);
   }

   // Replaces this mob by a new one of the given type at the same place, keeping its name, flags and (optionally) equipment.
   @Nullable
   public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
      // Copies only position, rotation, the AI flag, invulnerability, persistence and, if asked,
      // equipment; the real conversion also keeps custom name and baby state.
      if (m_213877_())
         return null;
      T mob = type.m_20615_(f_19853_);
      if (mob == null)
         return null;
      mob.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
      mob.m_21557_(noAi);
      mob.m_20331_(isInvulnerable());
      if (persistenceRequired)
         mob.m_21530_();
      if (keepEquipment)
         for (EquipmentSlot slot : EquipmentSlot.values())
            mob.m_8061_(slot, m_6844_(slot).m_41777_());
      f_19853_.m_7967_(mob);
      m_146870_();
      return mob;
   }

   @Override
   protected void m_7380_(CompoundTag tag) {
      // Only these two flags are saved; the real Mob also saves equipment, drop chances and leash.
      super.m_7380_(tag);
      tag.m_128379_("NoAI", noAi);
      tag.m_128379_("PersistenceRequired", persistenceRequired);
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      noAi = tag.m_128471_("NoAI");
      persistenceRequired = tag.m_128471_("PersistenceRequired");
   }
}
