/*
 * Runs the six Mist realm abilities for a player on the server and keeps all of their state in the
 * player's persistent data, under the keys declared below. A ring cast goes through cycleRealm and
 * then activateSelected, and a trident cast through setInheritedSelectedRealm and then
 * activateInheritedRealm. Both paths check the cast lock and the single active-realm slot, then
 * dispatch to one tryActivate method, which checks that realm's own cooldown and calls
 * beginActive. serverTick stops everything through forceStopAll when the ring or flame
 * requirements lapse, and it expires the active realm, the hound, the false flame and the Heavens
 * window. onPlayerHurtsEntity and shouldCancelMobTarget carry out the Heavens charm, and
 * isDemonsRealmActive lets callers ask whether Demons is running.
 */
package com.example.vongolafamily.ability.mist;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.PlayerCloneEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncAbilityCooldownS2CPacket;
import com.example.vongolafamily.networking.packet.SyncFlameDataS2CPacket;
import com.example.vongolafamily.util.RingRequirementHelper;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Holds no instance state: every member is static and all per-player state lives in the player's
 * persistent data, which the activation, tick and hook methods read and write.
 */
public class MistSixPathsHandler {
    // ===== Persistent keys =====
    private static final String KEY_SEL = "vongolafamily_mist_sel"; // selected realm index for casting
    /**
     * Holds a Realm ordinal; endActiveRealm and forceStopAll write -1 here rather than removing
     * the key, so readers must also check KEY_ACTIVE_UNTIL before trusting the value.
     */
    private static final String KEY_ACTIVE = "vongolafamily_mist_active"; // active realm index (-1 none)
    /**
     * Its presence is what isAnyRealmActive tests, and both end paths remove it, so a realm counts
     * as active only between beginActive and the tick at which this is passed or removed.
     */
    private static final String KEY_ACTIVE_UNTIL = "vongolafamily_mist_active_until"; // expiry tick
    /**
     * Written by beginActive from KEY_PENDING_SOURCE and read by serverTick to choose between the
     * inherited-ring check and the normal Mist ring check.
     */
    private static final String KEY_ACTIVE_SOURCE = "vongolafamily_mist_active_source"; // 1 = Rokudo trident, 0 = normal Mist ring
    /**
     * Exists only for the duration of one activate call: it is set before the realm switch and
     * removed in a finally block, and beginActive falls back to 0 when it is absent.
     */
    private static final String KEY_PENDING_SOURCE = "vongolafamily_mist_pending_source"; // temp source during activation
    /**
     * Absolute tick before which activateSelected and activateInheritedRealm do nothing;
     * cycleRealm sets it to now + 6 and beginActive sets it to now + 8.
     */
    private static final String KEY_LOCK = "vongolafamily_mode_switch_lock";

    // Inherited realm selection (Rokudo Trident)
    private static final String KEY_INHERITED_SEL = "vongolafamily_inherited_mist_realm_sel"; // -1 = Mirage, 0-5 = realms
    /**
     * This flag lets getInheritedSelectedRealm tell a never-written selection apart from a stored
     * index, so the first read yields -1 (Mirage) instead of realm 0.
     */
    private static final String KEY_INHERITED_SEL_INITIALIZED = "vongolafamily_inherited_mist_realm_initialized"; // boolean flag

    // cooldowns (absolute tick times)
    private static final String CD_HELL = "vongolafamily_mist_cd_hell"; // 60s = 1200 ticks
    private static final String CD_GHOSTS = "vongolafamily_mist_cd_ghosts"; // 60s
    private static final String CD_BEASTS = "vongolafamily_mist_cd_beasts"; // 90s
    private static final String CD_DEMONS = "vongolafamily_mist_cd_demons"; // 30s
    private static final String CD_HUMANS = "vongolafamily_mist_cd_humans"; // 300s
    private static final String CD_HEAVENS = "vongolafamily_mist_cd_heavens"; // 120s

    // Clones (Hell) — store UUIDs of up to 3 clones
    private static final String KEY_HELL_C1 = "vongolafamily_mist_hell_clone1";
    private static final String KEY_HELL_C2 = "vongolafamily_mist_hell_clone2";
    private static final String KEY_HELL_C3 = "vongolafamily_mist_hell_clone3";

    // Beast (Beasts) — UUID + expiry
    private static final String KEY_BEAST_UUID = "vongolafamily_mist_beast_uuid";
    private static final String KEY_BEAST_UNTIL = "vongolafamily_mist_beast_until";

    // Humans — State for false Dying Will flame switching
    private static final String KEY_HUMANS_ORIG = "vongolafamily_mist_humans_orig";
    private static final String KEY_HUMANS_UNTIL = "vongolafamily_mist_humans_until";

    // Heavens — pending one-shot container
    private static final String KEY_HEAVENS_PENDING = "vongolafamily_mist_heavens_pending";
    private static final String KEY_HEAVENS_WINDOW_UNTIL = "vongolafamily_mist_heavens_window_until";

    // ===== Realm enum =====
    public enum Realm {
        HELL("Realm of Hell", "Illusion Clones"),
        HUNGRY_GHOSTS("Realm of Hungry Ghosts", "Possession Mimic"),
        BEASTS("Realm of Beasts", "Mist Hound"),
        DEMONS("Realm of Demons", "Demonic Augmentation"),
        HUMANS("Realm of Humans", "False Dying Will"),
        HEAVENS("Realm of Heavens", "Mind Control");

        public final String title;
        public final String subtitle;

