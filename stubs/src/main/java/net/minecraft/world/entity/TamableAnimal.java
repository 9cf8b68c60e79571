// Stand-in for net.minecraft.world.entity.TamableAnimal: only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
   private UUID ownerUUID;
   private boolean tame;
   private boolean orderedToSit;
   private boolean inSittingPose;

   protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
      super(type, level);
   }

   public boolean m_21824_() {
      return tame;
   }

   /**
    * Only sets the field; the real setter also stores the flag in synced entity data and
    * reassesses tame goals.
    */
   public void m_7105_(boolean tame) {
      this.tame = tame;
   }

   /**
    * The real method also fires the tame-animal advancement trigger for a server player.
    */
   public void m_21828_(Player player) {
      m_7105_(true);
      m_21816_(player.m_20148_());
   }

   @Nullable
   @Override
   public UUID m_21805_() {
      return ownerUUID;
   }

   public void m_21816_(@Nullable UUID ownerUUID) {
      this.ownerUUID = ownerUUID;
   }

   // The owner is looked up among the players of this level.
   @Nullable
   @Override
   public LivingEntity m_21826_() {
      return ownerUUID == null ? null : f_19853_.m_46003_(ownerUUID);
   }

   public boolean m_21830_(LivingEntity entity) {
      return entity == m_21826_();
   }

   public boolean m_21827_() {
      return orderedToSit;
   }

   public void m_21839_(boolean orderedToSit) {
      this.orderedToSit = orderedToSit;
   }

   public boolean m_21825_() {
      return inSittingPose;
   }

   public void m_21837_(boolean inSittingPose) {
      this.inSittingPose = inSittingPose;
   }

   @Override
   public boolean m_7307_(Entity other) {
      if (m_21824_()) {
         LivingEntity owner = m_21826_();
         if (other == owner)
            return true;
         if (owner != null)
            return owner.m_7307_(other);
      }
      return super.m_7307_(other);
   }

   @Override
   protected void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      if (ownerUUID != null)
         tag.m_128362_("Owner", ownerUUID);
      tag.m_128379_("Sitting", orderedToSit);
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      if (tag.m_128403_("Owner")) {
         ownerUUID = tag.m_128342_("Owner");
         tame = true;
      }
      orderedToSit = tag.m_128471_("Sitting");
      inSittingPose = orderedToSit;
   }
}
