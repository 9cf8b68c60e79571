// Stand-in for net.minecraft.server.level.ServerLevel: only what the mod uses.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
   private final MinecraftServer server;
   private final DimensionDataStorage dataStorage = new DimensionDataStorage();
   private final StructureTemplateManager structureManager = new StructureTemplateManager();

   public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
      super(dimension, false);
      this.server = server;
   }

   @Override
   public MinecraftServer m_7654_() {
      return server;
   }

   public DimensionDataStorage m_8895_() {
      return dataStorage;
   }

   public StructureTemplateManager m_215082_() {
      return structureManager;
   }

   /**
    * The shared spawn here is the top of the column at 0, 0. Vanilla returns the spawn position
    * stored in the level data instead.
    */
   public BlockPos m_220360_() {
      return m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(0, 0, 0));
   }

   public Entity m_8791_(UUID uuid) {
      return entityByUuid(uuid);
   }

   // Players join whatever listeners say; the event is still posted.
   public void addPlayer(ServerPlayer player) {
      MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this));
      addEntity(player);
   }

   public void tick() {
      MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
      gameTime++;
      dayTime++;
      for (Entity entity : List.copyOf(getAllEntities())) {
         if (entity.m_213877_()) {
            continue;
         }
         entity.f_19854_ = entity.m_20185_();
         entity.f_19855_ = entity.m_20186_();
         entity.f_19856_ = entity.m_20189_();
         entity.f_19797_++;
         entity.m_8119_();
      }
      dropRemovedEntities();
      MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
   }

   /**
    * This stub sends nothing and always returns 0. Vanilla sends the particles to the level's
    * players in range and returns how many of them they were sent to.
    */
   public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
      return 0;
   }
}
