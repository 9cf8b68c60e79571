// Stand-in for net.minecraft.world.level.Level: only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements BlockGetter {
   private static final int MIN_Y = -64;
   private static final int MAX_Y = 320;
   private static final BlockState AIR = Blocks.f_50016_.m_49966_();
   private static final BlockState STONE = Blocks.f_50069_.m_49966_();

   public final boolean f_46443_;
   public final RandomSource f_46441_ = RandomSource.m_216327_();
   private final ResourceKey<Level> dimension;
   private final boolean overworld;
   private final List<Entity> entities = new ArrayList<>();
   private final Map<Integer, Entity> entitiesById = new HashMap<>();
   private final Map<Long, BlockState> blocks = new HashMap<>();
   private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
   private final GameRules gameRules = new GameRules();
   private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
   protected long gameTime;
   protected long dayTime;
   private boolean raining;
   private boolean thundering;

   protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
      this.dimension = dimension;
      this.f_46443_ = isClientSide;
      this.overworld = dimension.m_135782_().toString().equals("minecraft:overworld");
   }

   public ResourceKey<Level> m_46472_() {
      return dimension;
   }

   public boolean m_5776_() {
      return f_46443_;
   }

   /**
    * Always null, unlike Minecraft, where a server-side level returns its running server.
    */
   public MinecraftServer m_7654_() {
      return null;
   }

   public GameRules m_46469_() {
      return gameRules;
   }

   /**
    * Built without the position or the level's time, which Minecraft uses to work the difficulty
    * out.
    */
   public DifficultyInstance m_6436_(BlockPos pos) {
      return new DifficultyInstance();
   }

   // ---- time and weather

   public long m_46467_() {
      return gameTime;
   }

   /**
    * Day is the first half of each 24000-tick cycle of dayTime, whereas Minecraft decides it from
    * how dark the sky is.
    */
   public boolean m_46461_() {
      return dayTime % 24000L < 12000L;
   }

   public boolean m_46471_() {
      return raining;
   }

   public boolean m_46470_() {
      return thundering;
   }

   public void setWeather(boolean raining, boolean thundering) {
      this.raining = raining || thundering;
      this.thundering = thundering;
   }

   /**
    * Rain needs only open sky here, while Minecraft also checks that the biome rains rather than
    * snows at that spot.
    */
   public boolean m_46758_(BlockPos pos) {
      return raining && m_45527_(pos);
   }

   public boolean m_45527_(BlockPos pos) {
      return m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
   }

   // Sky light only (no block light in the stand-in): 15 under open sky by day, 4 by night, 0 under cover.
   public int m_46803_(BlockPos pos) {
      if (!m_45527_(pos)) {
         return 0;
      }
      return m_46461_() ? 15 : 4;
   }

   // One biome per block column; plains where none was set.
   public Holder<Biome> m_204166_(BlockPos pos) {
      return biomes.getOrDefault(key(pos.m_123341_(), 0, pos.m_123343_()), Biome.PLAINS);
   }

   public void setBiome(int x, int z, Holder<Biome> biome) {
      biomes.put(key(x, 0, z), biome);
   }

   // ---- blocks

   private static long key(int x, int y, int z) {
      return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
   }

   private static long key(BlockPos pos) {
      return key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
   }

   /**
    * Unset blocks read as flat stone from y -64 to 63 in the overworld and as air everywhere else,
    * in place of generated terrain.
    */
   private BlockState generated(int y) {
      return overworld && y >= MIN_Y && y <= 63 ? STONE : AIR;
   }

   @Override
   public BlockState m_8055_(BlockPos pos) {
      BlockState state = blocks.get(key(pos));
      return state != null ? state : generated(pos.m_123342_());
   }

   @Override
   public FluidState m_6425_(BlockPos pos) {
      return FluidState.EMPTY;
   }

   public BlockEntity getBlockEntity(BlockPos pos) {
      return blockEntities.get(key(pos));
   }

   public boolean m_46859_(BlockPos pos) {
      return m_8055_(pos).m_60795_();
   }

   /**
    * The flags are ignored, so no neighbour updates, place or remove callbacks, or client sync
    * happen as they would in Minecraft; any change drops the old block entity and makes a new one
    * only when the new block is an EntityBlock.
    */
   public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
      long key = key(pos);
      BlockState old = m_8055_(pos);
      if (old == state) {
         return false;
      }
      blocks.put(key, state);
      blockEntities.remove(key);
      if (state.m_60734_() instanceof EntityBlock entityBlock) {
         BlockEntity blockEntity = entityBlock.m_142194_(pos.m_7949_(), state);
         if (blockEntity != null) {
            blockEntity.setLevel(this);
            blockEntities.put(key, blockEntity);
         }
      }
      return true;
   }

   public boolean m_7471_(BlockPos pos, boolean isMoving) {
      return m_7731_(pos, AIR, 3);
   }

   // No block has an item form in the stand-in, so nothing drops.
   public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity breaker) {
      if (m_8055_(pos).m_60795_()) {
         return false;
      }
      return m_7731_(pos, AIR, 3);
   }

   public int m_151558_() {
      return MAX_Y;
   }

   public int m_6924_(Heightmap.Types type, int x, int z) {
      for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
         if (type.isOpaque(m_8055_(new BlockPos(x, y, z)))) {
            return y + 1;
         }
      }
      return MIN_Y;
   }

   public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
      return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
   }

   // Block collision shapes (every solid block is a full cube) whose cells overlap the box.
   public List<VoxelShape> m_186434_(Entity entity, AABB box) {
      List<VoxelShape> shapes = new ArrayList<>();
      for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++) {
         for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++) {
            for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++) {
               BlockPos pos = new BlockPos(x, y, z);
               VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
               if (!shape.m_83281_()) {
                  shapes.add(shape);
               }
            }
         }
      }
      return shapes;
   }

   public boolean m_45756_(Entity entity, AABB box) {
      return m_186434_(entity, box).isEmpty();
   }

   public boolean m_45786_(Entity entity) {
      return m_45756_(entity, entity.m_20191_());
   }

   // Walks the block cells along the segment in order and stops at the first one with a collision shape.
   public BlockHitResult m_45547_(ClipContext context) {
      Vec3 from = context.getFrom();
      Vec3 to = context.getTo();
      double dx = to.f_82479_ - from.f_82479_;
      double dy = to.f_82480_ - from.f_82480_;
      double dz = to.f_82481_ - from.f_82481_;
      int x = (int) Math.floor(from.f_82479_);
      int y = (int) Math.floor(from.f_82480_);
      int z = (int) Math.floor(from.f_82481_);
      int endX = (int) Math.floor(to.f_82479_);
      int endY = (int) Math.floor(to.f_82480_);
      int endZ = (int) Math.floor(to.f_82481_);
      int stepX = (int) Math.signum(dx);
      int stepY = (int) Math.signum(dy);
      int stepZ = (int) Math.signum(dz);
      double deltaX = stepX == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dx);
      double deltaY = stepY == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dy);
      double deltaZ = stepZ == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dz);
      double nextX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x) * deltaX;
      double nextY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y) * deltaY;
      double nextZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z) * deltaZ;
      double t = 0.0D;
      Direction face = nearest(-dx, -dy, -dz);
      while (true) {
         BlockPos pos = new BlockPos(x, y, z);
         // Any non-empty collision shape counts as a hit on its whole cell, and the hit point is
         // where the segment entered that cell, whereas Minecraft clips against the shape itself.
         if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
            Vec3 hit = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
            return new BlockHitResult(hit, face, pos, false);
         }
         if (x == endX && y == endY && z == endZ) {
            break;
         }
         if (nextX <= nextY && nextX <= nextZ) {
            t = nextX;
            x += stepX;
            nextX += deltaX;
            face = stepX > 0 ? Direction.WEST : Direction.EAST;
         } else if (nextY <= nextZ) {
            t = nextY;
            y += stepY;
            nextY += deltaY;
            face = stepY > 0 ? Direction.DOWN : Direction.UP;
         } else {
            t = nextZ;
            z += stepZ;
            nextZ += deltaZ;
            face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
         }
         if (t > 1.0D) {
            break;
         }
      }
      return BlockHitResult.m_82426_(to, nearest(dx, dy, dz), new BlockPos(endX, endY, endZ));
   }

   private static Direction nearest(double x, double y, double z) {
      double ax = Math.abs(x);
      double ay = Math.abs(y);
      double az = Math.abs(z);
      if (ay >= ax && ay >= az) {
         return y >= 0 ? Direction.UP : Direction.DOWN;
      }
      if (ax >= az) {
         return x >= 0 ? Direction.EAST : Direction.WEST;
      }
      return z >= 0 ? Direction.SOUTH : Direction.NORTH;
   }

   public Explosion m_46511_(Entity source, double x, double y, double z, float radius, Explosion.BlockInteraction interaction) {
      return m_46518_(source, x, y, z, radius, false, interaction);
   }

   public Explosion m_46518_(Entity source, double x, double y, double z, float radius, boolean fire, Explosion.BlockInteraction interaction) {
      Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
      explosion.explode();
      return explosion;
   }

   // ---- entities

   // Every entity of this level; lookups go through it.
   public List<Entity> getAllEntities() {
      return Collections.unmodifiableList(entities);
   }

   /**
    * Returns true even when the entity is already listed and nothing is added, while Minecraft
    * refuses an entity whose UUID is already present.
    */
   public boolean m_7967_(Entity entity) {
      if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
         return false;
      }
      addEntity(entity);
      return true;
   }

   protected void addEntity(Entity entity) {
      if (!entities.contains(entity)) {
         entities.add(entity);
         entitiesById.put(entity.m_19879_(), entity);
      }
   }

   public void removeEntity(Entity entity) {
      if (entities.remove(entity)) {
         MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
      }
      entitiesById.remove(entity.m_19879_(), entity);
   }

   protected void dropRemovedEntities() {
      for (Entity entity : List.copyOf(entities)) {
         if (entity.m_213877_()) {
            removeEntity(entity);
         }
      }
   }

   public Entity m_6815_(int id) {
      for (Entity entity : getAllEntities()) {
         if (entity.m_19879_() == id && !entity.m_213877_()) {
            return entity;
         }
      }
      return null;
   }

   protected Entity entityByUuid(UUID uuid) {
      for (Entity entity : getAllEntities()) {
         if (entity.m_20148_().equals(uuid) && !entity.m_213877_()) {
            return entity;
         }
      }
      return null;
   }

   public List<Player> m_6907_() {
      List<Player> players = new ArrayList<>();
      for (Entity entity : getAllEntities()) {
         if (entity instanceof Player player && !entity.m_213877_()) {
            players.add(player);
         }
      }
      return players;
   }

   public Player m_46003_(UUID uuid) {
      for (Player player : m_6907_()) {
         if (player.m_20148_().equals(uuid)) {
            return player;
         }
      }
      return null;
   }

   public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
      List<T> found = new ArrayList<>();
      for (Entity entity : getAllEntities()) {
         if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
            T typed = type.cast(entity);
            if (filter.test(typed)) {
               found.add(typed);
            }
         }
      }
      return found;
   }

   public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
      return m_6443_(type, box, entity -> true);
   }

   public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
      return m_6443_(Entity.class, box, entity -> entity != except && filter.test(entity));
   }

   // ---- sounds, particles and client effects: nothing to do

   public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
   }

   public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
   }

   public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
   }

   public void m_7605_(Entity entity, byte event) {
   }
}
