// Stand-in for net.minecraft.client.multiplayer.ClientLevel: only what the mod uses.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.server.ServerLifecycleHooks;

// Client and server share one process, so the client level sees the server level of the same
// dimension: its blocks, its time and its entities, with the local player in place of the server player.
public class ClientLevel extends Level {

   public ClientLevel(ResourceKey<Level> dimension) {
      super(dimension, true);
   }

   private ServerLevel serverLevel() {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      return server == null ? null : server.m_129880_(m_46472_());
   }

   @Override
   public List<Entity> getAllEntities() {
      List<Entity> all = new ArrayList<>();
      ServerLevel server = serverLevel();
      if (server != null) {
         LocalPlayer local = Minecraft.m_91087_().f_91074_;
         for (Entity entity : server.getAllEntities()) {
            boolean isLocal = local != null && entity instanceof ServerPlayer && entity.m_20148_().equals(local.m_20148_());
            all.add(isLocal ? local : entity);
         }
      }
      all.addAll(super.getAllEntities());
      return all;
   }

   @Override
   public long m_46467_() {
      ServerLevel server = serverLevel();
      return server == null ? super.m_46467_() : server.m_46467_();
   }

   @Override
   public BlockState m_8055_(BlockPos pos) {
      ServerLevel server = serverLevel();
      return server == null ? super.m_8055_(pos) : server.m_8055_(pos);
   }

   @Override
   public BlockHitResult m_45547_(ClipContext context) {
      ServerLevel server = serverLevel();
      return server == null ? super.m_45547_(context) : server.m_45547_(context);
   }
}
