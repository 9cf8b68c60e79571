// Stand-in for the vanilla commands the console and tests use (/tp, /setblock, /weather, /advancement grant), op level 2.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class VanillaCommands {
   // One coordinate: a number, or "~" and an optional offset from the source's own coordinate.
   private record Coordinate(boolean relative, double value, boolean whole) {
      double resolve(double origin) {
         return relative ? origin + value : value;
      }
   }

   /**
    * Only plain numbers and "~" offsets are read. Vanilla also accepts "^" local coordinates, but
    * here a word such as "^2" fails the number pattern and is rejected as an invalid coordinate.
    */
   private static final ArgumentType<Coordinate> COORDINATE = reader -> {
      int start = reader.getCursor();
      boolean relative = reader.canRead() && reader.peek() == '~';
      if (relative) {
         reader.skip();
      }
      String number = word(reader);
      if (relative && number.isEmpty()) {
         return new Coordinate(true, 0.0D, false);
      }
      if (!number.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)")) {
         reader.setCursor(start);
         throw new CommandSyntaxException(number.isEmpty() ? "Expected a coordinate" : "Invalid coordinate '" + number + "'", reader);
      }
      return new Coordinate(relative, Double.parseDouble(number), !number.contains("."));
   };

   private static final ArgumentType<ResourceLocation> ID = reader -> {
      int start = reader.getCursor();
      String text = word(reader);
      ResourceLocation id = ResourceLocation.m_135820_(text);
      if (id == null || text.isEmpty()) {
         reader.setCursor(start);
         throw new CommandSyntaxException("Invalid ID '" + text + "'", reader);
      }
      return id;
   };

   private VanillaCommands() {
   }

   private static String word(StringReader reader) {
      int start = reader.getCursor();
      while (reader.canRead() && reader.peek() != ' ') {
         reader.skip();
      }
      return reader.getString().substring(start, reader.getCursor());
   }

   private static LiteralArgumentBuilder<CommandSourceStack> op(String name) {
      return Commands.m_82127_(name).requires(source -> source.m_6761_(2));
   }

   public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
      dispatcher.register(op("tp").then(Commands.m_82129_("x", COORDINATE).then(Commands.m_82129_("y", COORDINATE)
            .then(Commands.m_82129_("z", COORDINATE).executes(VanillaCommands::teleport)))));
      // Vanilla /setblock also accepts block states and NBT after the id, and an optional destroy,
      // keep or replace mode. Here the block is a bare id, and its default state is placed.
      dispatcher.register(op("setblock").then(Commands.m_82129_("x", COORDINATE).then(Commands.m_82129_("y", COORDINATE)
            .then(Commands.m_82129_("z", COORDINATE).then(Commands.m_82129_("block", ID).executes(VanillaCommands::setBlock))))));
      // Vanilla /weather takes an optional duration after each of these words. Here the literals
      // take no argument, so a duration is a syntax error.
      dispatcher.register(op("weather")
            .then(Commands.m_82127_("clear").executes(context -> weather(context, false, false)))
            .then(Commands.m_82127_("rain").executes(context -> weather(context, true, false)))
            .then(Commands.m_82127_("thunder").executes(context -> weather(context, true, true))));
      // Vanilla also grants with everything, from, through and until, and lets "only" name a
      // single criterion. Here "only" followed by an advancement id is the one form.
      dispatcher.register(op("advancement").then(Commands.m_82127_("grant").then(Commands.m_82129_("targets", EntityArgument.m_91466_())
            .then(Commands.m_82127_("only").then(Commands.m_82129_("advancement", ID).executes(VanillaCommands::grant))))));
   }

   private static double coordinate(CommandContext<CommandSourceStack> context, String name, double origin) {
      return context.getArgument(name, Coordinate.class).resolve(origin);
   }

   // The executing entity moves there; a whole absolute x or z stands for the middle of that block.
   private static int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      Entity entity = context.getSource().m_81375_();
      Coordinate x = context.getArgument("x", Coordinate.class);
      Coordinate z = context.getArgument("z", Coordinate.class);
      double toX = x.resolve(entity.m_20185_()) + (!x.relative() && x.whole() ? 0.5D : 0.0D);
      double toY = coordinate(context, "y", entity.m_20186_());
      double toZ = z.resolve(entity.m_20189_()) + (!z.relative() && z.whole() ? 0.5D : 0.0D);
      entity.m_6021_(toX, toY, toZ);
      entity.f_19789_ = 0.0F;
      context.getSource().m_81354_(Component.m_237113_(String.format("Teleported %s to %.6f, %.6f, %.6f",
            entity.m_7755_().getString(), toX, toY, toZ)), true);
      return 1;
   }

   private static int setBlock(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      CommandSourceStack source = context.getSource();
      Entity entity = source.m_81375_();
      BlockPos pos = new BlockPos(coordinate(context, "x", entity.m_20185_()), coordinate(context, "y", entity.m_20186_()),
            coordinate(context, "z", entity.m_20189_()));
      ResourceLocation id = context.getArgument("block", ResourceLocation.class);
      if (!ForgeRegistries.BLOCKS.containsKey(id)) {
         throw new CommandSyntaxException("Unknown block type '" + id + "'");
      }
      Block block = ForgeRegistries.BLOCKS.getValue(id);
      if (!entity.f_19853_.m_7731_(pos, block.m_49966_(), 3)) {
         throw new CommandSyntaxException("Could not set the block");
      }
      source.m_81354_(Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
      return 1;
   }

   // Every level shares the overworld's weather, as the game's other dimensions read it.
   private static int weather(CommandContext<CommandSourceStack> context, boolean rain, boolean thunder) throws CommandSyntaxException {
      for (ServerLevel level : context.getSource().m_81375_().f_8924_.m_129785_()) {
         level.setWeather(rain, thunder);
      }
      context.getSource().m_81354_(Component.m_237113_(thunder ? "Set the weather to rain & thunder" : rain ? "Set the weather to rain" : "Set the weather to clear"), true);
      return 1;
   }

   private static int grant(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      ServerPlayer player = EntityArgument.m_91474_(context, "targets");
      ResourceLocation id = context.getArgument("advancement", ResourceLocation.class);
      Advancement advancement = player.f_8924_.m_129889_().getOrAdd(id);
      if (!player.m_8960_().award(advancement)) {
         throw new CommandSyntaxException("Couldn't grant advancement [" + id + "] to " + player.m_36316_().getName() + " as they already have it");
      }
      context.getSource().m_81354_(Component.m_237113_("Granted the advancement [" + id + "] to " + player.m_36316_().getName()), true);
      return 1;
   }
}
