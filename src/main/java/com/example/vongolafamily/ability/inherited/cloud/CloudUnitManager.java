/*
 * Keeps a player's Cloud unit count in persistent data, clamped to 0..100 on every read and write.
 * Each write re-applies attribute bonuses and sends the count to the client. While the inherited
 * flag is set and the ring is worn as a curio, attack damage, movement speed and max health each
 * get a MULTIPLY_BASE bonus of 1% per unit, refreshed every 10 ticks. At death, a lowest-priority
 * handler records whether the ring was worn; the clone handler then copies the units and adds 20
 * on a death clone when that record is set.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncCloudUnitsS2CPacket;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Persistent Cloud unit storage, ring attribute bonuses and death inheritance.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class CloudUnitManager {

    public static final int MAX_UNITS = 100;

    private static final String UNITS_KEY = "vongolafamily_cloud_units";
    private static final String INHERITANCE_KEY = "vongolafamily_cloud_inherited";

    private CloudUnitManager() {
    }

    /**
     * Clamps the stored value, so an NBT value of 150 reads as 100 and -5 reads as 0; a missing
     * key reads as 0.
     */
    public static int getUnits(ServerPlayer player) {
        return Math.max(0, Math.min(MAX_UNITS,
                player.getPersistentData().m_128451_(UNITS_KEY)));
    }

    /**
     * Stores the clamped value, then refreshes bonuses and syncs the client; for example,
     * setUnits(p, 130) stores 100.
     */
    public static void setUnits(ServerPlayer player, int units) {
        player.getPersistentData().m_128405_(UNITS_KEY, Math.max(0, Math.min(MAX_UNITS, units)));
        updateBonuses(player);
        sync(player);
    }

    /**
     * Zero or negative amounts are ignored; the sum is clamped when written.
     */
    public static void addUnits(ServerPlayer player, int amount) {
        if (amount > 0) {
            setUnits(player, getUnits(player) + amount);
        }
    }

    /**
     * All or nothing: a negative amount or too few units returns false and changes nothing. An
     * amount of 0 succeeds and still writes and syncs.
     */
    public static boolean spendUnits(ServerPlayer player, int amount) {
        if (amount < 0 || getUnits(player) < amount) {
            return false;
        }
        setUnits(player, getUnits(player) - amount);
        return true;
    }

    /**
     * Needs both the persistent inheritance flag and the ring in a curio slot.
     */
    public static boolean hasInheritedRingEquipped(ServerPlayer player) {
        if (!player.getPersistentData().m_128471_(INHERITANCE_KEY)) return false;
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.INHERITED_CLOUD_RING.get())
                .isPresent();
    }

    /**
     * Fixed UUIDs let each modifier be found and replaced instead of stacking a new one on every
     * update.
     */
    private static final UUID DAMAGE_ID = UUID.fromString("a33b2a10-ff80-4c80-bb51-5b24d8190001");
    private static final UUID SPEED_ID = UUID.fromString("a33b2a10-ff80-4c80-bb51-5b24d8190002");
    private static final UUID HEALTH_ID = UUID.fromString("a33b2a10-ff80-4c80-bb51-5b24d8190003");
    /**
     * Written when the player dies and read when the new player entity is cloned.
     */
    private static final String DEATH_ELIGIBLE_KEY = "vongolafamily_cloud_death_eligible";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Refreshing every 10 ticks picks up the ring being equipped or removed without any equip
        // event.
        if (player.f_19797_ % 10 == 0) {
            updateBonuses(player);
        }
    }

    public static void updateBonuses(ServerPlayer player) {
        // Example: 50 units give 0.5, so each attribute gains half its base value; without the
        // ring the bonus is 0.
        double bonus = hasInheritedRingEquipped(player) ? getUnits(player) * 0.01 : 0.0;
        applyModifier(player, Attributes.f_22281_, DAMAGE_ID, "Inherited Cloud Damage", bonus);
        applyModifier(player, Attributes.f_22279_, SPEED_ID, "Inherited Cloud Speed", bonus);
        applyModifier(player, Attributes.f_22276_, HEALTH_ID, "Inherited Cloud Health", bonus);
        // Once the max-health bonus shrinks, current health is cut down to the new maximum.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    private static void applyModifier(ServerPlayer player, Attribute attr,
                                      UUID id, String name, double bonus) {
        AttributeInstance instance = player.m_21051_(attr);
        if (instance == null) return;
        AttributeModifier current = instance.m_22111_(id);
        // An unchanged value is left alone. Otherwise the old modifier is removed and a new one is
        // added only for a positive bonus, so a bonus of 0 leaves no modifier.
        if (current != null && Double.compare(current.m_22218_(), bonus) == 0) return;
        if (current != null) instance.m_22120_(id);
        if (bonus > 0) instance.m_22118_(new AttributeModifier(id, name, bonus,
                AttributeModifier.Operation.MULTIPLY_BASE));
    }

    /**
     * LOWEST priority so it records the ring state after other death handlers have run, ready for
     * the clone that follows.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        player.getPersistentData().m_128379_(DEATH_ELIGIBLE_KEY, hasInheritedRingEquipped(player));
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Both death and non-death clones carry units over here.
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        int oldUnits = Math.max(0, Math.min(MAX_UNITS, oldData.m_128451_(UNITS_KEY)));
        // Example: 90 units plus the 20 death bonus is capped at 100.
        int bonus = event.isWasDeath() && oldData.m_128471_(DEATH_ELIGIBLE_KEY) ? 20 : 0;
        newData.m_128405_(UNITS_KEY, Math.min(MAX_UNITS, oldUnits + bonus));
        // Preserve fractional charge across every Clone.
        newData.m_128350_("vongolafamily_cloud_partial_damage",
                oldData.m_128457_("vongolafamily_cloud_partial_damage"));
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The clone handler writes units without syncing, so the new entity's client gets the
            // count here.
            sync(player);
        }
    }

    private static void sync(ServerPlayer player) {
        ModMessages.sendToPlayer(new SyncCloudUnitsS2CPacket(getUnits(player)), player);
    }
}
