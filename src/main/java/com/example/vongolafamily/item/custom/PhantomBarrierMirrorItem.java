/*
 * Mirror item that keeps a Phantom Barrier up while it is held in the main hand. On the server,
 * the use handler checks the item cooldown, calls PhantomBarrierHandler.createBarrier, plays two
 * sounds and starts using the item. The very long use duration keeps the hold going. m_5551_,
 * which receives the remaining use time, calls PhantomBarrierHandler.removeBarrier, so the barrier
 * state itself lives in that handler and not here.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.ability.inherited.mist.PhantomBarrierHandler;
import com.example.vongolafamily.client.render.PhantomBarrierMirrorBEWLR;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class PhantomBarrierMirrorItem extends Item {
    /**
     * At 20 ticks per second this works out to 4800 ticks.
     */
    public static final int EMERGENCY_COOLDOWN_TICKS = 20 * 60 * 4; // 4 minutes

    public PhantomBarrierMirrorItem(Properties props) {
        super(props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Hands the shared PhantomBarrierMirrorBEWLR instance over as the item's custom renderer.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return PhantomBarrierMirrorBEWLR.INSTANCE;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Off-hand use is refused before any cooldown or barrier work, so the barrier only ever
        // comes from the main hand.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Mirror still on cooldown from a previous barrier
        if (player.m_36335_().m_41519_(this)) {
            // The message is sent only from the server branch, so the player sees it once, while
            // both sides return the same failing result.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("\u00a75Phantom Barrier is still recovering."), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Raise the barrier server-side
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            PhantomBarrierHandler.createBarrier(sp);

            // Start sounds
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12054_, SoundSource.PLAYERS,
                    1.0F, 1.15F);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS,
                    0.8F, 1.5F);
        }

        // Use starts on both sides, and the barrier raised above stays up until m_5551_ removes
        // it.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 72000 ticks is one hour at 20 ticks per second, long enough that the duration rarely
        // runs out during a single hold.
        return 20 * 60 * 60; // allow "infinite" hold
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Removal runs only on the server, matching creation in the use handler; the client just
        // calls the parent.
        if (!level.f_46443_ && entity instanceof ServerPlayer sp) {
            PhantomBarrierHandler.removeBarrier(sp, true);
        }
        super.m_5551_(stack, level, entity, timeLeft);
    }
}
