// Stand-in for net.minecraft.core.NonNullList: only what the mod uses.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends java.util.AbstractList<E> {
   private final List<E> list;
   private final E defaultValue;

   private NonNullList(List<E> list, E defaultValue) {
      this.list = list;
      this.defaultValue = defaultValue;
   }

   public static <E> NonNullList<E> create() {
      return new NonNullList<>(new ArrayList<>(), null);
   }

   // A fixed-size list filled with the default value.
   @SuppressWarnings("unchecked")
   public static <E> NonNullList<E> m_122780_(int size, E defaultValue) {
      Object[] values = new Object[size];
      Arrays.fill(values, Objects.requireNonNull(defaultValue));
      return new NonNullList<>(Arrays.asList((E[]) values), defaultValue);
   }

   public E get(int index) {
      return list.get(index);
   }

   public E set(int index, E value) {
      return list.set(index, Objects.requireNonNull(value));
   }

   public void add(int index, E value) {
      list.add(index, Objects.requireNonNull(value));
   }

   public E remove(int index) {
      return list.remove(index);
   }

   public int size() {
      return list.size();
   }

   public void clear() {
      if (defaultValue == null) {
         super.clear();
      } else {
         for (int i = 0; i < size(); i++) set(i, defaultValue);
      }
   }
}
