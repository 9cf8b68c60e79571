/*
 * Builds the vongola command tree that operators use to test the inheritance system. It can force
 * a flame's inheritance scene, read or write per-flame boolean flags in a player's persistent
 * data, add to a raid statistic, and send the sender into a trial arena. Other code must call
 * register with the dispatcher. Each executes lambda resolves either the sender or a target player
 * and hands off to a private helper. Flame names are lowercased, then mapped through
 * getInheritanceTag or matched in forceInheritanceScene, and formatted with formatFlameName for
 * messages.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.ability.inherited.cloud.CloudTrialArena;
import com.example.vongolafamily.events.InheritanceRitualEvents;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.Level;

public class InheritanceCommand {
    /**
     * Unlike the other two command classes, this is not an event subscriber, so the tree exists
     * only if a caller passes in the dispatcher. The root's source.m_6761_(2) requirement covers
     * every subcommand below it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("vongola")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("cloudtrial")
                        .executes(context -> {
                            // The trial test always applies to the sender; it has no target
                            // variant.
                            ServerPlayer player = context.getSource().m_81375_();
                            return enterCloudTrialTest(context.getSource(), player);
                        }))
                .then(Commands.m_82127_("forceinheritance")
                        .then(Commands.m_82129_("flame", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Suggestions only help tab completion;
                                    // StringArgumentType.word() accepts any single word.
                                    // forceInheritanceScene also handles sun, which can be typed
                                    // even though it is not suggested here.
                                    builder.suggest("sky");
                                    builder.suggest("lightning");
                                    builder.suggest("mist");
                                    builder.suggest("storm");
                                    builder.suggest("cloud");
                                    builder.suggest("rain");
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    String flame = StringArgumentType.getString(context, "flame");
                                    return forceInheritanceScene(context.getSource(), player, flame);
                                })
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            // The target form calls the same helper with the
                                            // single player the selector resolves to.
                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                            String flame = StringArgumentType.getString(context, "flame");
                                            return forceInheritanceScene(context.getSource(), target, flame);
                                        }))))
                .then(Commands.m_82127_("setInheritance")
                        .then(Commands.m_82129_("flame", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Add suggestions for the flame arguments
                                    builder.suggest("sky");
                                    builder.suggest("storm");
                                    builder.suggest("rain");
                                    builder.suggest("sun");
                                    builder.suggest("lightning");
                                    builder.suggest("cloud");
                                    builder.suggest("mist");
                                    return builder.buildFuture();
                                })
                                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                        .executes(context -> {
                                            // Without a target, the flag is written on the sender.
                                            // BoolArgumentType parses only true or false.
                                            ServerPlayer player = context.getSource().m_81375_();
                                            String flame = StringArgumentType.getString(context, "flame");
                                            boolean value = BoolArgumentType.getBool(context, "value");
                                            return setInheritance(context.getSource(), player, flame, value);
                                        })
                                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                .executes(context -> {
                                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                    String flame = StringArgumentType.getString(context, "flame");
                                                    boolean value = BoolArgumentType.getBool(context, "value");
                                                    return setInheritance(context.getSource(), target, flame, value);
                                                })))))
                .then(Commands.m_82127_("addraid")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(context -> {
                                    // Both addraid branches take the same steps: add to the
                                    // statistic, report the new total, and return the amount added
                                    // rather than the total.
                                    ServerPlayer player = context.getSource().m_81375_();
                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                    addRaids(player, amount);
                                    // An amount of 1 prints raid, and any other amount prints
                                    // raids. With 3 recorded, addraid 2 reports "Added 2 raids ...
                                    // Total raids won: 5".
                                    context.getSource().m_81354_(
                                            Component.m_237113_("Added " + amount + " raid" + (amount == 1 ? "" : "s") +
                                                    " to " + player.m_7755_().getString() +
                                                    ". Total raids won: " + getRaidsWon(player)),
                                            true
                                    );
                                    return amount;
                                })
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                            int amount = IntegerArgumentType.getInteger(context, "amount");
                                            addRaids(target, amount);
                                            context.getSource().m_81354_(
                                                    Component.m_237113_("Added " + amount + " raid" + (amount == 1 ? "" : "s") +
                                                            " to " + target.m_7755_().getString() +
                                                            ". Total raids won: " + getRaidsWon(target)),
                                                    true
                                            );
                                            return amount;
                                        }))))
                .then(Commands.m_82127_("inheritance")
                        .then(Commands.m_82129_("flame", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // This list offers all seven flame names that
                                    // getInheritanceTag accepts.
                                    builder.suggest("sky");
                                    builder.suggest("storm");
                                    builder.suggest("rain");
                                    builder.suggest("sun");
                                    builder.suggest("lightning");
                                    builder.suggest("cloud");
                                    builder.suggest("mist");
                                    return builder.buildFuture();
                                })
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82127_("get")
                                                .executes(context -> getInheritance(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "target"),
                                                        StringArgumentType.getString(context, "flame")
                                                ))))))
        );
    }

    /**
     * Returns 1 only when the stored flag is true, and 0 when it is false or the name is unknown.
     * Input is lowercased first, so Sky, SKY and sky all map to the same key.
     */
    private static int getInheritance(CommandSourceStack source, ServerPlayer target, String flameInput) {
        String flame = flameInput.toLowerCase(Locale.ROOT);
        String tag = getInheritanceTag(flame);
        if (tag == null) {
            source.m_81352_(Component.m_237113_("Unknown Flame type '" + flameInput + "'. Valid types: sky, storm, rain, sun, lightning, cloud, mist."));
            return 0;
        }

        // Reads the same key that setInheritance writes. After setInheritance mist true, this
        // prints TRUE and returns 1.
        boolean inherited = target.getPersistentData().m_128471_(tag);
        source.m_81354_(
                Component.m_237113_(target.m_7755_().getString() + "'s " + formatFlameName(flame) + " Inheritance: " + (inherited ? "TRUE" : "FALSE")),
                false
        );
        return inherited ? 1 : 0;
    }

    /**
     * Calls the InheritanceRitualEvents entry point for the flame; sky uses completeCharge rather
     * than a begin method. Only rain and sun can fail: when their call returns false, this returns
     * 0 without sending a message of its own. The other five always count as success.
     */
    private static int forceInheritanceScene(CommandSourceStack source, ServerPlayer target, String flameInput) {
        String flame = flameInput.toLowerCase(Locale.ROOT);

        switch (flame) {
            case "sky":
                InheritanceRitualEvents.completeCharge(target);
                break;
            case "cloud":
                InheritanceRitualEvents.beginCloudInheritance(target);
                break;
            case "lightning":
                InheritanceRitualEvents.beginLightningInheritance(target);
                break;
            case "mist":
                InheritanceRitualEvents.beginMistInheritance(target);
                break;
            case "storm":
                InheritanceRitualEvents.beginStormInheritance(target);
                break;
            case "rain":
                if (!InheritanceRitualEvents.beginRainInheritance(target)) {
                    return 0;
                }
                break;
            case "sun":
                if (!InheritanceRitualEvents.beginSunInheritance(target)) {
                    return 0;
                }
                break;
            // Any other word ends up here. For example, moon prints "Inheritance scene for Moon
            // ..." and returns 0.
            default:
                source.m_81352_(Component.m_237113_(
                        "Inheritance scene for " + formatFlameName(flame) + " has not been implemented yet. Available scenes: sky, lightning, mist, storm, cloud, rain, sun."
                ));
                return 0;
        }

        // Success is reported only after the ritual call has returned, so a refused rain or sun
        // start never prints Forced.
        source.m_81354_(Component.m_237113_(
                "Forced " + formatFlameName(flame) + " inheritance scene for " + target.m_7755_().getString() + "."
        ), true);
        return 1;
    }

    /**
     * Writes the flag straight to the target's persistent data without running any ritual code. An
     * unknown name leaves the data untouched and returns 0.
     */
    private static int setInheritance(CommandSourceStack source, ServerPlayer target, String flameInput, boolean value) {
        String flame = flameInput.toLowerCase(Locale.ROOT);
        String tag = getInheritanceTag(flame);
        if (tag == null) {
            source.m_81352_(Component.m_237113_("Unknown Flame type '" + flameInput + "'. Valid types: sky, storm, rain, sun, lightning, cloud, mist."));
            return 0;
        }

        target.getPersistentData().m_128379_(tag, value);
        source.m_81354_(Component.m_237113_(
                "Set " + formatFlameName(flame) + " inheritance for " + target.m_7755_().getString() + " to " + value + "."
        ), true);
        return 1;
    }

    /**
     * Maps a lowercased flame name to its persistent-data key. Sky's key has no flame part, while
     * the other six follow vongolafamily_<flame>_inherited. Anything else, including mixed case
     * such as Sky, returns null, which every caller checks before use.
     */
    private static String getInheritanceTag(String flame) {
        return switch (flame) {
            case "sky" -> "vongolafamily_inherited";
            case "storm" -> "vongolafamily_storm_inherited";
            case "rain" -> "vongolafamily_rain_inherited";
            case "sun" -> "vongolafamily_sun_inherited";
            case "lightning" -> "vongolafamily_lightning_inherited";
            case "cloud" -> "vongolafamily_cloud_inherited";
            case "mist" -> "vongolafamily_mist_inherited";
            default -> null;
        };
    }

    /**
     * Capitalises only the first character for messages, so lightning becomes Lightning. The empty
     * check keeps charAt(0) from throwing.
     */
    private static String formatFlameName(String flame) {
        if (flame.isEmpty()) {
            return flame;
        }
        return Character.toUpperCase(flame.charAt(0)) + flame.substring(1);
    }

    /**
     * Adds amount to the player's Stats.f_12950_ statistic through m_36222_.
     */
    private static void addRaids(ServerPlayer player, int amount) {
        player.m_36222_(Stats.f_12950_, amount);
    }

    /**
     * Reads the counter for the entry Stats.f_12988_.m_12902_(Stats.f_12950_). It is built from
     * the same Stats.f_12950_ key that addRaids updates, so the reported total includes the amount
     * just added.
     */
    private static int getRaidsWon(ServerPlayer player) {
        return player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12950_));
    }

    /**
     * The dimension lookup comes first, then the arena build, and the player is moved only after
     * both succeed. Any failure leaves the player where they were and returns 0.
     */
    private static int enterCloudTrialTest(CommandSourceStack source, ServerPlayer player) {
        // Builds the key for the level vongolafamily:vongola_inheritance. The server lookup below
        // returns null when no level exists under it, and that case is reported as not found.
        ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(
                Registry.f_122819_,
                ResourceLocation.m_214293_("vongolafamily", "vongola_inheritance")
        );
        ServerLevel trialLevel = player.f_8924_.m_129880_(dimensionKey);
        if (trialLevel == null) {
            source.m_81352_(Component.m_237113_("Cloud Trial failed: inheritance dimension not found."));
            return 0;
        }

        if (!CloudTrialArena.build(trialLevel)) {
            source.m_81352_(Component.m_237113_("Cloud Trial failed: void_of_solitude structure could not be loaded or placed."));
            return 0;
        }

        // Sends the player into trialLevel at the centre of the CENTER block (+0.5 on X and Z) and
        // a fixed height of 105, keeping the two rotation values read from the player. For
        // example, CENTER x = 10, z = -4 gives 10.5, 105.0, -3.5.
        player.m_8999_(
                trialLevel,
                CloudTrialArena.CENTER.m_123341_() + 0.5,
                105.0,
                CloudTrialArena.CENTER.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );
        source.m_81354_(Component.m_237113_("Entered Alaude's Void of Solitude (test mode)."), false);
        return 1;
    }
}