        Realm(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Negative indices clamp to 0 and all others wrap modulo 6: -1 gives HELL, 6 gives HELL
         * and 7 gives HUNGRY_GHOSTS. endActiveRealm therefore maps a stored -1 to HELL.
         */
        public static Realm byIndex(int idx) {
            Realm[] vals = values();
            if (idx < 0)
                idx = 0;
            return vals[idx % vals.length];
        }
    }

    /**
     * Cycle the currently selected realm (does not activate it).
     */
    public static void cycleRealm(ServerPlayer sp) {
        // Passing true makes isMistAuthorized report a wrong flame type to the player; a missing
        // ring returns false with no message.
        if (!isMistAuthorized(sp, true))
            return; // must have Mist ring & flame
        long now = sp.f_19853_.m_46467_();
        // short lock to prevent spam
        sp.getPersistentData().m_128356_(KEY_LOCK, now + 6);
        int sel = sp.getPersistentData().m_128451_(KEY_SEL);
        // Advances and wraps the selection, so 5 (HEAVENS) becomes 0 (HELL).
        sel = (sel + 1) % Realm.values().length;
        sp.getPersistentData().m_128405_(KEY_SEL, sel);
        Realm r = Realm.byIndex(sel);
        sp.m_5661_(Component.m_237113_("§5Mist Six Paths §7→ §d" + r.title + " §8(" + r.subtitle + "§8)"),
                true);
    }

    /**
     * Activate the currently selected realm (honoring cooldown and only one active at a time).
     */
    public static void activateSelected(ServerPlayer sp) {
        // The order of checks is authorization, then the cast lock, then the active slot; a
        // failure at any step leaves cooldowns and selection untouched.
        if (!isMistAuthorized(sp, true))
            return;
        long now = sp.f_19853_.m_46467_();

        // Global cast lock (prevents spamming casts)
        long lockUntil = sp.getPersistentData().m_128454_(KEY_LOCK);
        if (now < lockUntil)
            return;

        int sel = sp.getPersistentData().m_128451_(KEY_SEL);
        Realm r = Realm.byIndex(sel);

        // If another realm is still active, block
        if (isAnyRealmActive(sp, now)) {
            long until = sp.getPersistentData().m_128454_(KEY_ACTIVE_UNTIL);
            // Integer division truncates the seconds: 150 ticks left shows as 7s, and any value
            // below 20 ticks shows as 0s.
            long secs = Math.max(0, (until - now) / 20L);
            sp.m_5661_(Component.m_237113_("§7Mist realm already active (" + secs + "s remaining)."),
                    true);
            return;
        }

        // Mark source as normal Mist ring (0) for this activation
        sp.getPersistentData().m_128405_(KEY_PENDING_SOURCE, 0);
        try {
            // The switch covers all six constants; each tryActivate applies its own cooldown, and
            // only the ones that reach beginActive occupy the active slot.
            switch (r) {
                case HELL -> tryActivateHell(sp, now);
                case HUNGRY_GHOSTS -> tryActivateHungryGhosts(sp, now);
                case BEASTS -> tryActivateBeasts(sp, now);
                case DEMONS -> tryActivateDemons(sp, now);
                case HUMANS -> tryActivateHumans(sp, now);
                case HEAVENS -> tryActivateHeavens(sp, now);
            }
        } finally {
            // Clear temp source
            sp.getPersistentData().m_128473_(KEY_PENDING_SOURCE);
        }
    }

    /**
     * Get the player's inherited realm selection (Rokudo Trident). Returns realm index or -1 for Mirage. Initializes to -1 (Mirage) on first access.
     */
    public static int getInheritedSelectedRealm(ServerPlayer sp) {
        // Writes the Mirage default and the flag on first read, so later reads return whatever
        // setInheritedSelectedRealm stored.
        if (!sp.getPersistentData().m_128471_(KEY_INHERITED_SEL_INITIALIZED)) {
            // First access: initialize to Mirage (-1)
            sp.getPersistentData().m_128405_(KEY_INHERITED_SEL, -1);
            sp.getPersistentData().m_128379_(KEY_INHERITED_SEL_INITIALIZED, true);
        }
        return sp.getPersistentData().m_128451_(KEY_INHERITED_SEL);
    }

    /**
     * Updates the inherited realm selection (Rokudo Trident) and displays a message.
     * 
     * @param sp            The player
     * @param realmIndex    The realm index (-1 for Mirage, 0-5 for realms)
     */
    public static void setInheritedSelectedRealm(ServerPlayer sp, int realmIndex) {
        // Accepts -1 (Mirage) through 5. Anything else is dropped silently: nothing is stored and
        // no message is shown.
        if (realmIndex < -1 || realmIndex >= Realm.values().length) {
            return; // Invalid index
        }

        sp.getPersistentData().m_128405_(KEY_INHERITED_SEL, realmIndex);
        sp.getPersistentData().m_128379_(KEY_INHERITED_SEL_INITIALIZED, true);

        if (realmIndex == -1) {
            sp.m_5661_(Component.m_237113_("§5Rokudo Trident §7→ §dMirage"), true);
        } else {
            Realm realm = Realm.byIndex(realmIndex);
            sp.m_5661_(Component.m_237113_("§5Rokudo Trident §7→ §d" + realm.title + " §8(" + realm.subtitle + "§8)"), true);
        }
    }

