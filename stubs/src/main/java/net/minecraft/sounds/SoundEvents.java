// Stand-in for net.minecraft.sounds.SoundEvents: only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
   public static final SoundEvent f_11913_ = register("entity.firework_rocket.launch");
   public static final SoundEvent f_11944_ = register("entity.fox.ambient");
   public static final SoundEvent f_11946_ = register("entity.fox.death");
   public static final SoundEvent f_11948_ = register("entity.fox.hurt");
   public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact");
   public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
   public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
   public static final SoundEvent f_12316_ = register("entity.player.attack.strong");
   public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
   public static final SoundEvent f_12617_ = register("entity.wolf.ambient");
   public static final SoundEvent f_12618_ = register("entity.wolf.death");
   public static final SoundEvent f_12621_ = register("entity.wolf.hurt");
   public static final SoundEvent f_12644_ = register("entity.zombie_villager.cure");
   public static final SoundEvent f_11675_ = register("item.armor.equip_generic");
   public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
   // The ids below are chosen from how the mod uses each sound.
   public static final SoundEvent f_11668_ = register("block.amethyst_block.break");
   public static final SoundEvent f_11685_ = register("block.amethyst_block.place");
   public static final SoundEvent f_11687_ = register("entity.arrow.shoot");
   public static final SoundEvent f_11705_ = register("block.beacon.power_select");
   public static final SoundEvent f_11736_ = register("block.beacon.activate");
   public static final SoundEvent f_11739_ = register("block.beacon.ambient");
   public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
   public static final SoundEvent f_11874_ = register("entity.ender_pearl.throw");
   public static final SoundEvent f_11917_ = register("entity.generic.splash");
   public static final SoundEvent f_11928_ = register("entity.generic.explode");
   public static final SoundEvent f_11937_ = register("weather.rain");
   public static final SoundEvent f_11983_ = register("block.glass.break");
   public static final SoundEvent f_12049_ = register("entity.illusioner.mirror_move");
   public static final SoundEvent f_12052_ = register("entity.illusioner.cast_spell");
   public static final SoundEvent f_12054_ = register("entity.illusioner.prepare_mirror");
   public static final SoundEvent f_12278_ = register("entity.player.splash");
   public static final SoundEvent f_12346_ = register("item.shield.block");
   public static final SoundEvent f_12509_ = register("entity.villager.yes");
   public static final SoundEvent f_12517_ = register("item.trident.riptide_1");
   public static final SoundEvent f_12518_ = register("item.trident.riptide_2");
   public static final SoundEvent f_12520_ = register("item.trident.throw");
   public static final SoundEvent f_12540_ = register("entity.generic.swim");
   public static final SoundEvent f_12557_ = register("entity.player.hurt");
   public static final SoundEvent f_12558_ = register("entity.illusioner.ambient");
   public static final SoundEvent f_144050_ = register("block.amethyst_cluster.break");
   public static final SoundEvent f_144242_ = register("block.amethyst_block.chime");
   public static final SoundEvent f_144243_ = register("block.amethyst_block.hit");
   public static final SoundEvent f_215762_ = register("block.sculk_shrieker.shriek");
   public static final SoundEvent f_215771_ = register("entity.warden.emerge");
   public static final SoundEvent f_215776_ = register("entity.warden.heartbeat");

   private static SoundEvent register(String name) {
      ResourceLocation id = new ResourceLocation(name);
      SoundEvent sound = new SoundEvent(id);
      ForgeRegistries.SOUND_EVENTS.register(id, sound);
      return sound;
   }
}
