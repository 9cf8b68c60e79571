// Stand-in for net.minecraft.world.damagesource.DamageSource: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
   public static final DamageSource f_19306_ = new DamageSource("lightningBolt");
   public static final DamageSource f_19317_ = new DamageSource("outOfWorld").m_19380_().bypassInvul();
   public static final DamageSource f_19318_ = new DamageSource("generic");
   public static final DamageSource f_19319_ = new DamageSource("magic").m_19380_().m_19389_();
   public static final DamageSource FALL = new DamageSource("fall").m_19380_();

   private final String msgId;
   private boolean bypassArmor;
   private boolean bypassInvul;
   private boolean bypassMagic;
   private boolean magic;
   private boolean explosion;

   public DamageSource(String msgId) {
      this.msgId = msgId;
   }

   public static DamageSource m_19344_(Player player) {
      return new EntityDamageSource("player", player);
   }

   public static DamageSource m_19370_(LivingEntity mob) {
      return new EntityDamageSource("mob", mob);
   }

   public static DamageSource m_19367_(Entity direct, @Nullable Entity owner) {
      return new IndirectEntityDamageSource("indirectMagic", direct, owner).m_19380_().m_19389_();
   }

   public static DamageSource m_19361_(Entity direct, @Nullable Entity owner) {
      // The game also marks a thrown source as a projectile; this stub has no projectile flag, so
      // no such mark is kept.
      return new IndirectEntityDamageSource("thrown", direct, owner);
   }

   public String m_19385_() {
      return msgId;
   }

   @Nullable
   public Entity m_7640_() {
      return m_7639_();
   }

   @Nullable
   public Entity m_7639_() {
      return null;
   }

   /**
    * The game's version also sets the source's food exhaustion to zero; this stub keeps no
    * exhaustion.
    */
   public DamageSource m_19380_() {
      bypassArmor = true;
      return this;
   }

   public DamageSource bypassInvul() {
      bypassInvul = true;
      return this;
   }

   public DamageSource m_19382_() {
      bypassMagic = true;
      return this;
   }

   public DamageSource m_19389_() {
      magic = true;
      return this;
   }


   public DamageSource setExplosion() {
      explosion = true;
      return this;
   }

   public boolean isBypassArmor() {
      return bypassArmor;
   }

   public boolean isBypassInvul() {
      return bypassInvul;
   }

   public boolean isBypassMagic() {
      return bypassMagic;
   }



   public boolean m_19372_() {
      return explosion;
   }

   @Override
   public String toString() {
      return "DamageSource (" + msgId + ")";
   }
}
