// Stand-in host: loads the mod as Forge would, starts a server with one player and its client, and runs the console.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.VanillaCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotTypeMessage;

public final class Launcher {
   public static final String PLAYER_NAME = "Dev";
   // What the client's registration events hand in; nothing draws them.
   public static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();
   public static final Set<ResourceLocation> ADDITIONAL_MODELS = new LinkedHashSet<>();
   public static final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> PARTICLE_PROVIDERS = new LinkedHashMap<>();

   private static MinecraftServer server;
   private static CommandDispatcher<CommandSourceStack> dispatcher;
   // The player the console acts as: Dev, or another for one `as` line.
   private static UUID playerId;
   private static boolean started;
   private static RuntimeException failedStart;
   private static List<CraftingRecipe> recipes;

   private Launcher() {
   }

   public static void main(String[] args) throws IOException {
      start();
      ServerPlayer player = player();
      Console.print("ready", player.m_36316_().getName() + " is in " + player.f_19853_.m_46472_().m_135782_()
            + String.format(" at %.1f %.1f %.1f", player.m_20185_(), player.m_20186_(), player.m_20189_()));
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
      for (String line = in.readLine(); line != null; line = in.readLine()) {
         run(line);
      }
      // The end of the input stops the server.
      MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
   }

   // --- the host's part at start

   // Once per JVM: the registries and buses are static, so a second call keeps the first start.
   public static synchronized MinecraftServer start() {
      if (started) {
         return server;
      }
      if (failedStart != null) {
         throw new IllegalStateException("the start already failed", failedStart);
      }
      try {
         doStart();
         started = true;
      } catch (RuntimeException e) {
         failedStart = e;
         throw e;
      }
      return server;
   }

