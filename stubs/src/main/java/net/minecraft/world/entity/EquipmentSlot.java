// Stand-in for net.minecraft.world.entity.EquipmentSlot: only what the mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
   MAINHAND(Type.HAND, 0),
   OFFHAND(Type.HAND, 1),
   FEET(Type.ARMOR, 0),
   LEGS(Type.ARMOR, 1),
   CHEST(Type.ARMOR, 2),
   HEAD(Type.ARMOR, 3);

   private final Type type;
   private final int index;

   EquipmentSlot(Type type, int index) {
      this.type = type;
      this.index = index;
   }

   public Type getType() {
      return type;
   }

   // Index within its type: hands 0-1, armour 0 (feet) to 3 (head).
   public int getIndex() {
      return index;
   }

   // getIndex, as the mod calls it.
   public int m_20749_() {
      return index;
   }

   public enum Type {
      HAND,
      ARMOR
   }
}
