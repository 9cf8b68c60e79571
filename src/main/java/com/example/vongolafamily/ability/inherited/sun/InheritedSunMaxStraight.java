/*
 * Runs a short dash attack and the burn it leaves behind. activate checks the gates, spends 20
 * cells, records a Dash keyed by the player's UUID in DASHES and writes the cooldown end tick into
 * the player's persistent data. The end-of-tick player handler moves that player along the stored
 * direction, sweeps the travelled segment for living entities and calls punch once per target. A
 * successful punch records a Burn keyed by the target's UUID in BURNS, which the level tick
 * handler turns into periodic damage pulses. Both maps are static and held in memory only, shared
 * by every player and every level.
 */
package com.example.vongolafamily.ability.inherited.sun;

import com.example.vongolafamily.capability.FlameCapability;
import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunMaxStraight {
    private static final int DASH_TICKS = 4;
    private static final int COOLDOWN_TICKS = 200;
    private static final int BURN_TICKS = 100;
    private static final float COST = 20.0F;
    private static final float PUNCH_DAMAGE = 14.0F;
    private static final float BURN_DAMAGE = 2.0F;
    private static final String COOLDOWN_KEY = "vongolafamily_max_straight_cooldown";
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.76F, 0.12F), 1.25F);
    private static final Map<UUID, Dash> DASHES = new HashMap<>();
    private static final Map<UUID, Burn> BURNS = new HashMap<>();
    private InheritedSunMaxStraight() {}
    public static void activate(ServerPlayer player) {
        if (!player.m_6084_() || !InheritedSunCells.equipped(player) || !hasSunFlame(player)) return;
        long now = player.f_19853_.m_46467_();
        // An ongoing dash blocks a new one silently, and because this comes before the cooldown
        // check, no cooldown message appears mid-dash.
        if (DASHES.containsKey(player.m_20148_())) return;
        long until = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        // Remaining ticks are rounded up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2
        // s, and 20 ticks left gives 1 s.
        if (now < until) { player.m_5661_(Component.m_237113_("Max Straight: " + ((until - now + 19) / 20) + "s cooldown"), true); return; }
        // Cells are spent only after the cooldown check passes, so an activation refused for
        // cooldown costs nothing.
        if (!InheritedSunCells.spend(player, COST)) { player.m_5661_(Component.m_237113_("Not enough Inherited Sun Cells! (20 required)"), true); return; }
        Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0, look.f_82481_);
        // Looking straight up or down: fall back to the body yaw for the dash direction
        if (horizontal.m_82556_() < 0.0001) horizontal = Vec3.m_82498_(0.0F, player.m_146908_());
        // The direction is normalized here, so each tick's requested move has the same length
        // whatever the pitch was.
        DASHES.put(player.m_20148_(), new Dash(horizontal.m_82541_()));
        // The cooldown is counted from activation, so the dash ticks fall inside the 200-tick
        // cooldown.
        player.getPersistentData().m_128356_(COOLDOWN_KEY, now + COOLDOWN_TICKS);
        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.75F);
        player.m_5661_(Component.m_237113_("MAX STRAIGHT!"), true);
    }
    @SubscribeEvent public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Dash dash = DASHES.get(player.m_20148_()); if (dash == null) return;
        // If any activation gate fails mid-dash, the dash ends without moving, but the cells and
        // cooldown already committed stay as they are.
        if (!player.m_6084_() || !InheritedSunCells.equipped(player) || !hasSunFlame(player)) { DASHES.remove(player.m_20148_()); return; }
        ServerLevel level = (ServerLevel) player.f_19853_; Vec3 start = player.m_20182_();
        player.m_6478_(MoverType.SELF, dash.direction.m_82490_(2.0));
        Vec3 end = player.m_20182_(); player.f_19789_ = 0; player.m_20256_(Vec3.f_82478_);
        player.f_8906_.m_9774_(end.f_82479_, end.f_82480_, end.f_82481_, player.m_146908_(), player.m_146909_()); player.f_19864_ = true;
        // Sample the travelled segment so targets between start and end are not skipped
        double length = end.m_82546_(start).m_82553_(); int samples = Math.max(1, (int) Math.ceil(length / 0.3));
        // Example: an unblocked move of length 2.0 gives ceil(2.0 / 0.3) = 7 samples, so points at
        // 0/7 to 7/7 of the segment and 8 boxes in all. Each box is 1.3 wide around its point and
        // reaches from 0.25 below it to 0.25 above the player's height.
        for (int i = 0; i <= samples; i++) {
            Vec3 point = start.m_165921_(end, i / (double) samples); AABB area = new AABB(point.f_82479_-0.65, point.f_82480_-0.25, point.f_82481_-0.65, point.f_82479_+0.65, point.f_82480_+player.m_20206_()+0.25, point.f_82481_+0.65);
            // Set.add returns false for a UUID already in this dash's hit set, so a target caught
            // by several overlapping boxes or on several ticks is punched only once per dash.
            for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_() && !e.m_5833_())) if (dash.hit.add(target.m_20148_())) punch(player, target, level);
        }
        level.m_8767_(GOLD, end.f_82479_, end.f_82480_ + 1, end.f_82481_, 14, 0.35, 0.35, 0.35, 0.02);
        // A short move means the dash was blocked, so it ends early
        dash.ticksLeft--; if (dash.ticksLeft <= 0 || length < 1.65) DASHES.remove(player.m_20148_());
    }
    /**
     * Armor is halved before CombatRules reduces the fixed 14 damage, so armor mitigates less here
     * than it would with its full value.
     */
    private static void punch(ServerPlayer player, LivingEntity target, ServerLevel level) {
        float armor = target.m_21230_(); float toughness = (float) target.m_21133_(Attributes.f_22285_);
        float adjusted = CombatRules.m_19272_(PUNCH_DAMAGE, armor * 0.5F, toughness);
        target.f_19802_ = 0;
        // The burn is registered only when the damage call reports success.
        if (target.m_6469_(DamageSource.m_19344_(player).m_19380_(), adjusted)) {
            // The first pulse comes 20 ticks after the hit, and BURN_TICKS / 20 = 5 pulses follow.
            // A second hit on the same target replaces its Burn and restarts the count.
            BURNS.put(target.m_20148_(), new Burn(player.m_20148_(), level.m_46467_() + 20, BURN_TICKS / 20));
            Vec3 at = target.m_20182_().m_82520_(0, target.m_20206_() * 0.55, 0);
            level.m_8767_(GOLD, at.f_82479_, at.f_82480_, at.f_82481_, 30, 0.4, 0.4, 0.4, 0.1);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.65F);
        }
    }
    @SubscribeEvent public static void onBurnTick(TickEvent.LevelTickEvent event) {
        // Runs once per server level each tick, and each run iterates the whole shared BURNS map.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        Iterator<Map.Entry<UUID, Burn>> it = BURNS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Burn> entry = it.next(); Entity entity = level.m_8791_(entry.getKey());
            // An entry whose UUID yields no living entity in this level is kept, not removed, so
            // another level's pass or a later tick can still handle it.
            if (!(entity instanceof LivingEntity target)) continue;
            if (!target.m_6084_()) { it.remove(); continue; }
            Burn burn = entry.getValue();
            // Before a pulse is due, particles appear only on ticks divisible by 5.
            if (now < burn.nextTick()) { if (now % 5L == 0L) level.m_8767_(GOLD, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), 4, 0.25, 0.35, 0.25, 0.005); continue; }
            target.f_19802_ = 0;
            target.m_6469_(new DamageSource("sun_overactivation").m_19380_().m_19382_(), BURN_DAMAGE);
            // With 5 pulses, damage lands at hit +20, +40, +60, +80 and +100 ticks. The entry is
            // removed after the pulse that saw 1 remaining.
            if (burn.remainingPulses() <= 1) it.remove();
            else entry.setValue(new Burn(burn.dimensionOwner(), now + 20, burn.remainingPulses() - 1));
        }
    }
    /**
     * Returns false when the player lacks the flame capability, and matches the type name ignoring
     * case.
     */
    private static boolean hasSunFlame(ServerPlayer player) { return player.getCapability(FlameCapability.FLAME_CAPABILITY).map(f -> "Sun".equalsIgnoreCase(f.getFlameType())).orElse(false); }
    /**
     * One Dash exists per running dash, and its hit set lives only as long as the dash. ticksLeft
     * starts at 4, so a dash lasts at most four ticks.
     */
    private static final class Dash { final Vec3 direction; final Set<UUID> hit = new HashSet<>(); int ticksLeft = DASH_TICKS; Dash(Vec3 direction) { this.direction = direction; } }
    /**
     * The first component is carried forward unchanged on each pulse and is not read when damage
     * is dealt.
     */
    private record Burn(UUID dimensionOwner, long nextTick, int remainingPulses) {}
}
