/*
 * Runs a five-hit combo for bare-handed, grounded, inherited Sky users in Hyper mode who wear the
 * VR gloves. Each qualifying hit within COMBO_WINDOW_TICKS of the last one moves the combo on by
 * one and replaces the hit's damage. By step, damage is 10, 10, 12, 12 and 20, with flame
 * particles on every step. Step 3 adds a small knockback, step 4 a sound, and step 5 a large
 * knockback with a sound, after which the combo resets. The tick handler clears a combo whose
 * window has lapsed or whose conditions no longer hold. Both handlers share the COMBO_HIT and
 * LAST_HIT_TIME keys in persistent data, and a last-hit value of 0 means no combo is running.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class MartialMasteryEvents {

    /**
     * The step reached by the last stored hit, 1 to 4; 0 means no combo.
     */
    private static final String COMBO_HIT =
            "vongolafamily_martial_mastery_combo";

    private static final String LAST_HIT_TIME =
            "vongolafamily_martial_mastery_last_hit";

    /**
     * A follow-up must land within 15 ticks; exactly 15 still counts.
     */
    private static final int COMBO_WINDOW_TICKS = 15;

    private MartialMasteryEvents() {
    }

    @SubscribeEvent
    public static void onMartialMasteryHit(
            LivingHurtEvent event
    ) {

        // Hurt events on the client side are ignored, so the combo only counts on the server.
        if (event.getEntity().f_19853_.f_46443_) {
            return;
        }
        LivingEntity target = event.getEntity();

        // Only hits whose attacker is a ServerPlayer count; projectiles and mobs fall through
        // here.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        // Each requirement that fails resets the combo rather than leaving it as it was: the
        // held-item check, the m_20096_ check, canUse, Hyper and the gloves. A hit that doesn't
        // qualify therefore breaks the chain.
        if (!player.m_21205_().m_41619_()) {
            resetCombo(player);
            return;
        }

        if (!player.m_20096_()) {
            resetCombo(player);
            return;
        }

        if (!InheritedSkyAbilityHelper.canUse(player)) {
            resetCombo(player);
            return;
        }

        if (!HyperDyingWillHandler.isActive(player)) {
            resetCombo(player);
            return;
        }

        boolean hasVrGloves =
                CuriosApi.getCuriosHelper()
                        .findFirstCurio(
                                player,
                                ModItems.X_GLOVES_VERSION_VR.get()
                        )
                        .isPresent();

        if (!hasVrGloves) {
            resetCombo(player);
            return;
        }

        long now = player.f_19853_.m_46467_();

        long lastHit =
                player.getPersistentData().m_128454_(
                        LAST_HIT_TIME
                );

        int combo =
                player.getPersistentData().m_128451_(
                        COMBO_HIT
                );

        // Example: with the last hit at tick 100, a hit at 115 (gap 15) continues the chain, while
        // a hit at 116 restarts it, and the ++ makes it step 1.
        if (lastHit <= 0
                || now - lastHit > COMBO_WINDOW_TICKS) {

            combo = 0;
        }

        combo++;

        // Stored values outside 1..5 fall back to step 1; step 5 never gets stored, because the
        // finisher resets first.
        if (combo < 1 || combo > 5) {
            combo = 1;
        }

        // The amount is replaced, not added to, so armour-free base damage is fixed by step alone
        // whatever the attack would have dealt.
        float damage = switch (combo) {
            case 2 -> 10.0F;
            case 3 -> 12.0F;
            case 4 -> 12.0F;
            case 5 -> 20.0F;
            default -> 10.0F;
        };

        event.setAmount(damage);

        // Written before the finisher check; on step 5, resetCombo then overwrites it with 0.
        player.getPersistentData().m_128356_(
                LAST_HIT_TIME,
                now
        );

        ServerLevel level =
                (ServerLevel) player.f_19853_;

        // Step 5 gets a larger, wider and faster burst: 45 particles with 0.45 spread instead of
        // 12 with 0.20.
        int flameCount =
                combo == 5
                        ? 45
                        : 12;

        double spread =
                combo == 5
                        ? 0.45D
                        : 0.20D;

        double speed =
                combo == 5
                        ? 0.08D
                        : 0.025D;

        level.m_8767_(
                ParticleTypes.f_123744_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.55D,
                target.m_20189_(),
                flameCount,
                spread,
                spread,
                spread,
                speed
        );

        if (combo == 3) {
            applyKnockback(
                    player,
                    target,
                    0.35D
            );
        }

        if (combo == 4) {
            level.m_5594_(
                    null,
                    target.m_20183_(),
                    SoundEvents.f_12316_,
                    SoundSource.PLAYERS,
                    0.90F,
                    0.85F
            );
        }

        // The finisher resets and returns, so the next hit starts again at step 1.
        if (combo == 5) {
            applyKnockback(
                    player,
                    target,
                    1.35D
            );

            level.m_5594_(
                    null,
                    target.m_20183_(),
                    SoundEvents.f_11913_,
                    SoundSource.PLAYERS,
                    0.65F,
                    1.35F
            );

            resetCombo(player);
            return;
        }

        // The reached step is only stored for steps 1 to 4, for the next hit to read.
        player.getPersistentData().m_128405_(
                COMBO_HIT,
                combo
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(
            TickEvent.PlayerTickEvent event
    ) {

        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player.f_19853_.f_46443_) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        int combo =
                player.getPersistentData()
                        .m_128451_(
                                COMBO_HIT
                        );

        // Without a running combo there is nothing to expire, so the rest of the checks are
        // skipped.
        if (combo <= 0) {
            return;
        }

        long now =
                player.f_19853_.m_46467_();

        long lastHit =
                player.getPersistentData()
                        .m_128454_(
                                LAST_HIT_TIME
                        );

        // The same window as on hit: a combo last hit at tick 100 is cleared on tick 116.
        if (now - lastHit > COMBO_WINDOW_TICKS) {
            resetCombo(player);
            return;
        }

        // These repeat the hit-time requirements except the gloves, so removing the gloves alone
        // does not end a combo until the next hit.
        if (!player.m_21205_()
                .m_41619_()) {

            resetCombo(player);
            return;
        }

        if (!HyperDyingWillHandler.isActive(
                player
        )) {
            resetCombo(player);
            return;
        }

        if (!InheritedSkyAbilityHelper.canUse(
                player
        )) {
            resetCombo(player);
            return;
        }

        if (!player.m_20096_()) {
            resetCombo(player);
        }
    }

    /**
     * Pushes the target straight away from the player on the horizontal plane. The offset is
     * normalised and then scaled by strength. Example: an offset of (3, 4) has length 5 and gives
     * (0.6, 0.8), so strength 1.35 pushes by (0.81, 0.25, 1.08).
     */
    private static void applyKnockback(
            ServerPlayer player,
            LivingEntity target,
            double strength
    ) {

        double x =
                target.m_20185_()
                        - player.m_20185_();

        double z =
                target.m_20189_()
                        - player.m_20189_();

        double length =
                Math.sqrt(
                        x * x
                                + z * z
                );

        // Targets at almost the same x and z as the player get no push, which avoids dividing by a
        // length near zero.
        if (length < 0.001D) {
            return;
        }

        x /= length;
        z /= length;

        target.m_5997_(
                x * strength,
                comboVerticalPush(
                        strength
                ),
                z * strength
        );

        target.f_19864_ = true;
    }

    private static double comboVerticalPush(
            double strength
    ) {

        // The finisher's 1.35 gets a lift of 0.25, and the third hit's 0.35 gets 0.08.
        if (strength >= 1.0D) {
            return 0.25D;
        }

        return 0.08D;
    }

    /**
     * Writes 0 to both keys; the hit handler reads a last hit of 0 as no previous hit, and the
     * tick handler stops at a combo of 0.
     */
    private static void resetCombo(
            ServerPlayer player
    ) {

        player.getPersistentData().m_128405_(
                COMBO_HIT,
                0
        );

        player.getPersistentData().m_128356_(
                LAST_HIT_TIME,
                0L
        );
    }
}
