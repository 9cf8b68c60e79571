// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes: base attributes per entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import org.jetbrains.annotations.Nullable;

// Vanilla types carry their defaults; mod types are added from EntityAttributeCreationEvent by the launcher.
public class DefaultAttributes {
   private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

   static {
      // The player and zombie suppliers lack luck and reinforcement chance, which the real ones
      // include.
      SUPPLIERS.put(EntityType.PLAYER, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D).add(Attributes.f_22283_).m_22265_());
      SUPPLIERS.put(EntityType.ZOMBIE, zombie().m_22265_());
      SUPPLIERS.put(EntityType.ZOMBIE_VILLAGER, zombie().m_22265_());
      SUPPLIERS.put(EntityType.f_20492_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5D).m_22268_(Attributes.f_22277_, 48.0D).m_22265_());
      SUPPLIERS.put(EntityType.f_20499_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22276_, 8.0D).m_22268_(Attributes.f_22281_, 2.0D).m_22265_());
      SUPPLIERS.put(EntityType.f_20496_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 300.0D).m_22268_(Attributes.f_22279_, 0.6D)
            .m_22268_(Attributes.f_22280_, 0.6D).m_22268_(Attributes.f_22277_, 40.0D).m_22268_(Attributes.f_22284_, 4.0D).m_22265_());
      SUPPLIERS.put(EntityType.f_20565_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0D).m_22265_());
      SUPPLIERS.put(EntityType.f_217015_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 500.0D).m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(Attributes.f_22278_, 1.0D).m_22268_(Attributes.f_22281_, 30.0D).m_22265_());
   }

   private static AttributeSupplier.Builder zombie() {
      return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0D).m_22268_(Attributes.f_22279_, 0.23D)
            .m_22268_(Attributes.f_22281_, 3.0D).m_22268_(Attributes.f_22284_, 2.0D);
   }

   @Nullable
   public static AttributeSupplier getSupplier(EntityType<?> type) {
      return SUPPLIERS.get(type);
   }

   /**
    * The real class has no such method, as Forge merges mod attributes itself; a second call for
    * one type replaces its supplier.
    */
   public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
      SUPPLIERS.put(type, supplier);
   }
}
