// Stand-in for net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
   private boolean ignoreEntities;

   public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
      this.ignoreEntities = ignoreEntities;
      return this;
   }
}
