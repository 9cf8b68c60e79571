/*
 * Reads, clamps, stores and spends the per-player Inherited Sun Cell balance kept in persistent
 * data. equipped and directSunlight are the gates that the event classes and spend consult. set is
 * the write path that also syncs, and spend reaches it only after its checks pass.
 */
package com.example.vongolafamily.ability.inherited.sun;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncInheritedSunCellsS2CPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

/** Server-side helpers for the Inherited Sun Cells resource. */
public final class InheritedSunCells {
    public static final float MAX = 100.0F;
    private static final String KEY = "VongolaInheritedSunCells";
    private static final String INITIALIZED = "VongolaInheritedSunCellsInitialized";

    private InheritedSunCells() {}

    /**
     * Needs a flame capability of type "Sun", compared ignoring case, plus both the true handwraps
     * and the inherited sun ring equipped as curios. A player without the capability counts as not
     * equipped.
     */
    public static boolean equipped(Player player) {
        boolean sunFlame = player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Sun".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
        return sunFlame
                && CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.TRUE_HANDWRAPS.get(), player).isPresent()
                && CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.INHERITED_SUN_RING.get(), player).isPresent();
    }

    /**
     * Combines one level-wide check with a negated check at the player's block position and a
     * check at the block above it.
     */
    public static boolean directSunlight(Player player) {
        Level level = player.f_19853_;
        return level.m_46461_() && !level.m_46758_(player.m_20183_())
                && level.m_45527_(player.m_20183_().m_7494_());
    }

    /**
     * Ignores any stored value until the flag is set, then clamps into 0..MAX, so a stored 130
     * reads as 100.
     */
    public static float get(Player player) {
        CompoundTag tag = player.getPersistentData();
        return tag.m_128471_(INITIALIZED)
                ? Math.max(0, Math.min(MAX, tag.m_128457_(KEY)))
                : 0.0F;
    }

    public static void set(ServerPlayer player, float value) {
        float clamped = Math.max(0, Math.min(MAX, value));
        player.getPersistentData().m_128379_(INITIALIZED, true);
        player.getPersistentData().m_128350_(KEY, clamped);
        sync(player);
    }

    /**
     * Example: a balance of 9.6 with a cost of 10 gives available 10, so the spend succeeds and
     * the balance becomes 0. A cost of 2.5 against 2.4 fails because a fractional cost uses the
     * exact balance. A zero cost passes and still syncs.
     */
    public static boolean spend(ServerPlayer player, float amount) {
        if (!equipped(player) || !Float.isFinite(amount) || amount < 0) return false;
        float balance = get(player);
        // Whole-cell costs are checked against the rounded balance.
        boolean wholeCellCost = amount == Math.floor(amount);
        float available = wholeCellCost ? Math.round(balance) : balance;
        if (available < amount) return false;
        set(player, Math.max(0, balance - amount));
        return true;
    }

    public static void sync(ServerPlayer player) {
        // The sunlight flag is sent as false whenever the player is not equipped.
        ModMessages.sendToPlayer(new SyncInheritedSunCellsS2CPacket(get(player), equipped(player),
                equipped(player) && directSunlight(player)), player);
    }
}
