/*
 * Grants bonus armor and toughness to players whose Inherited Thunder Set is active, and replaces
 * their bare-handed hits with fixed damage plus a knockback launch. At the end phase of each
 * server player tick, it either applies both attribute modifiers and moves head, leg and foot
 * items back into the inventory, or strips the modifiers once the set is off. Hurt events caused
 * by an active, ability-capable, empty-handed server player have their damage overwritten, and the
 * victim is flung away horizontally. Whether the set is on is read from the shared set logic; this
 * class stores no per-player state of its own.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedThunderSetCombatHandler {
    private InheritedThunderSetCombatHandler() {
    }

    /**
     * Fixed UUIDs let the modifiers be looked up and removed by identity from tick to tick. They
     * must stay constant, or copies added under an older UUID would never be removed.
     */
    private static final UUID THUNDER_ARMOR_UUID = UUID.fromString("75e8f761-16cb-4e52-81de-1dc1ab4a5501");
    private static final UUID THUNDER_TOUGHNESS_UUID = UUID.fromString("fd724df3-3f35-4c1d-a317-966283753eef");

    private static final AttributeModifier THUNDER_ARMOR = new AttributeModifier(
            THUNDER_ARMOR_UUID,
            "Inherited Thunder Set Armor",
            20.0D,
            AttributeModifier.Operation.ADDITION
    );

    private static final AttributeModifier THUNDER_TOUGHNESS = new AttributeModifier(
            THUNDER_TOUGHNESS_UUID,
            "Inherited Thunder Set Toughness",
            8.0D,
            AttributeModifier.Operation.ADDITION
    );

    /**
     * Bare-hand hits deal exactly this amount instead of their original damage; during a
     * thunderstorm the amount doubles to 20.
     */
    private static final float NORMAL_BAREHAND_DAMAGE = 10.0F;
    private static final float THUNDERSTORM_BAREHAND_DAMAGE = 20.0F;
    private static final double LAUNCH_HORIZONTAL = 1.35D;
    private static final double LAUNCH_VERTICAL = 0.55D;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Only the server copy of the player is changed; ticks for the client copy stop here.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (InheritedThunderSetLogic.isActive(player)) {
            applyNaturalDefense(player);
            // The chest slot is not cleared, so only the head, legs and feet are kept empty while
            // the set is active.
            forceUnequip(player, EquipmentSlot.HEAD);
            forceUnequip(player, EquipmentSlot.LEGS);
            forceUnequip(player, EquipmentSlot.FEET);
        } else {
            // This runs on every tick for every inactive player, so it relies on removal by UUID
            // being harmless when the modifier is absent.
            removeNaturalDefense(player);
        }
    }

    private static void applyNaturalDefense(ServerPlayer player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);

        // The UUID lookup limits the add to once per activation instead of once per tick.
        if (armor != null && armor.m_22111_(THUNDER_ARMOR_UUID) == null) {
            armor.m_22118_(THUNDER_ARMOR);
        }

        if (toughness != null && toughness.m_22111_(THUNDER_TOUGHNESS_UUID) == null) {
            toughness.m_22118_(THUNDER_TOUGHNESS);
        }
    }

    private static void removeNaturalDefense(ServerPlayer player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);

        if (armor != null) {
            armor.m_22120_(THUNDER_ARMOR_UUID);
        }

        if (toughness != null) {
            toughness.m_22120_(THUNDER_TOUGHNESS_UUID);
        }
    }

    private static void forceUnequip(ServerPlayer player, EquipmentSlot slot) {
        ItemStack equipped = player.m_6844_(slot);

        if (equipped.m_41619_()) {
            return;
        }

        // The slot is emptied only after a copy is taken, so the item lives on in the copy whether
        // it goes to the inventory or to the ground.
        ItemStack copy = equipped.m_41777_();
        player.m_8061_(slot, ItemStack.f_41583_);

        boolean added = player.m_150109_().m_36054_(copy);

        // Drop whatever did not fit into the inventory
        if (!added && !copy.m_41619_()) {
            player.m_36176_(copy, false);
        }

        player.f_36096_.m_38946_();
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();

        // Only damage whose source entity is a server player is altered.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        if (!InheritedThunderSetLogic.isActive(player)) {
            return;
        }

        if (!InheritedLightningAbilityHelper.canUse(player)) {
            return;
        }

        // Any item in the attacker's main hand ends the handling here, so only bare-handed hits
        // are boosted.
        if (!player.m_21205_().m_41619_()) {
            return;
        }

        boolean thunderstorm = player.f_19853_.m_46470_();
        float thunderDamage = thunderstorm ? THUNDERSTORM_BAREHAND_DAMAGE : NORMAL_BAREHAND_DAMAGE;

        // This overwrites the damage instead of adding to it: a punch worth 1 becomes 10, or 20
        // while it is thundering.
        event.setAmount(thunderDamage);

        launchTarget(player, target);
    }

    private static void launchTarget(ServerPlayer player, LivingEntity target) {
        // Example: a target 3 blocks east and 4 blocks south gives a horizontal vector of (3, 0,
        // 4). Normalized, that is (0.6, 0, 0.8), so the launch velocity becomes (0.81, 0.55,
        // 1.08).
        Vec3 direction = target.m_20182_().m_82546_(player.m_20182_());
        Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);

        // Fall back to the player's look direction when the target is directly above or below
        if (horizontal.m_82556_() < 0.0001D) {
            Vec3 look = player.m_20154_();
            horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        // Normalizing to unit length makes the horizontal push the same whatever the distance to
        // the target.
        horizontal = horizontal.m_82541_();

        // The velocity is set, not added, so any motion the target already had is discarded.
        target.m_20334_(
                horizontal.f_82479_ * LAUNCH_HORIZONTAL,
                LAUNCH_VERTICAL,
                horizontal.f_82481_ * LAUNCH_HORIZONTAL
        );

        target.f_19864_ = true;
    }
}
