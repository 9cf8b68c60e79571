/*
 * Netherite-tier sword that casts Domain of the Underworld after a held charge. The use handler
 * runs the server-side gate (ServerPlayer, authorization, cooldown end), clears the one-shot fired
 * flag and starts using the item. m_5929_, called with the remaining use time, fires once the hold
 * has lasted DOMAIN_CHARGE_TICKS. activateDomain then triggers the ability, writes the new
 * cooldown end and stops the charge. Both the fired flag and the cooldown end live in the player's
 * persistent data, so they follow the player rather than a particular trident stack.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.ability.mist.DomainOfTheUnderworldAbility;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

public class RokudoTridentItem extends SwordItem {
    /**
     * Measured as elapsed use ticks: with the 72000-tick duration, the domain fires once the
     * remaining time drops to 71975.
     */
    private static final int DOMAIN_CHARGE_TICKS = 25; // 1.25 seconds

    /**
     * 2400 ticks, added to the level game time so the stored value is an absolute end tick.
     */
    private static final long DOMAIN_COOLDOWN_TICKS = 2L * 20L * 60L; // 2 minutes

    // One-use flag stored on the player, reset when a cast starts
    private static final String DOMAIN_FIRED_TAG = "VongolaMistDomainFired";
    // Cooldown end tick stored on player's persistent data
    public static final String DOMAIN_COOLDOWN_END_TAG = "vongolafamily_mist_domain_cooldown_end";


    public RokudoTridentItem(Properties props) {
        super(Tiers.NETHERITE, 5, -2.6F, props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // A non-ServerPlayer, the wrong held item, a missing ring or a missing Mist flame all
            // fail here before any charge starts.
            if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19100_(stack);
            if (!isAuthorized(sp)) return InteractionResultHolder.m_19100_(stack);

            long now = level.m_46467_();
            // The stored end is compared with the level's game time, so the cooldown runs on the
            // level clock whether or not the trident is being used.
            long cooldownEnd = sp.getPersistentData().m_128454_(DOMAIN_COOLDOWN_END_TAG);

            // Check if still on cooldown
            if (now < cooldownEnd) {
                long remaining = cooldownEnd - now;
                // Adding 19 before dividing rounds up: 2401 ticks left gives (2401 + 19) / 20 =
                // 121 seconds, shown as 2m 1s.
                long remainingSeconds = (remaining + 19) / 20; // Round up to nearest second
                long minutes = remainingSeconds / 60;
                long seconds = remainingSeconds % 60;

                sp.m_5661_(
                        Component.m_237113_("Domain of the Underworld is on cooldown! "
                                + minutes + "m " + seconds + "s remaining."),
                        true); // true = action bar

                return InteractionResultHolder.m_19100_(stack);
            }

            // Reset the one-use flag when cast starts
            sp.getPersistentData().m_128379_(DOMAIN_FIRED_TAG, false);
        }

        // The client reaches this line without any checks, since they all rely on the
        // ServerPlayer's data and capability.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 20 * 60 * 60; // effectively “hold forever”
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        super.m_5929_(level, entity, stack, remainingUseDuration);
        // Charging logic runs only on the server, where the persistent data and the capability
        // checks live.
        if (level.f_46443_) return;

        if (!(entity instanceof ServerPlayer player)) return;

        // Elapsed ticks are the duration minus what remains; for example, 72000 - 71990 = 10,
        // which is still below the 25-tick charge.
        int used = m_8105_(stack) - remainingUseDuration;
        if (used < DOMAIN_CHARGE_TICKS) return;

        // Hard one-shot: once fired, not again until the next cast starts
        if (player.getPersistentData().m_128471_(DOMAIN_FIRED_TAG)) return;

        // Authorization is checked again on each tick past the charge, so switching away from the
        // trident or losing the ring mid-hold prevents firing.
        if (!isAuthorized(player)) return;

        // Mark used immediately so it can't re-trigger
        player.getPersistentData().m_128379_(DOMAIN_FIRED_TAG, true);

        activateDomain(player);
    }

    private void activateDomain(ServerPlayer player) {
        DomainOfTheUnderworldAbility.activate(player);

        // The cooldown counts from the activation tick, not from when the hold began.
        long now = player.f_19853_.m_46467_();
        long cooldownEnd = now + DOMAIN_COOLDOWN_TICKS;
        player.getPersistentData().m_128356_(DOMAIN_COOLDOWN_END_TAG, cooldownEnd);

        // Stop charging
        player.m_5810_();
    }

    /**
     * Requires, in this order, the trident as the stack returned by m_21205_, the inherited Mist
     * ring in any Curios slot, and a flame type equal to Mist ignoring case; it stops at the first
     * failure.
     */
    private static boolean isAuthorized(ServerPlayer player) {
        // Must be holding the trident
        if (!player.m_21205_().m_150930_(ModItems.ROKUDO_TRIDENT.get())) return false;

        // Must have ring equipped
        boolean hasRing = CuriosApi.getCuriosHelper().findFirstCurio(player,
                stack -> stack.m_41720_() == ModItems.INHERITED_MIST_RING.get()).isPresent();
        if (!hasRing) return false;

        // Must have the Mist flame
        final boolean[] mistOk = { false };
        player.getCapability(com.example.vongolafamily.capability.FlameCapability.FLAME_CAPABILITY)
                .ifPresent(flame -> {
                    String t = flame.getFlameType();
                    mistOk[0] = (t != null && t.equalsIgnoreCase("Mist"));
                });

        return mistOk[0];
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return com.example.vongolafamily.client.render.RokudoTridentBEWLR.INSTANCE;
            }
        });
    }
}
