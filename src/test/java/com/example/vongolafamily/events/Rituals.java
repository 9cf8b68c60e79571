package com.example.vongolafamily.events;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.cutscene.InheritanceCutsceneManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** Set-up shared by the trial and combat tests. */
public final class Rituals {

    private Rituals() {
    }

    /**
     * Lets a running inheritance scene end, then empties hands and Curios slots, stops sneaking,
     * heals, and stands the player on the overworld ground at (x, 64, z), facing +Z.
     */
    public static ServerPlayer freshAt(double x, double z) {
        for (int i = 0; i < 240 && InheritanceCutsceneManager.isInCutscene(Game.player()); i++) {
            Game.run("tick");
        }
        ServerPlayer player = Game.player();
        Game.unequipAll();
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        new java.util.ArrayList<>(player.m_21220_()).forEach(effect -> player.m_21195_(effect.m_19544_()));
        Game.run("sneak off");
        player.m_21153_(player.m_21233_());
        player.m_8999_(player.f_8924_.m_129783_(), x, 64.0D, z, 0.0F, 0.0F);
        player.m_20256_(Vec3.f_82478_);
        Game.run("tick");
        return player;
    }

    /** Turns the player to look straight down. */
    public static void lookDown() {
        Game.run("look 90");
    }

    /** True while the player is in an inheritance scene in the inheritance chamber. */
    public static boolean inChamber() {
        ServerPlayer player = Game.player();
        return InheritanceCutsceneManager.isInCutscene(player)
                && player.f_19853_.m_46472_().m_135782_().toString().equals("vongolafamily:vongola_inheritance");
    }

    public static void block(BlockPos pos, Block block) {
        Game.player().f_19853_.m_7731_(pos, block.m_49966_(), 3);
    }
}
