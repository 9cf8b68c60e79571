/*
 * Throwable card weapon used from the main hand only. Each server-side use spawns a
 * CartaIllusoriaEntity aimed from the player's rotation, plays two sounds, awards a stat and
 * counts the throw in the player's persistent data. Throws 1 to 14 get a 10-tick cooldown; the
 * 15th resets the counter and applies a 300-tick cooldown with an action-bar notice. m_5812_
 * returns false for every stack, and client rendering goes through CartaIllusoriaBEWLR.INSTANCE.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.render.CartaIllusoriaBEWLR;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.mist.CartaIllusoriaEntity;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class CartaIllusoriaItem extends Item {
    public static final int THROW_COOLDOWN_TICKS = 10;
    public static final float CARD_SPEED = 1.8f;
    public static final float CARD_INACCURACY = 0.25f;
    /**
     * The throw tally is kept per player rather than per stack, so switching to another card stack
     * continues the same count.
     */
    public static final int MAX_CARDS_BEFORE_COOLDOWN = 15;
    public static final int FULL_COOLDOWN_TICKS = 300;
    /**
     * Player persistent-data key holding throws since the last long cooldown.
     */
    private static final String CARDS_THROWN_TAG = "vongolafamily_carta_cards_thrown";

    public CartaIllusoriaItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Off-hand use passes without throwing.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Any active cooldown, short or long, refuses the use on both sides.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_) {
            CartaIllusoriaEntity card = new CartaIllusoriaEntity(ModEntities.CARTA_ILLUSORIA.get(), level, player);
            // Fired with the player's current pitch and yaw, a zero extra angle, speed 1.8 and
            // spread 0.25.
            card.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, CARD_SPEED, CARD_INACCURACY);
            level.m_7967_(card);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11687_, SoundSource.PLAYERS, 0.55f, 1.75f);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 0.35f, 1.9f);
            player.m_36246_(Stats.f_12982_.m_12902_(this));

            // Example: a stored 14 becomes 15, which meets the limit, so the counter returns to 0
            // and the 300-tick cooldown starts. A stored 3 becomes 4 and is saved with the 10-tick
            // cooldown.
            int cardsThrown = player.getPersistentData().m_128451_(CARDS_THROWN_TAG) + 1;
            if (cardsThrown >= MAX_CARDS_BEFORE_COOLDOWN) {
                player.getPersistentData().m_128405_(CARDS_THROWN_TAG, 0);
                player.m_36335_().m_41524_(this, FULL_COOLDOWN_TICKS);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8f, 0.7f);
                // The recharge notice goes to the action bar and is sent only when the thrower is
                // a ServerPlayer.
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_5661_(Component.m_237113_("Carta Illusoria is recharging..."), true);
                }
            } else {
                player.getPersistentData().m_128405_(CARDS_THROWN_TAG, cardsThrown);
                player.m_36335_().m_41524_(this, THROW_COOLDOWN_TICKS);
            }
        }
        // The level's client-side flag is passed as the second argument, so the kind of result
        // differs between client and server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The anonymous extension hands the shared CartaIllusoriaBEWLR instance to the client as
        // this item's custom renderer.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return CartaIllusoriaBEWLR.INSTANCE;
            }
        });
    }
}