    /**
     * Activate a specific realm from the inherited source (Rokudo Trident). Uses the same lock, active and cooldown rules as normal activation.
     */
    public static void activateInheritedRealm(ServerPlayer sp, int realmIndex) {
        // Only indices 0..5 pass, so Mirage (-1) never reaches a realm here. After this, the cast
        // lock and the active slot are the remaining gates before dispatch.
        if (realmIndex < 0 || realmIndex >= Realm.values().length) {
            return; // Invalid index
        }

        long now = sp.f_19853_.m_46467_();

        // Global cast lock (prevents spamming casts)
        long lockUntil = sp.getPersistentData().m_128454_(KEY_LOCK);
        if (now < lockUntil)
            return;

        // If another realm is still active, block
        if (isAnyRealmActive(sp, now)) {
            long until = sp.getPersistentData().m_128454_(KEY_ACTIVE_UNTIL);
            long secs = Math.max(0, (until - now) / 20L);
            sp.m_5661_(Component.m_237113_("§7Mist realm already active (" + secs + "s remaining)."),
                    true);
            return;
        }

        Realm r = Realm.byIndex(realmIndex);

        // Mark source as inherited Rokudo Trident (1) for this activation
        sp.getPersistentData().m_128405_(KEY_PENDING_SOURCE, 1);
        try {
            switch (r) {
                case HELL -> tryActivateHell(sp, now);
                case HUNGRY_GHOSTS -> tryActivateHungryGhosts(sp, now);
                case BEASTS -> tryActivateBeasts(sp, now);
                case DEMONS -> tryActivateDemons(sp, now);
                case HUMANS -> tryActivateHumans(sp, now);
                case HEAVENS -> tryActivateHeavens(sp, now);
            }
        } finally {
            // Clear temp source
            sp.getPersistentData().m_128473_(KEY_PENDING_SOURCE);
        }
    }

    // ===== Tick =====
    public static void serverTick(ServerPlayer sp) {
        // The requirement check runs first and returns right after forceStopAll, so no timer
        // handling follows on a tick when requirements fail. Otherwise the four timers are checked
        // independently, in order.
        long now = sp.f_19853_.m_46467_();

        // Check humans flag early to determine which requirement applies
        boolean humansActive = sp.getPersistentData().m_128441_(KEY_HUMANS_UNTIL)
                && now < sp.getPersistentData().m_128454_(KEY_HUMANS_UNTIL);

        // While a realm is active, its ring/flame requirements must keep being met; otherwise everything is stopped.
        boolean realmActive = isAnyRealmActive(sp, now);
        // The source value is read only while a realm is active; after an end, KEY_ACTIVE_SOURCE
        // is removed anyway.
        boolean inheritedSource = realmActive && sp.getPersistentData().m_128451_(KEY_ACTIVE_SOURCE) == 1;

        if (realmActive) {
            // Check if this is Inherited source (Rokudo Trident)
            if (inheritedSource) {
                // Inherited source: requires the Inherited Mist Ring
                if (!hasInheritedMistRing(sp)) {
                    forceStopAll(sp);
                    return;
                }

                // Check flame requirement only if not Humans realm
                // (Humans realm swaps the flame type to a false flame, so the Mist Flame check is skipped)
                if (!humansActive && !hasMistFlame(sp)) {
                    forceStopAll(sp);
                    return;
                }
            } else {
                // Normal source
                if (humansActive) {
                    // Humans realm active - only the Mist ring is required (flame type is the false flame)
                    if (!RingRequirementHelper.hasRequiredFlameRing(sp, "Mist")) {
                        forceStopAll(sp);
                        return;
                    }
                } else {
                    // Other realms require normal Mist Ring + Mist Flame
                    if (!isMistAuthorized(sp, false)) {
                        forceStopAll(sp);
                        return;
                    }
                }
            }
        }

        // Active realm timer end
        if (sp.getPersistentData().m_128441_(KEY_ACTIVE_UNTIL)) {
            long until = sp.getPersistentData().m_128454_(KEY_ACTIVE_UNTIL);
            if (now >= until) {
                endActiveRealm(sp);
            }
        }

        // Beast timer
        if (sp.getPersistentData().m_128403_(KEY_BEAST_UUID)) {
            long until = sp.getPersistentData().m_128454_(KEY_BEAST_UNTIL);
            if (now >= until) {
                UUID id = sp.getPersistentData().m_128342_(KEY_BEAST_UUID);
                // The stored UUID may no longer resolve, for example when the entity is gone; the
                // keys are still removed so that this branch stops firing.
                Entity e = ((ServerLevel) sp.f_19853_).m_8791_(id);
                if (e != null)
                    e.m_146870_();
                sp.getPersistentData().m_128473_(KEY_BEAST_UUID);
                sp.getPersistentData().m_128473_(KEY_BEAST_UNTIL);
            }
        }

        // Humans False Flame restore
        if (sp.getPersistentData().m_128441_(KEY_HUMANS_UNTIL)) {
            long until = sp.getPersistentData().m_128454_(KEY_HUMANS_UNTIL);
            if (now >= until) {
                // The restore happens only when an original flame type was stored; the
                // confirmation message is sent only if the Mist ring requirement is still met.
                if (sp.getPersistentData().m_128441_(KEY_HUMANS_ORIG)) {
                    String orig = sp.getPersistentData().m_128461_(KEY_HUMANS_ORIG);
                    // Restore the flame the player had before the False Flame transformation
                    sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
                        flame.setFlameType(orig);

                        // Sync to client
                        int timer = flame.getParticleTimer();
                        ModMessages.sendToPlayer(new SyncFlameDataS2CPacket(orig, timer), sp);
                    });

                    if (RingRequirementHelper.hasRequiredFlameRing(sp, "Mist")) {
                        sp.m_5661_(Component.m_237113_("§7False Flame faded — §dMist Flame restored."), false);
                    }
                }
                // Both keys are removed whether or not a restore happened, so an UNTIL key without
                // its ORIG key is cleared rather than kept.
                sp.getPersistentData().m_128473_(KEY_HUMANS_ORIG);
                sp.getPersistentData().m_128473_(KEY_HUMANS_UNTIL);
            }
        }

