// Stand-in for net.minecraft.world.effect.MobEffects: only what the mod uses.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
   /**
    * The modifier UUIDs are this stub's own, not the game's, so code that matches modifiers by the
    * game's ids finds nothing here.
    */
   public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6)
         .m_19472_(Attributes.f_22279_, "5d1b0a0e-3f6c-4f0c-9a3e-1c6d8c0b5a01", 0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL));
   public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81)
         .m_19472_(Attributes.f_22279_, "5d1b0a0e-3f6c-4f0c-9a3e-1c6d8c0b5a02", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL));
   public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217)
         .m_19472_(Attributes.f_22283_, "5d1b0a0e-3f6c-4f0c-9a3e-1c6d8c0b5a03", -0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL));
   public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423)
         .m_19472_(Attributes.f_22281_, "5d1b0a0e-3f6c-4f0c-9a3e-1c6d8c0b5a04", 3.0D, AttributeModifier.Operation.ADDITION));
   public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
   public static final MobEffect f_19605_ = register("regeneration", new Regeneration());
   public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A));
   public static final MobEffect f_19609_ = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7F8392));
   public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
   /**
    * Registered as a plain effect, so it never ticks here; in the game hunger adds exhaustion on
    * every tick.
    */
   public static final MobEffect f_19612_ = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653));
   public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
         .m_19472_(Attributes.f_22281_, "5d1b0a0e-3f6c-4f0c-9a3e-1c6d8c0b5a05", -4.0D, AttributeModifier.Operation.ADDITION));
   public static final MobEffect f_19617_ = register("absorption", new Absorption());
   public static final MobEffect f_19620_ = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF));
   public static final MobEffect f_216964_ = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

   private static MobEffect register(String id, MobEffect effect) {
      ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
      return effect;
   }

   // Heals one point every 50 ticks at level I, twice as often per extra level.
   private static class Regeneration extends MobEffect {
      Regeneration() {
         super(MobEffectCategory.BENEFICIAL, 0xCD5CAB);
      }

      @Override
      public void m_6742_(LivingEntity entity, int amplifier) {
         if (entity.m_21223_() < entity.m_21233_())
            entity.m_5634_(1.0F);
      }

      @Override
      public boolean m_6584_(int duration, int amplifier) {
         int interval = 50 >> amplifier;
         return interval <= 0 || duration % interval == 0;
      }
   }

   // Grants four absorption points per level while active.
   private static class Absorption extends MobEffect {
      Absorption() {
         super(MobEffectCategory.BENEFICIAL, 0x2552A5);
      }

      @Override
      public void addAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
         entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
         super.addAttributeModifiers(entity, map, amplifier);
      }

      @Override
      public void removeAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
         entity.m_7911_(Math.max(0.0F, entity.m_6103_() - 4 * (amplifier + 1)));
         super.removeAttributeModifiers(entity, map, amplifier);
      }
   }
}
