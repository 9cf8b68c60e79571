// Stand-in for net.minecraft.client.model.EntityModel: only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
   public float f_102608_;
   public boolean f_102609_;
   /**
    * False by default in this stub, while the game's model starts with this field true.
    */
   public boolean f_102610_;

   public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
}