        // Heavens pending window
        if (sp.getPersistentData().m_128471_(KEY_HEAVENS_PENDING)) {
            long windowUntil = sp.getPersistentData().m_128454_(KEY_HEAVENS_WINDOW_UNTIL);
            if (now >= windowUntil) {
                sp.getPersistentData().m_128379_(KEY_HEAVENS_PENDING, false);
                sp.getPersistentData().m_128473_(KEY_HEAVENS_WINDOW_UNTIL);
            }
        }
    }

    // ===== Heavens — mind control first-hit =====
    public static void onPlayerHurtsEntity(ServerPlayer sp, Entity victim) {
        if (sp == null || victim == null)
            return;
        // Returns early unless a Heavens cast is pending; the stored window is checked again here
        // because the hit can land before serverTick has cleared an expired window.
        if (!sp.getPersistentData().m_128471_(KEY_HEAVENS_PENDING))
            return;

        long now = sp.f_19853_.m_46467_();
        long windowUntil = sp.getPersistentData().m_128454_(KEY_HEAVENS_WINDOW_UNTIL);
        if (now >= windowUntil) {
            sp.getPersistentData().m_128379_(KEY_HEAVENS_PENDING, false);
            return;
        }

        // Consume the pending state
        sp.getPersistentData().m_128379_(KEY_HEAVENS_PENDING, false);
        sp.getPersistentData().m_128473_(KEY_HEAVENS_WINDOW_UNTIL);

        // Apply charm effect
        if (victim instanceof TamableAnimal ta) {
            ta.m_21828_(sp);
            ta.m_21839_(false);
        } else if (victim instanceof Mob mob) {
            mob.m_6710_(null);
            mob.getPersistentData().m_128362_("vongolafamily_mist_charm_owner", sp.m_20148_());
            // 20 * 60 = 1200 ticks, so a mob charmed at tick 5000 stays charmed until tick 6200.
            mob.getPersistentData().m_128356_("vongolafamily_mist_charm_until", now + 20L * 60L); // 60s
        }

        if (sp.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123810_,
                    victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(),
                    18, 0.35, 0.45, 0.35, 0.01);
            sl.m_8767_(ParticleTypes.f_123771_,
                    victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(),
                    22, 0.35, 0.45, 0.35, 0.02);
        }

        // Cooldown starts after charm (120s)
        long cdEnd = now + 20L * 120L;
        sp.getPersistentData().m_128356_(CD_HEAVENS, cdEnd);
        ModMessages.sendToPlayer(new SyncAbilityCooldownS2CPacket(cdEnd), sp);
        sp.m_5661_(Component.m_237113_("§dRealm of Heavens §7→ §fMind seized."), true);
    }

    /**
     * Returns true only while the mob's charm is live and the target is the charm owner. An
     * expired charm is cleaned up lazily here: with an end tick of 6200, an owner target at tick
     * 6199 gives true, while at tick 6200 both keys are removed and false is returned.
     */
    public static boolean shouldCancelMobTarget(Mob mob, LivingEntity target) {
        if (mob == null || target == null)
            return false;
        if (!mob.getPersistentData().m_128403_("vongolafamily_mist_charm_owner"))
            return false;

        long until = mob.getPersistentData().m_128454_("vongolafamily_mist_charm_until");
        if (mob.f_19853_.m_46467_() >= until) {
            mob.getPersistentData().m_128473_("vongolafamily_mist_charm_owner");
            mob.getPersistentData().m_128473_("vongolafamily_mist_charm_until");
            return false;
        }

        UUID owner = mob.getPersistentData().m_128342_("vongolafamily_mist_charm_owner");
        return target.m_20148_().equals(owner);
    }

    // ===== Realm implementations =====

    private static void tryActivateHell(ServerPlayer sp, long now) {
        // Each tryActivate opens with the same guard: while now is below its cooldown key, it
        // reports the whole seconds left and changes no state.
        long cdUntil = sp.getPersistentData().m_128454_(CD_HELL);
        if (now < cdUntil) {
            sendCooldownMsg(sp, "Hell", cdUntil - now);
            return;
        }

        // Returns before any clone spawns or cooldown is set when the level is not a ServerLevel.
        if (!(sp.f_19853_ instanceof ServerLevel sl))
            return;

        // 600 ticks. endActiveRealm discards the clones when this window expires, and each clone
        // is also given the same 600-tick limit below.
        long activeUntil = now + 20L * 30L; // 30s active window; clones live 30s max

        // Spawn 3 clones at small offsets
        UUID[] ids = new UUID[3];
        // The offsets are +3 and -3 along x and +3 along z relative to the player; all clones
        // stand at the player's own height.
        double[][] offs = {
                { 3.0, 0.0 },
                { -3.0, 0.0 },
                { 0.0, 3.0 }
        };

        for (int i = 0; i < 3; i++) {
            Vec3 p = sp.m_20182_().m_82520_(offs[i][0], 0, offs[i][1]);
            PlayerCloneEntity clone = new PlayerCloneEntity(ModEntities.PLAYER_CLONE.get(), sl);
            clone.m_7678_(p.f_82479_, sp.m_20186_(), p.f_82481_, sp.m_146908_(), sp.m_146909_());
            clone.setOwnerProfile(sp.m_20148_(), sp.m_36316_().getName());
            // Small kit to feel like you
            clone.m_8061_(EquipmentSlot.MAINHAND, sp.m_21205_().m_41777_());
            clone.m_8061_(EquipmentSlot.OFFHAND, sp.m_21206_().m_41777_());
            clone.m_8061_(EquipmentSlot.HEAD, sp.m_6844_(EquipmentSlot.HEAD).m_41777_());
            clone.m_8061_(EquipmentSlot.CHEST, sp.m_6844_(EquipmentSlot.CHEST).m_41777_());
            clone.m_8061_(EquipmentSlot.LEGS, sp.m_6844_(EquipmentSlot.LEGS).m_41777_());
            clone.m_8061_(EquipmentSlot.FEET, sp.m_6844_(EquipmentSlot.FEET).m_41777_());
            clone.setMaxLifeTicks(20 * 30); // Self-expire in 30 seconds
            clone.f_19859_ = clone.m_146908_();
            clone.f_19860_ = clone.m_146909_();

            sl.m_7967_(clone);
            ids[i] = clone.m_20148_();
        }

        // Swap positions with one randomly picked clone
        int pick = sp.m_217043_().m_188503_(3);
        Entity picked = sl.m_8791_(ids[pick]);
        if (picked != null) {
            Vec3 a = sp.m_20182_(), b = picked.m_20182_();
            // The player moves to the clone's spot and the clone takes the player's old spot, so
            // watchers cannot tell which figure moved.
            sp.m_8999_(sl, b.f_82479_, b.f_82480_, b.f_82481_, sp.m_146908_(), sp.m_146909_());
            picked.m_6021_(a.f_82479_, a.f_82480_, a.f_82481_);
        }

        // Persist clones & set active
        sp.getPersistentData().m_128362_(KEY_HELL_C1, ids[0]);
        sp.getPersistentData().m_128362_(KEY_HELL_C2, ids[1]);
        sp.getPersistentData().m_128362_(KEY_HELL_C3, ids[2]);

        beginActive(sp, Realm.HELL, activeUntil);

        // The cooldown runs from the cast: 1200 ticks against a 600-tick window, which leaves 30s
        // of cooldown after the clones vanish.
        long cdEnd = now + 20L * 60L;
        sp.getPersistentData().m_128356_(CD_HELL, cdEnd);
        ModMessages.sendToPlayer(new SyncAbilityCooldownS2CPacket(cdEnd), sp);

        sl.m_8767_(ParticleTypes.f_123771_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                35, 0.6, 0.8, 0.6, 0.02);
        sp.m_5661_(Component.m_237113_("§dRealm of Hell §7→ §fIllusions unleashed."), true);
    }

    private static void tryActivateHungryGhosts(ServerPlayer sp, long now) {
        long cdUntil = sp.getPersistentData().m_128454_(CD_GHOSTS);
        if (now < cdUntil) {
            sendCooldownMsg(sp, "Hungry Ghosts", cdUntil - now);
            return;
        }

        // No cooldown or active state is set when nothing is hit, so a missed cast costs only the
        // message.
        LivingEntity target = raycastLiving(sp, 12.0);
        if (target == null) {
            sp.m_5661_(Component.m_237113_("§7No target to possess (look at a mob within 12 blocks)."),
                    true);
            return;
        }

        // Buffs scaled by the target's max health
        float maxHealth = target.m_21233_();
        // Strength scales as floor(maxHealth / 20) - 1 and absorption as floor(maxHealth / 25),
        // each clamped to 0..3. A 20-health target gives 0 and 0; a 60-health target gives 2 and 2;
        // a 100-health target gives 4 and 4, both clamped to 3.
        int strengthAmp = clampInt((int) (maxHealth / 20.0f) - 1, 0, 3); // 0..3
        int absorptionAmp = clampInt((int) (maxHealth / 25.0f), 0, 3); // 0..3

        // 400 ticks. The first two effects last 20 * 20 = 400 ticks to match this window, and the
        // third lasts 200 ticks.
        long activeUntil = now + 20L * 20L; // 20s
        beginActive(sp, Realm.HUNGRY_GHOSTS, activeUntil);

        sp.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20 * 20, strengthAmp));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 20 * 20, absorptionAmp));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 10 * 20, 0));

        if (sp.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123746_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                    26, 0.45, 0.65, 0.45, 0.02);
            sl.m_8767_(ParticleTypes.f_123771_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    18, 0.4, 0.6, 0.4, 0.01);
        }

        long cdEnd = now + 20L * 60L;
        sp.getPersistentData().m_128356_(CD_GHOSTS, cdEnd);
        ModMessages.sendToPlayer(new SyncAbilityCooldownS2CPacket(cdEnd), sp);
        sp.m_5661_(Component.m_237113_("§dHungry Ghosts §7→ §fPower mimicked from §e"
                + target.m_7755_().getString() + "§f."), true);
    }

    private static void tryActivateBeasts(ServerPlayer sp, long now) {
        long cdUntil = sp.getPersistentData().m_128454_(CD_BEASTS);
        if (now < cdUntil) {
            sendCooldownMsg(sp, "Beasts", cdUntil - now);
            return;
        }

        // Avoid duplicate: if a beast exists and is alive, don't spawn another
        if (sp.getPersistentData().m_128403_(KEY_BEAST_UUID)) {
            if (sp.f_19853_ instanceof ServerLevel slExisting) {
                UUID existingId = sp.getPersistentData().m_128342_(KEY_BEAST_UUID);
                Entity existing = slExisting.m_8791_(existingId);
                long until = sp.getPersistentData().m_128454_(KEY_BEAST_UNTIL);
                if (existing != null && existing.m_6084_() && now < until) {
                    long secs = Math.max(0, (until - now) / 20L);
                    sp.m_5661_(Component.m_237113_("§7Mist Hound already active (§f" + secs + "s§7 remaining)."), true);
                    return;
                }
                // If entity is missing or expired, clean up stale state before summoning a new one.
                if (existing != null) existing.m_146870_();
            }
            // These removals run even when the level is not a ServerLevel, so stale hound keys
            // cannot outlive a failed check.
            sp.getPersistentData().m_128473_(KEY_BEAST_UUID);
            sp.getPersistentData().m_128473_(KEY_BEAST_UNTIL);
        }

        if (!(sp.f_19853_ instanceof ServerLevel sl))
            return;

        // Summon tamed wolf "Mist Hound"
        Wolf wolf = EntityType.f_20499_.m_20615_(sl);
        if (wolf == null) return;
        // Spawns 2 blocks along the look direction at the player's own height.
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82541_().m_82490_(2.0));
        wolf.m_6034_(pos.f_82479_, sp.m_20186_(), pos.f_82481_);
        wolf.m_21828_(sp);
        wolf.m_21839_(false);
        wolf.m_6593_(Component.m_237113_("Mist Hound"));
        wolf.m_20340_(true);
        // Simple stats
        wolf.m_21051_(Attributes.f_22276_).m_22100_(40.0D);
        wolf.m_21153_(40.0f);
        wolf.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20 * 180, 1));
        wolf.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20 * 180, 1));
        wolf.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 180, 0));

        sl.m_7967_(wolf);
        sp.getPersistentData().m_128362_(KEY_BEAST_UUID, wolf.m_20148_());
        // 20 * 180 = 3600 ticks; serverTick discards the hound when this tick is reached.
        sp.getPersistentData().m_128356_(KEY_BEAST_UNTIL, now + 20L * 180L); // 3 minutes

        // Mark realm active for 2s
        beginActive(sp, Realm.BEASTS, now + 20L * 2L);

        // Cooldown starts at spawn
        long cdEnd = now + 20L * 90L; // 90s
        sp.getPersistentData().m_128356_(CD_BEASTS, cdEnd);
        ModMessages.sendToPlayer(new SyncAbilityCooldownS2CPacket(cdEnd), sp);

        sl.m_8767_(ParticleTypes.f_123796_, wolf.m_20185_(), wolf.m_20186_() + 0.8, wolf.m_20189_(),
                28, 0.4, 0.4, 0.4, 0.02);
        sl.m_8767_(ParticleTypes.f_123771_, wolf.m_20185_(), wolf.m_20186_() + 0.8, wolf.m_20189_(),
                20, 0.4, 0.4, 0.4, 0.01);
        sp.m_5661_(Component.m_237113_("§dRealm of Beasts §7→ §fMist Hound summoned."), true);
    }

    private static void tryActivateDemons(ServerPlayer sp, long now) {
        long cdUntil = sp.getPersistentData().m_128454_(CD_DEMONS);
        if (now < cdUntil) {
            sendCooldownMsg(sp, "Demons", cdUntil - now);
            return;
        }

        // 400 ticks; isDemonsRealmActive reports true for exactly this window.
        long activeUntil = now + 20L * 20L; // 20s
        beginActive(sp, Realm.DEMONS, activeUntil);

        // Buffs
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20 * 20, 1));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20 * 20, 1));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 20, 0));

        if (sp.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123771_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                    40, 0.55, 0.85, 0.55, 0.02);
            sl.m_8767_(ParticleTypes.f_123762_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                    25, 0.35, 0.55, 0.35, 0.02);
        }

        long cdEnd = now + 20L * 30L;
        sp.getPersistentData().m_128356_(CD_DEMONS, cdEnd);
        ModMessages.sendToPlayer(new SyncAbilityCooldownS2CPacket(cdEnd), sp);
        sp.m_5661_(Component.m_237113_("§dRealm of Demons §7→ §fDemonic augmentation."), true);
    }

    private static void tryActivateHumans(ServerPlayer sp, long now) {
        long cdUntil = sp.getPersistentData().m_128454_(CD_HUMANS);
        if (now < cdUntil) {
            sendCooldownMsg(sp, "Humans", cdUntil - now);
            return;
        }

        // Snapshot original flame type (for restore)
        final String[] original = { "" };
        sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            original[0] = flame.getFlameType();
        });
        // A missing capability or an empty flame type aborts before any swap, key, active state or
        // cooldown is written.
        if (original[0] == null || original[0].isEmpty())
            return;

        // Swap to a random "false" flame type (the ring is not changed)
        String[] pool = { "Storm", "Rain", "Sun", "Lightning" };
        String chosen = pool[sp.m_217043_().m_188503_(pool.length)];
        sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            flame.setFlameType(chosen);

            // Sync to client
            int timer = flame.getParticleTimer();
            ModMessages.sendToPlayer(new SyncFlameDataS2CPacket(chosen, timer), sp);
        });

        // The original type is saved for serverTick or forceStopAll to restore; the 1200-tick end
        // matches the active window set below.
        sp.getPersistentData().m_128359_(KEY_HUMANS_ORIG, original[0]);
        sp.getPersistentData().m_128356_(KEY_HUMANS_UNTIL, now + 20L * 60L); // 60s

        // Mark realm active for 60s
        beginActive(sp, Realm.HUMANS, now + 20L * 60L);

        // 20 * 60 * 5 = 6000 ticks from the cast.
        long cdEnd = now + 20L * 60L * 5L; // 5 minutes
        sp.getPersistentData().m_128356_(CD_HUMANS, cdEnd);
        ModMessages.sendToPlayer(new SyncAbilityCooldownS2CPacket(cdEnd), sp);
        sp.m_5661_(Component.m_237113_("§dRealm of Humans Activated!"), false);
        sp.m_5661_(Component.m_237113_("§7False Flame Manifested: §e" + chosen + " §7(60 seconds)"), false);

        // Check ring requirement
        boolean hasRing = RingRequirementHelper.hasRequiredFlameRing(sp, chosen);
        if (!hasRing) {
            sp.m_5661_(Component.m_237113_("§cWarning: §7You don't have the §e" + chosen + " §7ring equipped, so those abilities won't activate."), false);
        }
    }

    private static void tryActivateHeavens(ServerPlayer sp, long now) {
        long cdUntil = sp.getPersistentData().m_128454_(CD_HEAVENS);
        if (now < cdUntil) {
            sendCooldownMsg(sp, "Heavens", cdUntil - now);
            return;
        }

        // Pend one-shot window: 10s to land first hit
        sp.getPersistentData().m_128379_(KEY_HEAVENS_PENDING, true);
        sp.getPersistentData().m_128356_(KEY_HEAVENS_WINDOW_UNTIL, now + 20L * 10L);
        beginActive(sp, Realm.HEAVENS, now + 20L * 10L);

        if (sp.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123809_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                    26, 0.55, 0.75, 0.55, 0.02);
            sl.m_8767_(ParticleTypes.f_123771_, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                    18, 0.55, 0.75, 0.55, 0.01);
        }
        sp.m_5661_(Component.m_237113_("§dRealm of Heavens §7→ §fYour next hit will seize a mind (10s)."),
                true);
    }

    // ===== Lifecycle helpers =====

    private static void beginActive(ServerPlayer sp, Realm realm, long untilTick) {
        // Shared by every tryActivate that succeeds. It stores the realm ordinal, the end tick,
        // the source and a fresh cast lock.
        sp.getPersistentData().m_128405_(KEY_ACTIVE, realm.ordinal());
        sp.getPersistentData().m_128356_(KEY_ACTIVE_UNTIL, untilTick);
        // Track source: 1 = Inherited (Rokudo Trident), 0 = Normal (Mist Ring)
        int source = sp.getPersistentData().m_128441_(KEY_PENDING_SOURCE)
            ? sp.getPersistentData().m_128451_(KEY_PENDING_SOURCE) : 0;
        sp.getPersistentData().m_128405_(KEY_ACTIVE_SOURCE, source);
        // short cast lock to prevent immediate double-activation
        long now = sp.f_19853_.m_46467_();
        // now + 8 ticks blocks a second cast on the next few ticks; cycleRealm's lock is 6 ticks.
        sp.getPersistentData().m_128356_(KEY_LOCK, now + 8L);
    }

    private static void endActiveRealm(ServerPlayer sp) {
        // Only Hell has cleanup tied to the window. The hound, the false flame and the Heavens
        // window each expire on their own timers in serverTick.
        int active = sp.getPersistentData().m_128451_(KEY_ACTIVE);
        Realm r = Realm.byIndex(active);
        if (r == Realm.HELL && sp.f_19853_ instanceof ServerLevel sl) {
            discardIfExists(sl, sp, KEY_HELL_C1);
            discardIfExists(sl, sp, KEY_HELL_C2);
            discardIfExists(sl, sp, KEY_HELL_C3);
        }
        // -1 is written rather than the key being removed; byIndex would map it to HELL, but
        // nothing reads KEY_ACTIVE without first checking KEY_ACTIVE_UNTIL, which is removed here.
        sp.getPersistentData().m_128405_(KEY_ACTIVE, -1);
        sp.getPersistentData().m_128473_(KEY_ACTIVE_UNTIL);
        sp.getPersistentData().m_128473_(KEY_ACTIVE_SOURCE);
        sp.getPersistentData().m_128473_(KEY_PENDING_SOURCE);
    }

    private static void forceStopAll(ServerPlayer sp) {
        // Tears down every realm's leftovers at once: the clones, the hound, the active slot, the
        // Heavens window and the false flame. Cooldown keys are left as they are.
        if (sp.f_19853_ instanceof ServerLevel sl) {
            discardIfExists(sl, sp, KEY_HELL_C1);
            discardIfExists(sl, sp, KEY_HELL_C2);
            discardIfExists(sl, sp, KEY_HELL_C3);
            // The hound entity is discarded here, but its keys are removed at the end along with
            // the other per-realm keys.
            if (sp.getPersistentData().m_128403_(KEY_BEAST_UUID)) {
                UUID id = sp.getPersistentData().m_128342_(KEY_BEAST_UUID);
                Entity e = sl.m_8791_(id);
                if (e != null)
                    e.m_146870_();
            }
        }
        sp.getPersistentData().m_128405_(KEY_ACTIVE, -1);
        sp.getPersistentData().m_128473_(KEY_ACTIVE_UNTIL);
        sp.getPersistentData().m_128473_(KEY_ACTIVE_SOURCE);
        sp.getPersistentData().m_128473_(KEY_PENDING_SOURCE);
        sp.getPersistentData().m_128379_(KEY_HEAVENS_PENDING, false);
        sp.getPersistentData().m_128473_(KEY_HEAVENS_WINDOW_UNTIL);
        // Force flame back if humans active
        if (sp.getPersistentData().m_128441_(KEY_HUMANS_ORIG)) {
            String orig = sp.getPersistentData().m_128461_(KEY_HUMANS_ORIG);
            sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
                flame.setFlameType(orig);

                // Sync to client
                int timer = flame.getParticleTimer();
                ModMessages.sendToPlayer(new SyncFlameDataS2CPacket(orig, timer), sp);
            });
            if (RingRequirementHelper.hasRequiredFlameRing(sp, "Mist")) {
                sp.m_5661_(Component.m_237113_("§7False Flame collapsed — §dMist Flame restored."),
                        false);
            }
        }
        // Removed unconditionally, so a forced stop always leaves no Humans or hound state behind.
        sp.getPersistentData().m_128473_(KEY_HUMANS_ORIG);
        sp.getPersistentData().m_128473_(KEY_HUMANS_UNTIL);
        sp.getPersistentData().m_128473_(KEY_BEAST_UUID);
        sp.getPersistentData().m_128473_(KEY_BEAST_UNTIL);
    }

    private static boolean isAnyRealmActive(ServerPlayer sp, long now) {
        // With no end tick stored the slot is free; with one stored, the realm counts as active
        // until now reaches it.
        if (!sp.getPersistentData().m_128441_(KEY_ACTIVE_UNTIL))
            return false;
        return now < sp.getPersistentData().m_128454_(KEY_ACTIVE_UNTIL);
    }

    private static void discardIfExists(ServerLevel sl, ServerPlayer sp, String key) {
        // The key is removed whether or not its entity resolves, so a stale UUID is dropped rather
        // than kept.
        if (!sp.getPersistentData().m_128403_(key))
            return;
        UUID id = sp.getPersistentData().m_128342_(key);
        Entity e = sl.m_8791_(id);
        if (e != null)
            e.m_146870_();
        sp.getPersistentData().m_128473_(key);
    }

    private static void sendCooldownMsg(ServerPlayer sp, String name, long ticksLeft) {
        // Truncates to whole seconds, and negative inputs show as 0s.
        long s = Math.max(0, ticksLeft / 20L);
        sp.m_5661_(Component.m_237113_("§7" + name + " cooldown: §f" + s + "s"), true);
    }

    private static int clampInt(int v, int min, int max) {
        // Clamps into [min, max]: clampInt(4, 0, 3) gives 3 and clampInt(-1, 0, 3) gives 0.
        return Math.max(min, Math.min(max, v));
    }

    private static LivingEntity raycastLiving(ServerPlayer sp, double range) {
        // Vector raycast, simple & fast
        Vec3 eye = sp.m_146892_();
        Vec3 look = sp.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        BlockHitResult blockHit = sp.f_19853_.m_45547_(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp));
        // Stop the entity search at the first block hit
        Vec3 clipEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();

        // Searches a box made of the player's bounds stretched along the look vector and grown by
        // 1 block on each axis, keeping only living, alive entities other than the caster; returns
        // null when none is hit.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(sp.f_19853_, sp, eye, clipEnd,
                sp.m_20191_().m_82369_(look.m_82490_(range)).m_82377_(1.0, 1.0, 1.0),
                e -> e instanceof LivingEntity le && le.m_6084_() && le != sp);
        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity le)
            return le;
        return null;
    }

    // ===== Ring Authorization Checks =====

    /**
     * Check if player has the Inherited Mist Ring in their accessory slots.
     */
    private static boolean hasInheritedMistRing(ServerPlayer sp) {
        // Matches any curio slot whose item is exactly the inherited Mist ring item.
        return CuriosApi.getCuriosHelper().findFirstCurio(sp, stack ->
            stack.m_41720_() == ModItems.INHERITED_MIST_RING.get()).isPresent();
    }

    /**
     * Check if player has Mist Flame in their capability (regardless of ring).
     */
    private static boolean hasMistFlame(ServerPlayer sp) {
        // A case-insensitive match on "Mist" (so "mist" also passes); a missing capability or a
        // null flame type gives false.
        LazyOptional<IFlame> cap = sp.getCapability(FlameCapability.FLAME_CAPABILITY);
        if (!cap.isPresent()) return false;
        IFlame flame = cap.orElseThrow(() -> new IllegalStateException("Missing FlameCapability"));
        String ft = flame.getFlameType();
        return ft != null && ft.equalsIgnoreCase("Mist");
    }

    /**
     * Check if player is authorized for Mist abilities: the Mist ring requirement must be met
     * and the current flame type must be Mist.
     */
    private static boolean isMistAuthorized(ServerPlayer sp, boolean showMsg) {
        // A missing ring fails silently even when showMsg is true; only a wrong or null flame type
        // produces the message.
        if (!RingRequirementHelper.hasRequiredFlameRing(sp, "Mist")) {
            return false;
        }

        // Verify the flame type is Mist
        LazyOptional<IFlame> cap = sp.getCapability(FlameCapability.FLAME_CAPABILITY);
        if (!cap.isPresent()) return false;
        IFlame flame = cap.orElseThrow(() -> new IllegalStateException("Missing FlameCapability"));
        String ft = flame.getFlameType();
        if (ft == null || !ft.equalsIgnoreCase("Mist")) {
            if (showMsg) {
                sp.m_5661_(Component.m_237113_("§7You must wield the §dMist Flame§7."), true);
            }
            return false;
        }
        return true;
    }

    /**
     * Checks if the player is currently manifesting the Realm of Demons power.
     */
    public static boolean isDemonsRealmActive(ServerPlayer sp) {
        // The end tick is checked as well, because KEY_ACTIVE still holds the Demons ordinal after
        // expiry until serverTick next runs endActiveRealm.
        if (sp == null) return false;
        long now = sp.f_19853_.m_46467_();
        if (!sp.getPersistentData().m_128441_(KEY_ACTIVE)) return false;
        int active = sp.getPersistentData().m_128451_(KEY_ACTIVE);
        if (active != Realm.DEMONS.ordinal()) return false;
        long until = sp.getPersistentData().m_128454_(KEY_ACTIVE_UNTIL);
        return now < until;
    }
}
