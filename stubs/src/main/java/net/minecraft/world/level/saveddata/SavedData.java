// Stand-in for net.minecraft.world.level.saveddata.SavedData: only what the mod uses.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
   public abstract CompoundTag m_7176_(CompoundTag tag);

   // Nothing is written to disk here, so marking the data dirty records nothing.
   public void m_77762_() {
   }
}
