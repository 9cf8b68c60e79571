// Stand-in for net.minecraft.world.entity.OwnableEntity: only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {
   @Nullable
   UUID m_21805_();

   @Nullable
   Entity m_21826_();
}
