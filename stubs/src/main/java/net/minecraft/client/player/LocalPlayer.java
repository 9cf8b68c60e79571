// Stand-in for net.minecraft.client.player.LocalPlayer: only what the mod uses.
package net.minecraft.client.player;

import java.util.Collection;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.api.CuriosApi;

// The client's player in the one-process game: it mirrors its server player the way the game
// syncs it (id, place, motion, flags, health, food, abilities, inventory, effects, item use,
// Curios) and gets mod data only through the mod's own packets.
public class LocalPlayer extends AbstractClientPlayer {
   private final Input input = new Input();
   private ServerPlayer source;

   public LocalPlayer(ClientLevel level, ServerPlayer source) {
      super(level, source.m_20183_(), source.m_36316_());
      syncFrom(level, source);
   }

   // Internal: take over the server player's state; called before each client tick.
   public void syncFrom(ClientLevel level, ServerPlayer serverPlayer) {
      source = serverPlayer;
      f_19853_ = level;
      m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
      f_19854_ = serverPlayer.f_19854_;
      f_19855_ = serverPlayer.f_19855_;
      f_19856_ = serverPlayer.f_19856_;
      f_19790_ = serverPlayer.f_19790_;
      f_19791_ = serverPlayer.f_19791_;
      f_19792_ = serverPlayer.f_19792_;
      m_146922_(serverPlayer.m_146908_());
      m_146926_(serverPlayer.m_146909_());
      f_19859_ = serverPlayer.f_19859_;
      f_19860_ = serverPlayer.f_19860_;
      f_20883_ = serverPlayer.f_20883_;
      f_20884_ = serverPlayer.f_20884_;
      f_20885_ = serverPlayer.f_20885_;
      f_20886_ = serverPlayer.f_20886_;
      m_20256_(serverPlayer.m_20184_());
      m_6853_(serverPlayer.m_20096_());
      m_6858_(serverPlayer.m_20142_());
      setShiftKeyDown(serverPlayer.m_6144_());
      m_21153_(serverPlayer.m_21223_());
      m_36324_().m_38705_(serverPlayer.m_36324_().m_38702_());
      m_36324_().m_38717_(serverPlayer.m_36324_().m_38722_());
      m_150110_().copyFrom(serverPlayer.m_150110_());
      Inventory from = serverPlayer.m_150109_();
      Inventory to = m_150109_();
      for (int slot = 0; slot < from.m_6643_(); slot++) {
         to.m_6836_(slot, from.m_8020_(slot).m_41777_());
      }
      to.f_35977_ = from.f_35977_;
      CuriosApi.copyInto(serverPlayer, this);
   }

   // Shares the server player's entity id, as the client's copy of an entity does. Before the
   // first sync (during construction) the player answers for itself.
   @Override
   public int m_19879_() {
      return source == null ? super.m_19879_() : source.m_19879_();
   }

   @Override
   public boolean m_7500_() {
      return source == null ? super.m_7500_() : source.m_7500_();
   }

   @Override
   public boolean m_5833_() {
      return source == null ? super.m_5833_() : source.m_5833_();
   }

   // Effects and item use are read from the server player: copying them would post their events again.
   @Override
   public Collection<MobEffectInstance> m_21220_() {
      return source == null ? super.m_21220_() : source.m_21220_();
   }

   @Override
   public boolean m_21023_(MobEffect effect) {
      return source == null ? super.m_21023_(effect) : source.m_21023_(effect);
   }

   @Override
   public MobEffectInstance m_21124_(MobEffect effect) {
      return source == null ? super.m_21124_(effect) : source.m_21124_(effect);
   }

   @Override
   public boolean m_6117_() {
      return source == null ? super.m_6117_() : source.m_6117_();
   }

   @Override
   public ItemStack m_21211_() {
      return source == null ? super.m_21211_() : source.m_21211_();
   }

   @Override
   public int m_21212_() {
      return source == null ? super.m_21212_() : source.m_21212_();
   }

   @Override
   public int m_21252_() {
      return source == null ? super.m_21252_() : source.m_21252_();
   }

   @Override
   public InteractionHand m_7655_() {
      return source == null ? super.m_7655_() : source.m_7655_();
   }

   // The server player moves; the client player only reads its input and follows in syncFrom.
   @Override
   public void m_8107_() {
      MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
      // The jump key reaches the server player, which jumps when it next moves on the ground.
      if (source != null) {
         source.setJumping(net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92089_.m_90857_());
      }
   }
}
