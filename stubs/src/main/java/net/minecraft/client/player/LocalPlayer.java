// Stand-in for net.minecraft.client.player.LocalPlayer: only what the mod uses.
package net.minecraft.client.player;

import java.util.Collection;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Abilities;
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
   private int jumpTriggerTime;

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

   // The game's player tick puts noPhysics back to the spectator flag each tick. Only the
   // client's copy does it here: the stand-in's server player moves in its own tick, where the
   // game's takes its moves from its client after the server tick has set its flags.
   @Override
   public void m_8119_() {
      f_19794_ = m_5833_();
      super.m_8119_();
   }

   // The server player moves; the client player only reads its input and follows in syncFrom.
   // The movement keys make the input (slowed while sneaking), which reaches the server player as
   // its strafe and forward values: it walks by them, and a mount that reads its rider steers by them.
   @Override
   public void m_8107_() {
      Options options = Minecraft.m_91087_().f_91066_;
      input.f_108567_ = impulse("key.forward", "key.back");
      input.f_108566_ = impulse("key.left", "key.right");
      if (m_6144_()) {
         input.f_108567_ *= 0.3F;
         input.f_108566_ *= 0.3F;
      }
      MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
      f_20900_ = input.f_108566_;
      f_20902_ = input.f_108567_;
      boolean jumping = options.f_92089_.m_90857_();
      // Every press counts, even one let go before the next tick: ticks happen whole here.
      boolean pressed = false;
      while (options.f_92089_.m_90859_()) {
         pressed = true;
      }
      if (jumpTriggerTime > 0) {
         jumpTriggerTime--;
      }
      Abilities abilities = m_150110_();
      if (pressed && abilities.f_35936_) {
         if (jumpTriggerTime == 0) {
            jumpTriggerTime = 7;
         } else {
            // A second press within 7 ticks toggles flight; the abilities go to the server.
            abilities.f_35935_ = !abilities.f_35935_;
            jumpTriggerTime = 0;
            if (source != null) {
               source.m_150110_().f_35935_ = abilities.f_35935_ && source.m_150110_().f_35936_;
            }
         }
      }
      if (source != null) {
         source.f_20900_ = f_20900_;
         source.f_20902_ = f_20902_;
         // The jump key reaches the server player, which jumps when it next moves on the ground;
         // in flight it rises by jump and sinks by sneak.
         source.setJumping(jumping);
         if (abilities.f_35935_ && (jumping || m_6144_())) {
            source.m_20256_(source.m_20184_().m_82520_(0.0D, (jumping ? 0.15D : 0.0D) - (m_6144_() ? 0.15D : 0.0D), 0.0D));
         }
      }
   }

   private static float impulse(String positive, String negative) {
      return (KeyMapping.byName(positive).m_90857_() ? 1.0F : 0.0F) - (KeyMapping.byName(negative).m_90857_() ? 1.0F : 0.0F);
   }
}