   private static void doStart() {
      // Vanilla's own entries register themselves when their classes load, before any mod.
      for (Class<?> vanilla : List.of(ForgeRegistries.class, Blocks.class, Items.class, EntityType.class, MobEffects.class,
            SoundEvents.class, ParticleTypes.class, Attributes.class, ForgeMod.class)) {
         initialize(vanilla);
      }
      EntityState.listen();
      IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
      Minecraft minecraft = Minecraft.m_91087_();

      // 1. construct the mod, 2. subscribe its @Mod.EventBusSubscriber classes on the bus each names
      ModScan scan = ModScan.scan();
      for (Class<?> mod : scan.mods) {
         try {
            mod.getDeclaredConstructor().newInstance();
         } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + mod.getName(), e.getCause() != null ? e.getCause() : e);
         }
      }
      for (Class<?> subscriber : scan.subscribers) {
         Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
         (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
      }

      // 3. registries, then the mod-bus setup events, then the IMC messages for Curios
      for (ForgeRegistry<?> registry : ForgeRegistry.registries()) {
         modBus.post(new RegisterEvent(registry));
      }
      modBus.post(new RegisterCapabilitiesEvent());
      Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
      modBus.post(new EntityAttributeCreationEvent(attributes));
      attributes.forEach(DefaultAttributes::put);
      modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
      modBus.post(new EntityRenderersEvent.RegisterRenderers());
      modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
      EntityRendererProvider.Context context = new EntityRendererProvider.Context();
      Map<String, PlayerRenderer> skins = new LinkedHashMap<>();
      skins.put("default", new PlayerRenderer(context, false));
      skins.put("slim", new PlayerRenderer(context, true));
      modBus.post(new EntityRenderersEvent.AddLayers(skins, minecraft.m_167973_()));
      modBus.post(new RegisterGuiOverlaysEvent(OVERLAYS));
      modBus.post(new ModelEvent.RegisterAdditional(ADDITIONAL_MODELS));
      modBus.post(new RegisterParticleProvidersEvent(PARTICLE_PROVIDERS));
      setup(modBus, new FMLCommonSetupEvent());
      setup(modBus, new FMLClientSetupEvent());
      CuriosApi.registerSlotTypes(InterModComms.getMessages("curios")
            .filter(m -> m.method().equals(SlotTypeMessage.REGISTER_TYPE))
            .map(m -> m.messageSupplier().get())
            .filter(SlotTypeMessage.class::isInstance)
            .map(SlotTypeMessage.class::cast)
            .toList());
      ClientStatics.collect(scan.clientClasses);

      // 4. the server, its commands, and one player; the client joins first so that what the
      // server sends at login (PlayerLoggedInEvent) finds the client's player
      server = new MinecraftServer();
      dispatcher = new CommandDispatcher<>();
      VanillaCommands.register(dispatcher);
      MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
      // As on a real server, the world has ticked before anyone joins (game time 1, not 0: the
      // mod reads a stored tick of 0 as "this tick").
      server.tickServer();
      playerId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
      ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(playerId, PLAYER_NAME));
      minecraft.login(player);
      server.m_6846_().login(player);
   }

   private static void initialize(Class<?> c) {
      try {
         Class.forName(c.getName(), true, c.getClassLoader());
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }

   private static void setup(IEventBus modBus, ParallelDispatchEvent event) {
      modBus.post(event);
      event.runEnqueuedWork();
   }

   // --- what tests and the console reach

   public static MinecraftServer server() {
      return start();
   }

   // The player the console acts as (after a respawn, the new one); null while he is logged out.
   public static ServerPlayer player() {
      return start().m_6846_().m_11259_(playerId);
   }

   // A player joins the server as a new player object (its capabilities attached), which takes
   // over what was saved of him at his last logout, then PlayerLoggedInEvent. What the server sends
   // him waits for the client: it plays the console's own player (Dev after his logout) at once,
   // another at his next `as` line.
   public static ServerPlayer login(String name) {
      start();
      UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
      ServerPlayer other = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
      server.m_6846_().login(other);
      if (id.equals(playerId)) {
         actAs(id);
      }
      return other;
   }

   // A player leaves: PlayerLoggedOutEvent and his data saved (PlayerList), what waited for his
   // client dropped, and a client that played him leaves the world.
   public static void logout(ServerPlayer player) {
      start();
      server.m_6846_().logout(player);
      SimpleChannel.dropWaiting(player.m_20148_());
      client().logout(player.m_20148_());
   }

   // A logged-in player by name (any case), or null.
   private static ServerPlayer named(String name) {
      for (ServerPlayer each : server.m_6846_().m_11314_()) {
         if (each.m_36316_().getName().equalsIgnoreCase(name)) {
            return each;
         }
      }
      return null;
   }

   // The console acts as this player and the client plays him; what the server sent him meanwhile reaches it.
   private static void actAs(UUID id) {
      playerId = id;
      ServerPlayer player = player();
      client().play(player);
      if (player != null) {
         SimpleChannel.deliverWaiting(id);
      }
   }

   public static Minecraft client() {
      start();
      return Minecraft.m_91087_();
   }

   public static CommandDispatcher<CommandSourceStack> dispatcher() {
      start();
      return dispatcher;
   }

   // One game tick: the client (its input goes out as packets), then the server, which like the
   // integrated server stands still while a screen that pauses the game is open.
   public static void tick() {
      Minecraft minecraft = client();
      minecraft.tick();
      if (!minecraft.m_91104_()) {
         server.tickServer();
      }
   }

   // What the state verb prints about the entity.
   public static CompoundTag state(Entity entity) {
      return EntityState.of(entity);
   }

   // What the server changed since the last tick (a held item, a curio) reaches the client before
   // it acts, as the server's packets would have brought it.
   private static void syncClient() {
      Minecraft minecraft = client();
      ServerPlayer player = player();
      if (minecraft.f_91074_ != null && player.f_19853_.m_46472_().equals(minecraft.f_91073_.m_46472_())) {
         minecraft.f_91074_.syncFrom(minecraft.f_91073_, player);
      }
   }

   // --- the console: one line, one input

   // Runs one console line; false (with a failure line printed) when it could not be done.
   public static boolean run(String line) {
      start();
      String text = line.strip();
      if (text.isEmpty()) {
         return true;
      }
      try {
         if (text.startsWith("/")) {
            return chat(text);
         }
         String[] words = text.split("\\s+");
         String rest = text.contains(" ") ? text.substring(text.indexOf(' ') + 1).strip() : "";
         if (player() == null && !List.of("login", "logout", "as", "tick").contains(words[0])) {
            return fail(PLAYER_NAME + " is logged out: login " + PLAYER_NAME + " brings him back");
         }
         return switch (words[0]) {
            case "say" -> !rest.isEmpty() ? chat(rest) : fail("say what?");
            case "hold" -> hold(words);
            case "equip" -> equip(words);
            case "give" -> give(words);
            case "sneak" -> toggle(words, on -> player().setShiftKeyDown(on));
            case "sprint" -> toggle(words, on -> player().m_6858_(on));
            case "key" -> key(words);
            case "walk" -> walk(words);
            case "look" -> look(words);
            case "use" -> use(words);
            case "attack" -> attack();
            case "spawn" -> spawn(words);
            case "biome" -> biome(words);
            case "craft" -> craft(words);
            case "tick" -> tick(words);
            case "screen" -> screen();
            case "click" -> click(rest);
            case "window" -> window(words);
            case "type" -> type(rest);
            case "state" -> state(words);
            case "login" -> login(words);
            case "logout" -> logout(words);
            case "as" -> as(words, rest);
            default -> fail("unknown verb: " + words[0]);
         };
      } catch (NumberFormatException e) {
         return fail("not a number: " + e.getMessage());
      } catch (RuntimeException e) {
         e.printStackTrace();
         return fail(line.strip() + ": " + e);
      }
   }

   private static boolean login(String[] words) {
      if (words.length != 2) {
         return fail("usage: login <name>");
      }
      if (named(words[1]) != null) {
         return fail(words[1] + " is already logged in");
      }
      ServerPlayer player = login(words[1]);
      Console.print("login", player.m_36316_().getName() + " is in " + player.f_19853_.m_46472_().m_135782_()
            + String.format(" at %.1f %.1f %.1f", player.m_20185_(), player.m_20186_(), player.m_20189_()));
      return true;
   }

   // Dev may log out too: until `login Dev` only login, logout, as and tick lines run.
   private static boolean logout(String[] words) {
      if (words.length > 2) {
         return fail("usage: logout [name]");
      }
      ServerPlayer player = words.length == 2 ? named(words[1]) : player();
      if (player == null) {
         return fail((words.length == 2 ? words[1] : PLAYER_NAME) + " is not logged in");
      }
      logout(player);
      Console.print("logout", player.m_36316_().getName() + " left the game");
      return true;
   }

   // One line as another logged-in player; then the console acts as the one before again.
   private static boolean as(String[] words, String rest) {
      if (words.length < 3) {
         return fail("usage: as <name> <line>");
      }
      ServerPlayer player = named(words[1]);
      if (player == null) {
         return fail(words[1] + " is not logged in");
      }
      UUID before = playerId;
      actAs(player.m_20148_());
      try {
         return run(rest.substring(words[1].length()));
      } finally {
         actAs(before);
      }
   }

   private static boolean fail(String message) {
      Console.print("failure", message);
      return false;
   }

   // Sent from the chat box: ClientChatEvent first (it may stop it), then a command runs as the
   // player, or the server shows the message in chat.
   private static boolean chat(String message) {
      if (MinecraftForge.EVENT_BUS.post(new ClientChatEvent(message))) {
         return true;
      }
      ServerPlayer player = player();
      if (message.startsWith("/")) {
         return Commands.performPrefixedCommand(dispatcher, new CommandSourceStack(player), message) > 0;
      }
      Component shown = Component.m_237113_("<" + player.m_36316_().getName() + "> " + message);
      for (ServerPlayer each : server.m_6846_().m_11314_()) {
         each.m_213846_(shown);
      }
      return true;
   }

   private static Item item(String id) {
      ResourceLocation key = ResourceLocation.m_135820_(id);
      return key != null && ForgeRegistries.ITEMS.containsKey(key) ? ForgeRegistries.ITEMS.getValue(key) : null;
   }

   private static boolean hold(String[] words) {
      if (words.length < 2 || words.length > 3 || words.length == 3 && !words[2].equals("offhand")) {
         return fail("usage: hold <item> [offhand]");
      }
      Item item = item(words[1]);
      if (item == null) {
         return fail("unknown item: " + words[1]);
      }
      player().m_21008_(words.length == 3 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, new ItemStack(item));
      return true;
   }

   private static boolean equip(String[] words) {
      if (words.length != 3) {
         return fail("usage: equip <slot> <item>");
      }
      Item item = item(words[2]);
      if (item == null) {
         return fail("unknown item: " + words[2]);
      }
      return CuriosApi.equip(player(), words[1], new ItemStack(item)) || fail("cannot equip " + words[2] + " in a free " + words[1] + " slot");
   }

   // Like /give: what does not fit in the inventory is dropped at the player's feet.
   private static boolean give(String[] words) {
      if (words.length < 2 || words.length > 3) {
         return fail("usage: give <item> [count]");
      }
      Item item = item(words[1]);
      if (item == null) {
         return fail("unknown item: " + words[1]);
      }
      ItemStack stack = new ItemStack(item, words.length == 3 ? Integer.parseInt(words[2]) : 1);
      ServerPlayer player = player();
      player.m_150109_().m_36054_(stack);
      if (!stack.m_41619_()) {
         player.m_36176_(stack, false);
      }
      return true;
   }

   private static boolean toggle(String[] words, Consumer<Boolean> set) {
      if (words.length != 2 || !words[1].equals("on") && !words[1].equals("off")) {
         return fail("usage: " + words[0] + " on|off");
      }
      set.accept(words[1].equals("on"));
      return true;
   }

   private static int ticks(String[] words, int index, int otherwise) {
      int ticks = words.length > index ? Integer.parseInt(words[index]) : otherwise;
      if (ticks < 0) {
         throw new NumberFormatException(words[index] + " (below 0)");
      }
      return ticks;
   }

   private static boolean key(String[] words) {
      if (words.length < 2 || words.length > 3) {
         return fail("usage: key <mapping> [ticks]");
      }
      KeyMapping mapping = KeyMapping.byName(words[1]);
      if (mapping == null) {
         return fail("unknown key mapping: " + words[1]);
      }
      int ticks = ticks(words, 2, 1);
      syncClient();
      mapping.setDown(true);
      for (int i = 0; i < ticks; i++) {
         tick();
      }
      mapping.setDown(false);
      return true;
   }

   // Forward input for that many ticks: the forward key held through the client player.
   private static boolean walk(String[] words) {
      if (words.length != 2) {
         return fail("usage: walk <ticks>");
      }
      return key(new String[] {"key", "key.forward", words[1]});
   }

   // Turns the player as the mouse would (pitch 90 looks straight down, yaw 0 faces south), the
   // server player and the client player in step.
   private static boolean look(String[] words) {
      if (words.length < 2 || words.length > 3) {
         return fail("usage: look <pitch> [yaw]");
      }
      ServerPlayer player = player();
      float pitch = Mth.m_14036_(Float.parseFloat(words[1]), -90.0F, 90.0F);
      float yaw = words.length == 3 ? Float.parseFloat(words[2]) : player.m_146908_();
      player.m_146926_(pitch);
      player.m_146922_(yaw);
      player.m_5616_(yaw);
      syncClient();
      return true;
   }

   // What the player looks at, as the game picks it: an entity within reach (3 blocks, 6 in
   // creative) before any block within 4.5 (5 in creative), else that block, else a miss. The
   // pick is made where the player is and looks now, not where he was at the last tick.
   private static HitResult pick(Player player) {
      double reach = player.m_7500_() ? 5.0D : 4.5D;
      double entityReach = player.m_7500_() ? 6.0D : 3.0D;
      HitResult block = player.m_19907_(reach, 1.0F, false);
      Vec3 eye = player.m_20299_(1.0F);
      Vec3 view = player.m_20252_(1.0F);
      double limitSqr = entityReach * entityReach;
      if (block.m_6662_() != HitResult.Type.MISS) {
         limitSqr = Math.min(limitSqr, block.m_82450_().m_82557_(eye));
      }
      Vec3 end = eye.m_82549_(view.m_82490_(entityReach));
      AABB search = player.m_20191_().m_82369_(view.m_82490_(entityReach)).m_82400_(1.0D);
      EntityHitResult entity = ProjectileUtil.m_37287_(player, eye, end, search, e -> !e.m_5833_() && e.m_6087_(), limitSqr);
      return entity != null ? entity : block;
   }

   // A right click as the game makes it, hand by hand: on the entity looked at (the server's
   // interaction decides), else on the block and then the item in the air, each done by the client
   // (whose answer decides) and then by the server, as its packet would; then held and released.
   private static boolean use(String[] words) {
      if (words.length > 2) {
         return fail("usage: use [ticks]");
      }
      int ticks = ticks(words, 1, 1);
      syncClient();
      ServerPlayer player = player();
      LocalPlayer local = client().f_91074_;
      HitResult hit = pick(player);
      for (InteractionHand hand : InteractionHand.values()) {
         if (hit instanceof EntityHitResult entityHit) {
            if (player.interactOn(entityHit.m_82443_(), hand).consumesAction()) {
               break;
            }
         } else if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK) {
            InteractionResult result = local.useItemOn(hand, blockHit);
            player.useItemOn(hand, blockHit);
            if (result.consumesAction() || result == InteractionResult.FAIL) {
               break;
            }
         }
         if (!local.m_21120_(hand).m_41619_()) {
            InteractionResult result = local.useItem(hand);
            player.useItem(hand);
            if (result.consumesAction()) {
               break;
            }
         }
      }
      for (int i = 0; i < ticks; i++) {
         tick();
      }
      player = player();
      if (player.m_6117_()) {
         player.releaseUsingItem();
      }
      return true;
   }

   private static boolean attack() {
      ServerPlayer player = player();
      if (!(pick(player) instanceof EntityHitResult hit)) {
         return fail("no entity in reach to attack");
      }
      player.m_5706_(hit.m_82443_());
      return true;
   }

   // Spawned as a spawn egg would (or, ending in "natural", as the natural spawner does), on the
   // block the given distance (default 2) ahead of the player.
   private static boolean spawn(String[] words) {
      boolean natural = words.length > 2 && words[words.length - 1].equals("natural");
      if (words.length < 2 || words.length > (natural ? 4 : 3)) {
         return fail("usage: spawn <entity> [distance] [natural]");
      }
      ResourceLocation key = ResourceLocation.m_135820_(words[1]);
      EntityType<?> type = key != null && ForgeRegistries.ENTITY_TYPES.containsKey(key) ? ForgeRegistries.ENTITY_TYPES.getValue(key) : null;
      if (type == null) {
         return fail("unknown entity type: " + words[1]);
      }
      double distance = words.length == (natural ? 4 : 3) ? Double.parseDouble(words[2]) : 2.0D;
      ServerPlayer player = player();
      double yaw = Math.toRadians(player.m_146908_());
      BlockPos pos = new BlockPos(player.m_20185_() - Math.sin(yaw) * distance, player.m_20186_(), player.m_20189_() + Math.cos(yaw) * distance);
      ServerLevel level = player.m_9236_();
      Entity entity = natural ? type.m_20592_(level, null, null, pos, MobSpawnType.NATURAL, true, false)
            : type.m_20592_(level, null, player, pos, MobSpawnType.SPAWN_EGG, true, false);
      if (entity == null || level.m_6815_(entity.m_19879_()) != entity) {
         return fail("the " + key + " did not join the level");
      }
      Console.print("spawned", entity.m_19879_() + " " + key);
      return true;
   }

   // The biome of every block column within the radius (default 8) around the player.
   private static boolean biome(String[] words) {
      if (words.length < 2 || words.length > 3) {
         return fail("usage: biome <id> [radius]");
      }
      ResourceLocation key = ResourceLocation.m_135820_(words[1]);
      Holder<Biome> biome = key != null ? Biome.byId(key) : null;
      if (biome == null) {
         return fail("unknown biome: " + words[1]);
      }
      int radius = ticks(words, 2, 8);
      ServerPlayer player = player();
      BlockPos at = player.m_20183_();
      for (int dx = -radius; dx <= radius; dx++) {
         for (int dz = -radius; dz <= radius; dz++) {
            if (dx * dx + dz * dz <= radius * radius) {
               player.f_19853_.setBiome(at.m_123341_() + dx, at.m_123343_() + dz, biome);
            }
         }
      }
      return true;
   }

   // As at a crafting table: one of each named item leaves the inventory for the 3x3 grid, row by
   // row; the first recipe of the data files that matches makes its result, and the result and what
   // the recipe leaves in the grid go into the inventory. With no match the items go back.
   private static boolean craft(String[] words) {
      if (words.length != 10) {
         return fail("usage: craft <9 item ids or air, row by row>");
      }
      ServerPlayer player = player();
      Inventory inventory = player.m_150109_();
      CraftingContainer grid = new CraftingContainer(3, 3);
      String missing = null;
      for (int i = 0; i < 9 && missing == null; i++) {
         Item item = item(words[i + 1]);
         if (item == null) {
            missing = "unknown item: " + words[i + 1];
         } else if (item != Items.f_41852_) {
            for (ItemStack stack : inventory.f_35974_) {
               if (grid.m_8020_(i).m_41619_() && stack.m_150930_(item)) {
                  grid.m_6836_(i, stack.m_41620_(1));
               }
            }
            missing = grid.m_8020_(i).m_41619_() ? "no " + words[i + 1] + " in the inventory" : null;
         }
      }
      CraftingRecipe recipe = null;
      for (CraftingRecipe each : recipes()) {
         if (recipe == null && missing == null && each.matches(grid, player.f_19853_)) {
            recipe = each;
         }
      }
      List<ItemStack> out = new ArrayList<>();
      if (recipe == null) {
         for (int i = 0; i < 9; i++) {
            out.add(grid.m_8020_(i));
         }
      } else {
         out.add(recipe.assemble(grid));
         Console.print("crafted", out.get(0).m_41613_() + " " + ForgeRegistries.ITEMS.getKey(out.get(0).m_41720_()) + " by " + recipe.m_6423_());
         out.addAll(recipe.getRemainingItems(grid));
      }
      for (ItemStack stack : out) {
         inventory.m_36054_(stack);
         if (!stack.m_41619_()) {
            player.m_36176_(stack, false);
         }
      }
      return recipe != null || fail(missing != null ? missing : "no recipe matches");
   }

   // The crafting recipes of data/<ns>/recipes/, each read by the serializer its "type" names.
   private static List<CraftingRecipe> recipes() {
      if (recipes == null) {
         recipes = new ArrayList<>();
         for (String file : MinecraftServer.findDataFiles("recipes")) {
            String ns = file.substring(0, file.indexOf('/'));
            ResourceLocation id = new ResourceLocation(ns, file.substring(ns.length() + "/recipes/".length(), file.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("data/" + file), StandardCharsets.UTF_8)) {
               JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
               RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
               if (serializer != null && serializer.m_6729_(id, json) instanceof CraftingRecipe crafting) {
                  recipes.add(crafting);
               }
            } catch (IOException e) {
               throw new UncheckedIOException(e);
            }
         }
      }
      return recipes;
   }

   private static boolean tick(String[] words) {
      if (words.length > 2) {
         return fail("usage: tick [n]");
      }
      int ticks = ticks(words, 1, 1);
      for (int i = 0; i < ticks; i++) {
         tick();
      }
      return true;
   }

   private static boolean screen() {
      Screen screen = client().f_91080_;
      if (screen == null) {
         Console.print("screen", "none");
         return true;
      }
      Console.print("screen", screen.getClass().getName());
      List<AbstractWidget> widgets = screen.children();
      for (int i = 0; i < widgets.size(); i++) {
         AbstractWidget widget = widgets.get(i);
         StringBuilder text = new StringBuilder("#" + i + " " + widget.getClass().getSimpleName() + " \"" + widget.getMessage().getString() + "\"");
         if (widget instanceof EditBox box) {
            text.append(" value=\"").append(box.m_94155_()).append('"');
         }
         if (widget.isFocused()) {
            text.append(" focused");
         }
         if (!widget.active || !widget.visible) {
            text.append(widget.visible ? " inactive" : " hidden");
         }
         Console.print("widget", text.toString());
      }
      return true;
   }

   // A left click in the middle of the widget with that label (or "#n", its place in the screen list).
   private static boolean click(String label) {
      Screen screen = client().f_91080_;
      if (screen == null) {
         return fail("no screen is open");
      }
      // "@x,y": the pointer moves to that point, a frame is drawn under it (screens that follow the
      // pointer, like the radial wheels, read it there) and the button is pressed there.
      if (label.matches("@-?\\d+,-?\\d+")) {
         int x = Integer.parseInt(label.substring(1, label.indexOf(',')));
         int y = Integer.parseInt(label.substring(label.indexOf(',') + 1));
         screen.m_6305_(new com.mojang.blaze3d.vertex.PoseStack(), x, y, 0.0F);
         screen.m_6375_(x, y, 0);
         return true;
      }
      AbstractWidget target = null;
      for (AbstractWidget widget : screen.children()) {
         if (widget.visible && widget.getMessage().getString().equals(label)) {
            target = widget;
            break;
         }
      }
      if (target == null && label.matches("#\\d+")) {
         int index = Integer.parseInt(label.substring(1));
         target = index < screen.children().size() ? screen.children().get(index) : null;
      }
      if (target == null) {
         return fail("no widget \"" + label + "\" on the screen");
      }
      return screen.m_6375_(target.f_93620_ + target.getWidth() / 2.0D, target.f_93621_ + target.getHeight() / 2.0D, 0)
            || fail("\"" + label + "\" did not take the click");
   }

   // The window is resized to that GUI size; the open screen is laid out anew for it.
   private static boolean window(String[] words) {
      if (words.length != 3) {
         return fail("usage: window <width> <height>");
      }
      client().resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
      return true;
   }

   private static boolean type(String text) {
      Screen screen = client().f_91080_;
      if (screen == null || !(screen.getFocused() instanceof EditBox box)) {
         return fail("no text box has the focus");
      }
      box.insertText(text);
      return true;
   }

   private static boolean state(String[] words) {
      if (words.length > 2) {
         return fail("usage: state [id]");
      }
      Entity entity = player();
      if (words.length == 2) {
         int id = Integer.parseInt(words[1]);
         entity = null;
         for (ServerLevel level : server.m_129785_()) {
            if (entity == null) {
               entity = level.m_6815_(id);
            }
         }
         if (entity == null) {
            return fail("no entity with id " + id);
         }
      }
      Console.print("state", EntityState.of(entity).toString());
      return true;
   }
}
