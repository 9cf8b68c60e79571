/*
 * Places the mod's void_of_solitude structure template with its origin 20 blocks west and north of
 * CENTER, at the same height. build returns false when the template cannot be found, and otherwise
 * returns the result of the placement.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.VongolaFamily;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class CloudTrialArena {

   public static final BlockPos CENTER = new BlockPos(1000, 100, 1000);
   private static final ResourceLocation STRUCTURE_ID = ResourceLocation.m_214293_(VongolaFamily.MODID, "void_of_solitude");

   private CloudTrialArena() {
   }

   public static boolean build(ServerLevel level) {
      StructureTemplate template = level.m_215082_().m_230407_(STRUCTURE_ID).orElse(null);
      if (template == null) {
         return false;
      }

      BlockPos origin = CENTER.m_7918_(-20, 0, -20);
      StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(true);
      // Flag 2 sends the block changes to clients, and the level's random source is passed in for
      // any randomised parts.
      return template.m_230328_(level, origin, origin, settings, level.f_46441_, 2);
   }
}
