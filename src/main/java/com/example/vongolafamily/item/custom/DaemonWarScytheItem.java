/*
 * Charges a ranged slash while use is held and fires it on release. The stack must be in the main
 * hand, the main-hand item must be DAEMON_WAR_SCYTHE, and the Inherited Mist Ring must be in a
 * curio slot; these checks run both when use starts and on release. A release after at least 25
 * held ticks spawns a ScytheSlashWaveEntity whose damage grows with the time since the player's
 * last slash, which is stored as a server tick value in the player's persistent data. Each slash
 * overwrites that stored time, so slashes in quick succession fall back to base damage.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.render.DaemonWarScytheBEWLR;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.mist.ScytheSlashWaveEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.sound.ModSounds;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

import top.theillusivec4.curios.api.CuriosApi;

public class DaemonWarScytheItem extends SwordItem implements IAnimatable {
    /**
     * The key under which the server tick of the player's last slash is stored as a long.
     */
    public static final String LAST_SLASH_TIME_TAG = "vongolafamily_daemon_scythe_last_slash";

    /**
     * 25 ticks is 1.25 seconds at 20 ticks per second.
     */
    private static final int MINIMUM_HOLD_TICKS = 25;
    /**
     * Base damage before the multiplier; a full 2.0 multiplier gives 20.
     */
    private static final float NORMAL_SCYTHE_DAMAGE = 10.0F;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public DaemonWarScytheItem(Item.Properties properties) {
        super(Tiers.NETHERITE, 6, -2.95F, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
        if (!isAuthorized(player)) return InteractionResultHolder.m_19098_(stack);

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
        // Requiring a ServerPlayer also keeps the slash on the server side.
        if (!(living instanceof ServerPlayer player)) return;
        // Checked again on release, so taking off the ring or switching items mid-hold cancels the
        // slash.
        if (!isAuthorized(player)) return;

        int held = m_8105_(stack) - timeLeft;
        // Example: a release at 71980 remaining gives held 20, which is under 25, so nothing fires
        // and the stored time is left unchanged.
        if (held < MINIMUM_HOLD_TICKS) return;

        // Read before the time is overwritten below; reversing the order would always give 1.0.
        float multiplier = getStoredMultiplier(player);
        float damage = NORMAL_SCYTHE_DAMAGE * multiplier;

        ScytheSlashWaveEntity wave = new ScytheSlashWaveEntity(ModEntities.SCYTHE_SLASH_WAVE.get(), level, player, damage);
        level.m_7967_(wave);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ModSounds.SCYTHE_SLASH_RELEASE.get(), SoundSource.PLAYERS, 1.5F, 1.0F);

        // Resets the charge clock that the next getStoredMultiplier call measures from.
        player.getPersistentData().m_128356_(LAST_SLASH_TIME_TAG, getServerTime(player));
        // The message uses the formatted multiplier, so an elapsed time of 3000 ticks shows as
        // "×1.4".
        player.m_5661_(Component.m_237113_("Daemon Slash ×" + formatMultiplier(multiplier)), true);
    }

    /**
     * Maps the ticks since the last slash to a multiplier that rises by 0.2 per 1200 ticks: under
     * 1200 gives 1.0, 3000 gives 1.4, and 6000 or more caps at 2.0. A player with no stored time
     * gets the full 2.0, and a stored time ahead of the current one is clamped to 0 elapsed,
     * giving 1.0.
     */
    public static float getStoredMultiplier(ServerPlayer player) {
        if (!player.getPersistentData().m_128441_(LAST_SLASH_TIME_TAG)) return 2.0F;

        long now = getServerTime(player);
        long last = player.getPersistentData().m_128454_(LAST_SLASH_TIME_TAG);
        long elapsed = Math.max(0L, now - last);

        if (elapsed < 1200L) return 1.0F;
        if (elapsed < 2400L) return 1.2F;
        if (elapsed < 3600L) return 1.4F;
        if (elapsed < 4800L) return 1.6F;
        if (elapsed < 6000L) return 1.8F;
        return 2.0F;
    }

    private static long getServerTime(ServerPlayer player) {
        // Writing and reading both use this same time source, so the elapsed difference is
        // measured on one clock.
        return player.m_20194_().m_129783_().m_46467_();
    }

    private static String formatMultiplier(float multiplier) {
        // One decimal place, which fits the 0.2 steps.
        return String.format("%.1f", multiplier);
    }

    private static boolean isAuthorized(Player player) {
        // Checks the main-hand item type, not the stack passed to the caller.
        if (!player.m_21205_().m_150930_(ModItems.DAEMON_WAR_SCYTHE.get())) return false;
        boolean hasInheritedMistRing = CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.INHERITED_MIST_RING.get()).isPresent();
        if (!hasInheritedMistRing) return false;
        return true;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    private <P extends IAnimatable> PlayState animationPredicate(AnimationEvent<P> event) {
        // Returns STOP, so the controller plays nothing.
        return PlayState.STOP;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "daemon_scythe_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The same shared renderer instance is returned on every call.
                return com.example.vongolafamily.client.render.DaemonWarScytheBEWLR.INSTANCE;
            }
        });
    }
}
