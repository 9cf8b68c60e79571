/*
 * Runs the lightning ring's primary action. When the selected move is Electtrico Reverse, it
 * enforces a per-player cooldown kept in the player's persistent data and then runs the move. The
 * move needs three things: Thunder Set active (by effect or by any of three boolean flags), a
 * recorded start at least 600 ticks old, and at least 30 stamina. On success it spends all
 * stamina, ends Thunder Set through clearThunderSet, damages nearby living entities and spawns ten
 * lightning bolts around the player. The cooldown is written only when the move reports success,
 * so a failed attempt never starts it.
 */
package com.example.vongolafamily.ability.lightning;

import com.example.vongolafamily.ability.stamina.Stamina;
import com.example.vongolafamily.capability.IFlame;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class LightningRingAbilities {

    private static final String REVERSE_COOLDOWN = "vongolafamily_electtrico_reverse_cd";
    private static final String THUNDER_SET_STARTED = "vongolafamily_thunder_set_started";
    /**
     * 3000 ticks is 150 seconds at 20 ticks per second; it is stored as an absolute deadline, now
     * plus this value.
     */
    private static final long REVERSE_COOLDOWN_TICKS = 3000L;
    private static final long REQUIRED_THUNDER_SET_TICKS = 600L; // 30s

    private LightningRingAbilities() {}

    public static void handlePrimary(ServerPlayer sp, IFlame flame, long now) {
        switch (flame.getLightningMove()) {
            case ELECTTRICO_REVERSE -> {
                long cdUntil = sp.getPersistentData().m_128454_(REVERSE_COOLDOWN);
                if (now < cdUntil) {
                    long ticksLeft = cdUntil - now;
                    // Rounds up to whole seconds, so a blocked player never sees 0s: 21 ticks left
                    // gives (21 + 19) / 20 = 2.
                    long secs = (ticksLeft + 19) / 20;
                    sp.m_5661_(Component.m_237113_("Electtrico Reverse cooldown: " + secs + "s"), true);
                    return;
                }
                boolean ok = electtricoReverse(sp, now);
                if (ok) sp.getPersistentData().m_128356_(REVERSE_COOLDOWN, now + REVERSE_COOLDOWN_TICKS);
            }
            // Any other selected move does nothing here.
            default -> { }
        }
    }

    public static MobEffect getThunderSetEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("vongolafamily","thunder_set"));
    }

    /**
     * The effect may not be found in the registry, and then getThunderSetEffect returns null; in
     * that case only the three persistent flags decide the result.
     */
    public static boolean isThunderSetActive(ServerPlayer sp) {
        MobEffect thunderSet = getThunderSetEffect();

        // 1) Standard effect-based check
        if (thunderSet != null && sp.m_21023_(thunderSet)) return true;

        // 2) Common fallback flags
        if (sp.getPersistentData().m_128471_("vongolafamily_thunder_set_active")) return true;
        if (sp.getPersistentData().m_128471_("vongolafamily_thunder_set")) return true;
        if (sp.getPersistentData().m_128471_("thunder_set_active")) return true;

        return false;
    }

    /**
     * Also removes the start timestamp, so a later activation must wait the full 30 seconds again
     * before Electtrico Reverse is allowed.
     */
    public static void clearThunderSet(ServerPlayer sp) {
        MobEffect thunderSet = getThunderSetEffect();
        if (thunderSet != null) sp.m_21195_(thunderSet);

        ThunderSetLogic.removeAttributeBuffs(sp);

        // Clear common fallback flags
        sp.getPersistentData().m_128379_("vongolafamily_thunder_set_active", false);
        sp.getPersistentData().m_128379_("vongolafamily_thunder_set", false);
        sp.getPersistentData().m_128379_("thunder_set_active", false);

        sp.getPersistentData().m_128473_(THUNDER_SET_STARTED);
    }

    public static boolean electtricoReverse(ServerPlayer sp, long now) {
        if (!isThunderSetActive(sp)) {
            sp.m_5661_(Component.m_237113_("Thunder Set must be active to use Electtrico Reverse."), true);
            return false;
        }

        long started = sp.getPersistentData().m_128454_(THUNDER_SET_STARTED);
        // A start time of zero or less counts as never recorded, for example after clearThunderSet
        // has removed the key.
        if (started <= 0L) {
            sp.m_5661_(Component.m_237113_("Thunder Set must be maintained for 30 seconds before using Electtrico Reverse."), true);
            return false;
        }

        long activeTicks = now - started;
        if (activeTicks < REQUIRED_THUNDER_SET_TICKS) {
            long ticksLeft = REQUIRED_THUNDER_SET_TICKS - activeTicks;
            // Example: started at tick 1000 and now is tick 1450 gives activeTicks 450 and
            // ticksLeft 150, so (150 + 19) / 20 = 8 seconds.
            long secondsLeft = (ticksLeft + 19) / 20;
            sp.m_5661_(Component.m_237113_("Maintain Thunder Set for " + secondsLeft + " more second" + (secondsLeft == 1 ? "" : "s") + "."), true);
            return false;
        }

        int cur = Stamina.getCur(sp);
        if (cur < 30) {
            sp.m_213846_(Component.m_237113_("Not enough stamina (need at least 30)."));
            return false;
        }

        // Checked before any stamina is spent or Thunder Set is cleared, so on any other level
        // type the attempt costs nothing.
        if (!(sp.f_19853_ instanceof ServerLevel sl)) return false;

        // Consumes the whole current amount rather than the 30 minimum.
        Stamina.consume(sp, cur); // spend all
        clearThunderSet(sp);

        // VFX/SFX burst
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.9f, 1.0f);
        sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_12089_, SoundSource.PLAYERS, 0.9f, 1.1f);

        double radius = 7.0;
        float damage = 22.0f;

        // Grows the player's box by 7 blocks on each horizontal side and 3 blocks vertically.
        AABB area = sp.m_20191_().m_82377_(radius, 3.0, radius);
        for (Entity entity : sp.f_19853_.m_6249_(sp, area, ent -> ent instanceof LivingEntity living && living.m_6084_() && living != sp)) {
            if (entity instanceof LivingEntity living) {
                living.f_19802_ = 0;
                living.m_6469_(DamageSource.m_19344_(sp), damage);
            }
        }


        int strikes = 10;
        for (int i = 0; i < strikes; i++) {
            // The random draw is doubled, reduced by 1 and scaled by radius: a draw of 0.75 gives
            // (1.5 - 1) * 7 = 3.5 blocks.
            double ox = (sl.f_46441_.m_188500_() * 2.0 - 1.0) * radius;
            double oz = (sl.f_46441_.m_188500_() * 2.0 - 1.0) * radius;

            LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
            // A bolt that cannot be created is skipped, so fewer than ten may land.
            if (bolt == null) continue;

            // Put strikes around you (not only on you)
            bolt.m_6027_(sp.m_20185_() + ox, sp.m_20186_(), sp.m_20189_() + oz);
            bolt.m_20874_(true);
            sl.m_7967_(bolt);
        }

    // Particles are centred one block above the player's feet, with a horizontal spread of radius
    // * 0.25, which is 1.75 blocks.
    sl.m_8767_(
                ParticleTypes.f_175830_,
                sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                120, radius * 0.25, 1.0, radius * 0.25, 0.25
    );

        return true;
    }

}
