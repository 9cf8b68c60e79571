package com.example.vongolafamily;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import standin.Console;
import standin.Launcher;

/**
 * Drives the mod through the stand-in host's console, as a player would. Each test class runs in
 * its own JVM (see the surefire settings), so the game starts fresh once per class.
 */
public final class Game {

    private Game() {
    }

    /** Runs console lines and returns every line printed meanwhile ("[kind] text"). */
    public static List<String> run(String... lines) {
        Launcher.start();
        List<String> out = new ArrayList<>();
        Consumer<String> listener = out::add;
        Console.LISTENERS.add(listener);
        try {
            for (String line : lines) {
                Launcher.run(line);
            }
        } finally {
            Console.LISTENERS.remove(listener);
        }
        return out;
    }

    /** The printed lines joined, for contains checks. */
    public static String say(String... lines) {
        return String.join("\n", run(lines));
    }

    public static ServerPlayer player() {
        Launcher.start();
        return Launcher.player();
    }

    public static CompoundTag data() {
        return player().getPersistentData();
    }

    /** Empties every Curios slot of the player. */
    public static void unequipAll() {
        top.theillusivec4.curios.api.CuriosApi.getCuriosHelper().getCuriosHandler(player()).ifPresent(h -> h.getCurios().values()
                .forEach(s -> { for (int i = 0; i < s.getStacks().getSlots(); i++) s.getStacks().setStackInSlot(i, net.minecraft.world.item.ItemStack.f_41583_); }));
    }

    /** Spawns an entity the given distance in front of the player and returns it. */
    public static Entity spawn(String id, int distance) {
        String printed = run("spawn " + id + " " + distance).stream()
                .filter(l -> l.startsWith("[spawned]")).findFirst()
                .orElseThrow(() -> new AssertionError("not spawned: " + id));
        int entityId = Integer.parseInt(printed.split(" ")[1]);
        return player().f_19853_.m_6815_(entityId);
    }
}
