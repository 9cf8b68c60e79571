// Stand-in for net.minecraft.nbt.ListTag: only what the mod uses.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
   private final List<Tag> list = new ArrayList<>();
   private byte type;

   public byte getId() {
      return CompoundTag.LIST;
   }

   public byte getElementType() {
      return type;
   }

   public ListTag copy() {
      ListTag copy = new ListTag();
      for (Tag tag : list) copy.add(tag.copy());
      return copy;
   }

   public CompoundTag m_128728_(int index) {
      return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
   }

   public Tag get(int index) {
      return list.get(index);
   }

   public int size() {
      return list.size();
   }

   public Tag set(int index, Tag tag) {
      accept(tag);
      return list.set(index, tag);
   }

   public void add(int index, Tag tag) {
      accept(tag);
      list.add(index, tag);
   }

   public Tag remove(int index) {
      Tag old = list.remove(index);
      if (list.isEmpty()) type = 0;
      return old;
   }

   /**
    * Here an empty list takes a tag of any type, even an end tag, which the game's ListTag always
    * refuses.
    */
   private void accept(Tag tag) {
      if (!list.isEmpty() && tag.getId() != type) {
         throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
      }
      type = tag.getId();
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("[");
      for (Tag tag : list) {
         if (sb.length() > 1) sb.append(',');
         sb.append(tag);
      }
      return sb.append(']').toString();
   }
}
