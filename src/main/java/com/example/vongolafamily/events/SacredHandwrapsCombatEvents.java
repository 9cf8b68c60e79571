/*
 * Enforces a bare-handed combat trial for players wearing either handwraps curio. A wearer's
 * attack is cancelled whenever their hands are not bare. With only the sacred wraps, each player's
 * first ten punches on a target are counted in the target's persistent data and cancelled; later
 * punches deal fixed damage and stamp the target with the attacker's UUID and the game time. The
 * death handler reads that stamp to count hostile kills on the wraps' own tag, stopping at 30 and
 * then starting the sun inheritance. Every player tick also moves held weapons out of both hands.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.item.ModItems;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SacredHandwrapsCombatEvents {

    /**
     * Compound on the target, keyed by each attacker's UUID string, so every player keeps a
     * separate punch count on the same mob.
     */
    private static final String TARGET_HITS = "vongolafamily_sacred_sun_hits";
    /**
     * Together with LAST_PUNCH_TICK, written only by a damaging punch and read by onHostileKilled
     * to decide kill credit.
     */
    private static final String LAST_PUNCH_PLAYER = "vongolafamily_sacred_sun_last_punch_player";
    private static final String LAST_PUNCH_TICK = "vongolafamily_sacred_sun_last_punch_tick";
    private static final int HARMLESS_PUNCHES = 10;
    private static final float PUNCH_DAMAGE = 6.0F;

    private SacredHandwrapsCombatEvents() {
    }

    /**
     * Takes the stack from the found curio (the triple's right element), or the empty stack, so
     * callers test emptiness rather than null.
     */
    private static ItemStack equippedWraps(Player player) {
        return CuriosApi.getCuriosHelper()
            .findEquippedCurio(ModItems.SACRED_HANDWRAPS.get(), player)
            .map(ImmutableTriple::getRight)
            .orElse(ItemStack.f_41583_);
    }

    private static boolean hasTrueWraps(Player player) {
        return CuriosApi.getCuriosHelper().findEquippedCurio(ModItems.TRUE_HANDWRAPS.get(), player).isPresent();
    }

    private static boolean hasEitherWraps(Player player) {
        return !equippedWraps(player).m_41619_() || hasTrueWraps(player);
    }

    /**
     * The offhand may hold non-weapons such as food, but the main hand must be empty.
     */
    private static boolean bareHands(Player player) {
        return player.m_21205_().m_41619_() && !isWeapon(player.m_21206_());
    }

    private static String playerHitKey(UUID playerId) {
        return playerId.toString();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPunch(AttackEntityEvent event) {
        // Returns without cancelling for non-wearers, so only wearers are restricted.
        if (!(event.getEntity() instanceof ServerPlayer player) || !hasEitherWraps(player)) return;

        // While wearing wraps, attacks are only allowed with bare hands.
        if (!bareHands(player)) {
            event.setCanceled(true);
            return;
        }

        if (!(event.getTarget() instanceof LivingEntity target)) return;

        // True Handwraps skip the harmless-punch phase.
        if (hasTrueWraps(player)) return;

        CompoundTag targetData = target.getPersistentData();
        // getCompound hands back a fresh detached compound when the key is absent, which is why it
        // is written back under TARGET_HITS below.
        CompoundTag hits = targetData.m_128469_(TARGET_HITS);
        String key = playerHitKey(player.m_20148_());
        int oldHits = hits.m_128451_(key);
        // Once ten punches are recorded, the attack is left alone and onFistDamage takes over.
        if (oldHits >= HARMLESS_PUNCHES) return;

        // Stored counts go 1 to 10 across the first ten punches, each of which is still cancelled;
        // the eleventh punch gets past the check above.
        hits.m_128405_(key, oldHits + 1);
        targetData.m_128365_(TARGET_HITS, hits);
        target.f_19853_.m_7605_(target, (byte) 2);
        event.setCanceled(true);
    }

    /**
     * LOWEST priority lets the fixed damage override amounts set by earlier listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFistDamage(LivingHurtEvent event) {
        if (event.getEntity().f_19853_.f_46443_) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Requiring the player to be the direct source excludes projectiles and other indirect
        // hits.
        if (event.getSource().m_7640_() != player) return;
        if (!hasEitherWraps(player) || !bareHands(player)) return;

        // True Handwraps always deal the fixed punch damage.
        if (hasTrueWraps(player)) {
            event.setAmount(PUNCH_DAMAGE);
            return;
        }

        LivingEntity target = event.getEntity();
        // A missing compound or key reads as 0, so a fresh target counts as unpunched; nothing is
        // written here.
        int hits = target.getPersistentData().m_128469_(TARGET_HITS).m_128451_(playerHitKey(player.m_20148_()));
        // Also cancels damage that reaches this event by routes onPunch did not cancel.
        if (hits < HARMLESS_PUNCHES) {
            event.setCanceled(true);
            return;
        }

        // Remember who landed the last damaging punch and when, for kill credit.
        event.setAmount(PUNCH_DAMAGE);
        target.getPersistentData().m_128362_(LAST_PUNCH_PLAYER, player.m_20148_());
        target.getPersistentData().m_128356_(LAST_PUNCH_TICK, target.f_19853_.m_46467_());
    }

    @SubscribeEvent
    public static void onHostileKilled(LivingDeathEvent event) {
        if (event.getEntity().f_19853_.f_46443_) return;
        // Only mobs implementing Enemy count toward the trial.
        if (!(event.getEntity() instanceof Enemy)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)
            || event.getSource().m_7640_() != player || !bareHands(player)) return;

        ItemStack wraps = equippedWraps(player);
        // True Handwraps alone never earn progress, because the counter lives on the sacred wraps
        // stack.
        if (wraps.m_41619_()) return;

        CompoundTag victim = event.getEntity().getPersistentData();
        if (!victim.m_128403_(LAST_PUNCH_PLAYER) || !player.m_20148_().equals(victim.m_128342_(LAST_PUNCH_PLAYER))) return;
        // The kill must follow the stamped punch within 2 game ticks: a punch at tick 1000 credits
        // deaths at ticks 1000 to 1002, but not at 1003.
        if (event.getEntity().f_19853_.m_46467_() - victim.m_128454_(LAST_PUNCH_TICK) > 2L) return;

        // The counter is stored on the item's own tag, so progress travels with that stack.
        CompoundTag itemData = wraps.m_41784_();
        int current = itemData.m_128451_("SunHostilesConquered");
        // Returning at 30 means the 29-to-30 step happens only once, so the message and
        // inheritance fire once per stack.
        if (current >= 30) return;

        int updated = Math.min(30, current + 1);
        itemData.m_128405_("SunHostilesConquered", updated);
        if (updated == 30) {
            player.m_213846_(Component.m_237113_("The Sacred Handwraps resonate with the Sun Flame. Your trial is complete!"));
            InheritanceRitualEvents.beginSunInheritance(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !hasEitherWraps(player)) return;

        // Move weapons out of the hands into the main inventory; slot 40 is the offhand.
        int selected = player.m_150109_().f_35977_;
        if (isWeapon(player.m_21205_())) {
            moveToEmptyInventorySlot(player, selected, player.m_21205_());
        }
        if (isWeapon(player.m_21206_())) {
            moveToEmptyInventorySlot(player, 40, player.m_21206_());
        }
    }

    /**
     * TieredItem also covers tools such as pickaxes and shovels, so those count as weapons too.
     */
    private static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem
            || item instanceof BowItem || item instanceof CrossbowItem
            || item instanceof ProjectileWeaponItem || item instanceof TieredItem;
    }

    /**
     * Searches only slots 9 to 35, skipping the hotbar. It stores a copy in the first empty slot
     * and then clears the source. If every slot is full, the weapon stays in hand, and onPunch
     * keeps cancelling the wearer's attacks.
     */
    private static void moveToEmptyInventorySlot(ServerPlayer player, int source, ItemStack weapon) {
        for (int i = 9; i < 36; i++) {
            if (player.m_150109_().m_8020_(i).m_41619_()) {
                player.m_150109_().m_6836_(i, weapon.m_41777_());
                player.m_150109_().m_6836_(source, ItemStack.f_41583_);
                player.m_150109_().m_6596_();
                return;
            }
        }
    }
}
