// Stand-in for net.minecraft.world.effect.MobEffectInstance: only what the mod uses.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
   private final MobEffect effect;
   private int duration;
   private int amplifier;
   private boolean ambient;
   private boolean visible;
   private boolean showIcon;

   public MobEffectInstance(MobEffect effect) {
      this(effect, 0, 0);
   }

   public MobEffectInstance(MobEffect effect, int duration) {
      this(effect, duration, 0);
   }

   public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
      this(effect, duration, amplifier, false, true);
   }

   public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
      this(effect, duration, amplifier, ambient, visible, visible);
   }

   public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
      this.effect = effect;
      this.duration = duration;
      this.amplifier = amplifier;
      this.ambient = ambient;
      this.visible = visible;
      this.showIcon = showIcon;
   }

   public MobEffect m_19544_() {
      return effect;
   }

   public int m_19557_() {
      return duration;
   }

   public int m_19564_() {
      return amplifier;
   }

   public boolean m_19571_() {
      return ambient;
   }

   public boolean m_19572_() {
      return visible;
   }

   public boolean m_19575_() {
      return showIcon;
   }

   // Merges a re-application: a stronger level replaces this one, an equal level keeps the longer time.
   public boolean update(MobEffectInstance other) {
      boolean changed = false;
      // A weaker but longer re-application is dropped here; the game keeps it as a hidden effect
      // that takes over later.
      if (other.amplifier > amplifier) {
         amplifier = other.amplifier;
         duration = other.duration;
         changed = true;
      } else if (other.amplifier == amplifier && other.duration > duration) {
         duration = other.duration;
         changed = true;
      }
      // Copies any flag change; the game changes ambient only toward non-ambient or when the level
      // or time changed.
      if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
         ambient = other.ambient;
         visible = other.visible;
         showIcon = other.showIcon;
         changed = true;
      }
      return changed;
   }

   // One game tick: runs the effect's tick when it asks for one, then counts down. False once expired.
   public boolean tick(LivingEntity entity) {
      if (duration > 0) {
         if (effect.m_6584_(duration, amplifier))
            effect.m_6742_(entity, amplifier);
         --duration;
      }
      return duration > 0;
   }

   public CompoundTag save(CompoundTag tag) {
      ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
      // Id holds the registry name as a string here, where the game writes a numeric effect id.
      tag.m_128359_("Id", id == null ? "" : id.toString());
      tag.m_128405_("Amplifier", amplifier);
      tag.m_128405_("Duration", duration);
      tag.m_128379_("Ambient", ambient);
      tag.m_128379_("ShowParticles", visible);
      tag.m_128379_("ShowIcon", showIcon);
      return tag;
   }

   public static MobEffectInstance load(CompoundTag tag) {
      MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(tag.m_128461_("Id")));
      if (effect == null)
         return null;
      return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
            tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
   }

   @Override
   public int compareTo(MobEffectInstance other) {
      if (ambient != other.ambient)
         return ambient ? 1 : -1;
      return Integer.compare(other.duration, duration);
   }

   @Override
   public String toString() {
      ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
      return id + " x" + (amplifier + 1) + ", duration " + duration;
   }
}
