// Stand-in for net.minecraft.client.Minecraft: only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import standin.ClientStatics;

public class Minecraft {
   private static final Minecraft INSTANCE = new Minecraft();

   public LocalPlayer f_91074_;
   public ClientLevel f_91073_;
   public Screen f_91080_;
   public Entity f_91076_;
   public final Options f_91066_ = new Options();
   public final Font f_91062_ = new Font();
   public final GameRenderer f_91063_ = new GameRenderer();
   // A window of 854x480 pixels at GUI scale 2, unless resized.
   private final Window window = new Window(1L, 427, 240);
   private final EntityModelSet entityModels = new EntityModelSet();
   private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
   private final ItemRenderer itemRenderer = new ItemRenderer();
   private final ModelManager modelManager = new ModelManager();
   private final RenderBuffers renderBuffers = new RenderBuffers();
   private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
   private final SkinManager skinManager = new SkinManager();
   private ClientPacketListener connection;
   // The client plays one player at a time; each other player it played keeps his client state here,
   // the values of the mod's client-side static fields among it.
   private final Map<UUID, Played> others = new HashMap<>();

   private record Played(LocalPlayer player, ClientLevel level, Screen screen, ClientPacketListener connection, Map<Field, Object> statics) {
   }

   public static Minecraft m_91087_() {
      return INSTANCE;
   }

   public void m_91152_(Screen screen) {
      f_91080_ = screen;
      if (screen != null) {
         screen.init(this, window.m_85445_(), window.m_85446_());
      }
   }

   // Internal: the window now has this GUI size; the open screen is laid out anew for it.
   public void resize(int guiScaledWidth, int guiScaledHeight) {
      window.setGuiScaledSize(guiScaledWidth, guiScaledHeight);
      if (f_91080_ != null) {
         f_91080_.init(this, guiScaledWidth, guiScaledHeight);
      }
   }

   // Paused while a screen that pauses the game is open, as in single player.
   public boolean m_91104_() {
      return f_91080_ != null && f_91080_.m_7043_();
   }

   public Entity m_91288_() {
      return f_91074_;
   }

   // Ticks happen whole: there are no frames in between.
   public float m_91296_() {
      return 0.0F;
   }

   public Window m_91268_() {
      return window;
   }

   public EntityModelSet m_167973_() {
      return entityModels;
   }

   public BlockEntityRenderDispatcher m_167982_() {
      return blockEntityRenderDispatcher;
   }

   public ItemRenderer m_91291_() {
      return itemRenderer;
   }

   public ModelManager m_91304_() {
      return modelManager;
   }

   public RenderBuffers m_91269_() {
      return renderBuffers;
   }

   public MobEffectTextureManager m_91306_() {
      return mobEffectTextures;
   }

   public SkinManager m_91109_() {
      return skinManager;
   }

   public ClientPacketListener m_91403_() {
      return connection;
   }

   // Internal: join the world as the client of this logged-in server player.
   public void login(ServerPlayer serverPlayer) {
      connection = new ClientPacketListener();
      f_91073_ = new ClientLevel(serverPlayer.f_19853_.m_46472_());
      f_91074_ = new LocalPlayer(f_91073_, serverPlayer);
   }

   // Internal: the client plays this logged-in server player from now on (or, for null, nobody):
   // his own client player, level, open screen and mod client values come back (a join with a fresh
   // client's values the first time), and the player it played keeps his for when it plays him again.
   public void play(ServerPlayer serverPlayer) {
      if (f_91074_ != null && serverPlayer != null && f_91074_.m_20148_().equals(serverPlayer.m_20148_())) {
         return;
      }
      if (f_91074_ != null) {
         others.put(f_91074_.m_20148_(), new Played(f_91074_, f_91073_, f_91080_, connection, ClientStatics.save()));
      }
      Played played = serverPlayer == null ? null : others.remove(serverPlayer.m_20148_());
      f_91080_ = played == null ? null : played.screen();
      ClientStatics.restore(played == null ? null : played.statics());
      if (played != null) {
         f_91074_ = played.player();
         f_91073_ = played.level();
         connection = played.connection();
      } else if (serverPlayer != null) {
         login(serverPlayer);
      } else {
         f_91074_ = null;
         f_91073_ = null;
         connection = null;
      }
   }

   // Internal: the player logged out; a client that played him leaves the world, and his client state is gone.
   public void logout(UUID id) {
      if (f_91074_ != null && f_91074_.m_20148_().equals(id)) {
         play(null);
      }
      others.remove(id);
   }

   // Internal: one client tick. The local player first takes over what the server sends about its
   // server player, then ticks (unless paused) between the START and END client tick events.
   public void tick() {
      syncLocalPlayer();
      MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
      if (f_91080_ != null) {
         f_91080_.m_86600_();
      }
      if (f_91074_ != null && !m_91104_()) {
         f_91074_.f_19854_ = f_91074_.m_20185_();
         f_91074_.f_19855_ = f_91074_.m_20186_();
         f_91074_.f_19856_ = f_91074_.m_20189_();
         f_91074_.f_19797_++;
         f_91074_.m_8119_();
      }
      // With no screen open, the inventory key opens the player's inventory.
      while (f_91080_ == null && f_91074_ != null && KeyMapping.byName("key.inventory").m_90859_()) {
         m_91152_(new InventoryScreen(f_91074_));
      }
      MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
   }

   private void syncLocalPlayer() {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      if (f_91074_ == null || server == null) {
         return;
      }
      ServerPlayer serverPlayer = server.m_6846_().m_11259_(f_91074_.m_20148_());
      if (serverPlayer == null) {
         return;
      }
      if (serverPlayer.f_19853_.m_46472_() != f_91073_.m_46472_()) {
         f_91073_ = new ClientLevel(serverPlayer.f_19853_.m_46472_());
      }
      f_91074_.syncFrom(f_91073_, serverPlayer);
   }
}
