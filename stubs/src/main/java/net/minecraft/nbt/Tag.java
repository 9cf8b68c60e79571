// Stand-in for net.minecraft.nbt.Tag: only what the mod uses.
package net.minecraft.nbt;

public interface Tag {
   byte getId();

   Tag copy();
}
