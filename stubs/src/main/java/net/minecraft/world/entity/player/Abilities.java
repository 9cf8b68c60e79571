// Stand-in for net.minecraft.world.entity.player.Abilities: only what the mod uses.
package net.minecraft.world.entity.player;

public class Abilities {
   public boolean f_35935_;
   public boolean f_35936_;
   public boolean f_35937_;

   public void copyFrom(Abilities other) {
      this.f_35935_ = other.f_35935_;
      this.f_35936_ = other.f_35936_;
      this.f_35937_ = other.f_35937_;
   }
}
