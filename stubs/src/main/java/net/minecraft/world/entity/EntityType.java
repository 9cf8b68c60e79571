// Stand-in for net.minecraft.world.entity.EntityType: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

/**
 * Every type here keeps the builder's default tracking range 5 and update interval 3, where the
 * game sets its own per type, such as 6 and 20 for items; fire immunity and the summon and save
 * flags are absent.
 */
public class EntityType<T extends Entity> {
   public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", Builder.m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20699_(16.0F, 8.0F));
   public static final EntityType<ThrownEnderpearl> ENDER_PEARL = vanilla("ender_pearl", Builder.<ThrownEnderpearl>m_20704_(ThrownEnderpearl::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
   public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
   public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F));
   public static final EntityType<Villager> f_20492_ = vanilla("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
   public static final EntityType<Warden> f_217015_ = vanilla("warden", Builder.m_20704_(Warden::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F));
   public static final EntityType<WitherBoss> f_20496_ = vanilla("wither", Builder.m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F));
   public static final EntityType<Wolf> f_20499_ = vanilla("wolf", Builder.m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F));
   public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
   public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = vanilla("zombie_villager", Builder.<ZombieVillager>m_20704_(ZombieVillager::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
   // Players are made by the server, never by this factory.
   public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

   private final EntityFactory<T> factory;
   private final EntityDimensions dimensions;
   private final int clientTrackingRange;
   private final int updateInterval;
   private final String id;

   private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String id) {
      this.factory = factory;
      this.dimensions = dimensions;
      this.clientTrackingRange = clientTrackingRange;
      this.updateInterval = updateInterval;
      this.id = id;
   }

   private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> builder) {
      EntityType<T> type = builder.m_20712_(id);
      ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
      return type;
   }

   @Nullable
   public T m_20615_(Level level) {
      return factory.create(this, level);
   }

   // Creates the entity at the block's bottom centre, prepares a mob for spawning (Forge's SpecialSpawn may veto it) and adds it.
   // The stack (a spawn egg's) would only carry a custom name; the stand-in ignores it.
   @Nullable
   public Entity m_20592_(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos, MobSpawnType reason, boolean alignPosition, boolean invertY) {
      T entity = m_20615_(level);
      if (entity == null)
         return null;
      // alignPosition and invertY are ignored, so the entity always stands at the block's bottom,
      // where the game can lift it by an offset worked out from collision shapes.
      double x = pos.m_123341_() + 0.5D, y = pos.m_123342_(), z = pos.m_123343_() + 0.5D;
      entity.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360.0F, 0.0F);
      if (entity instanceof Mob mob) {
         mob.f_20885_ = mob.m_146908_();
         mob.f_20883_ = mob.m_146908_();
         if (MinecraftForge.EVENT_BUS.post(new LivingSpawnEvent.SpecialSpawn(mob, level, x, y, z, reason)))
            return null;
         mob.m_6518_(level, level.m_6436_(pos), reason, null, null);
      }
      level.m_7967_(entity);
      return entity;
   }

   public EntityDimensions getDimensions() {
      return dimensions;
   }

   public int clientTrackingRange() {
      return clientTrackingRange;
   }

   public int updateInterval() {
      return updateInterval;
   }

   @Override
   public String toString() {
      // Gives the bare id, where the game gives the description key.
      return id;
   }

   public interface EntityFactory<T extends Entity> {
      T create(EntityType<T> type, Level level);
   }

   public static class Builder<T extends Entity> {
      private final EntityFactory<T> factory;
      private final MobCategory category;
      private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
      private int clientTrackingRange = 5;
      private int updateInterval = 3;

      private Builder(EntityFactory<T> factory, MobCategory category) {
         this.factory = factory;
         this.category = category;
      }

      public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
         return new Builder<>(factory, category);
      }

      public Builder<T> m_20699_(float width, float height) {
         dimensions = EntityDimensions.scalable(width, height);
         return this;
      }

      public Builder<T> m_20702_(int range) {
         clientTrackingRange = range;
         return this;
      }

      public Builder<T> m_20717_(int interval) {
         updateInterval = interval;
         return this;
      }

      public EntityType<T> m_20712_(String id) {
         return new EntityType<>(factory, category, dimensions, clientTrackingRange, updateInterval, id);
      }
   }
}
