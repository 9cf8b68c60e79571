/*
 * Runs server-side player gameplay hooks on the Forge bus. These hooks attach the flame and rings
 * capabilities and copy data across player clones. They also keep the client in sync on login and
 * respawn, and grant Hyper Will XP over time and on kills. Hyper Will level and XP live in the
 * player's persistent data under HW_LEVEL and HW_XP. addHyperXP is the single place that changes
 * them, and it always re-syncs the client afterwards. The same data drives a flat damage bonus.
 * Other handlers revoke sky flight when its requirements fail, soften or cancel some fall damage,
 * fire the X-Burner beam and strip one glove item from player drops.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.FlameProvider;
import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncFlameDataS2CPacket;
import com.example.vongolafamily.networking.packet.SyncHyperWillDataS2CPacket;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEvents {

    /**
     * Persistent-data key holding the Hyper Will level; it is read by the XP, sync and
     * damage-bonus code.
     */
    private static final String HW_LEVEL = "vongolafamily_hyper_level";
    /**
     * Persistent-data key holding the XP progress into the current level, kept below the current
     * threshold by addHyperXP.
     */
    private static final String HW_XP = "vongolafamily_hyper_xp";
    /**
     * XP granted on each timed award while Hyper Will mode is active.
     */
    private static final int HW_XP_PER_SECOND = 1;
    /**
     * Threshold grows by 50 per level: level 0 needs 100, level 1 needs 150, level 2 needs 200.
     */
    private static int xpNeededForNextLevel(int level) {
        return 100 + (level * 50);
    }
    /**
     * Reads the stored level and XP, then computes the threshold. It sends all three values in one
     * packet, so the client can show progress without knowing the formula.
     */
    private static void syncHyperWillToClient(ServerPlayer sp) {
        int level = sp.getPersistentData().m_128451_(HW_LEVEL);
        int xp = sp.getPersistentData().m_128451_(HW_XP);
        int need = xpNeededForNextLevel(level);

        // The level is also mirrored under a second key on every sync, so code that reads that key
        // sees the value as of the last sync.
        sp.getPersistentData().m_128405_("vongolafamily_hyper_will_level", level);

        ModMessages.sendToPlayer(new SyncHyperWillDataS2CPacket(level, xp, need), sp);
    }
    /**
     * Sends the flame type and particle timer only if the capability is present; otherwise nothing
     * is sent.
     */
    private static void syncFlameToClient(ServerPlayer sp) {
        sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame ->
                ModMessages.sendToPlayer(new SyncFlameDataS2CPacket(
                        flame.getFlameType(),
                        flame.getParticleTimer()
                ), sp)
        );
    }
    /**
     * Adds XP, then promotes as many levels as the new total covers. The leftover and the new
     * level are stored, the client is synced, and an optional chat line is shown with the reason.
     */
    private static void addHyperXP(ServerPlayer sp, int amount, boolean showMessage, String reason) {
        int level = sp.getPersistentData().m_128451_(HW_LEVEL);
        int xp = sp.getPersistentData().m_128451_(HW_XP);

        xp += amount;
        boolean leveledUp = false;

        // Loops because one award can cross several thresholds. For example, level 0 with 90 XP
        // plus 60 gives 150; subtracting 100 leaves 50 at level 1, which is below 150, so the loop
        // stops.
        while (xp >= xpNeededForNextLevel(level)) {
            xp -= xpNeededForNextLevel(level);
            level++;
            leveledUp = true;
        }

        sp.getPersistentData().m_128405_(HW_LEVEL, level);
        sp.getPersistentData().m_128405_(HW_XP, xp);

        syncHyperWillToClient(sp);

        if (showMessage) {
            sp.m_213846_(Component.m_237113_(
                    "[Hyper Will] +" + amount + " XP (" + reason + ")"
                            + " | Level: " + level
                            + " | XP: " + xp + "/" + xpNeededForNextLevel(level)
                            + (leveledUp ? "  <LEVEL UP!>" : "")
            ));
        }
    }
    /**
     * Chooses kill XP by checking in order: exact types first, then the animal families, then
     * hostile classes, with 3 as the fallback.
     */
    private static int getKillXP(LivingEntity killed) {
        EntityType<?> type = killed.m_6095_();

        // These exact-type checks come first, so the listed types never fall through to the
        // class-based tiers below.
        if (type == EntityType.f_20496_ || type == EntityType.f_20565_ || type == ModEntities.SQUALO.get()) return 30;
        if (type == EntityType.f_217015_) return 50;

        // Animals are tested before monsters, so a creature that is both an Animal and an Enemy
        // earns 1, not 5.
        if (killed instanceof Animal || killed instanceof net.minecraft.world.entity.animal.WaterAnimal || killed instanceof net.minecraft.world.entity.ambient.AmbientCreature) return 1;

        if (killed instanceof Monster || killed instanceof Enemy) return 5;

        return 3;
    }
    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        // The flame provider is added only if no flame capability is already present. The rings
        // provider is added for every player.
        if (event.getObject() instanceof Player) {
            if (!event.getObject().getCapability(FlameCapability.FLAME_CAPABILITY).isPresent()) {
                event.addCapability(new ResourceLocation("vongolafamily", "flame_data"), new FlameProvider());
            }
            event.addCapability(com.example.vongolafamily.rings.PlayerRingsProvider.ID, new com.example.vongolafamily.rings.PlayerRingsProvider());
        }
    }

    /**
     * Copies flame capability data from the old player object to the new one, then copies the
     * inheritance flags and the rain stance.
     */
    @SubscribeEvent
    public static void onPlayerCloned(PlayerEvent.Clone event) {
        // Death and non-death clones, such as leaving the End, both copy data here.

        event.getOriginal().reviveCaps();
        // The finally block invalidates the original's capabilities again even if copying throws.
        try {
            event.getOriginal().getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(oldData ->
                    event.getEntity().getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(newData -> {
                        newData.copyFrom(oldData);
                    })
            );
        } finally {
            event.getOriginal().invalidateCaps();
        }


        // Only these flags and the rain stance carry over a clone in this method. A new inheritance
        // key must be added here to survive respawn.
        String[] inheritanceKeys = {
                "vongolafamily_inherited",
                "vongolafamily_storm_inherited",
                "vongolafamily_rain_inherited",
                "vongolafamily_sun_inherited",
                "vongolafamily_lightning_inherited",
                "vongolafamily_cloud_inherited",
                "vongolafamily_mist_inherited"
        };

        // Each key is written on the new player unconditionally, carrying over whatever the
        // original's persistent data returns for it.
        for (String key : inheritanceKeys) {
            event.getEntity().getPersistentData().m_128379_(key, event.getOriginal().getPersistentData().m_128471_(key));
        }
        event.getEntity().getPersistentData().m_128405_(
                "vongolafamily_inherited_rain_stance",
                event.getOriginal().getPersistentData().m_128451_("vongolafamily_inherited_rain_stance")
        );
    }
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login and respawn each push both sync packets, so client-side flame and Hyper Will state
        // matches the server.
        if (event.getEntity() instanceof ServerPlayer sp) {
            syncFlameToClient(sp);
            syncHyperWillToClient(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            syncFlameToClient(sp);
            syncHyperWillToClient(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts only in the END phase of each player tick, once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.f_19853_.f_46443_) return;

        if (event.player instanceof ServerPlayer sp) {
            boolean hyperWill = sp.m_21023_(ModEffects.HYPER_WILL_MODE.get());

            // When this three-part condition holds, the whole tick is skipped, so neither timed XP
            // nor the flight check runs for that player.
            if ((sp.m_21205_().m_41619_())
                    && InheritedSkyAbilityHelper.canUse(sp)
                    && HyperDyingWillHandler.isActive(sp)) {
                return;
            }

            // Adds HW_XP_PER_SECOND silently once every 20 values of f_19797_. At that rate, level
            // 0 needs 100 awards to reach level 1.
            if (hyperWill && sp.f_19797_ % 20 == 0) {
                addHyperXP(sp, HW_XP_PER_SECOND, false, "time");
            }

            // The flight check runs only while this flag is set.
            boolean enabledByMod = sp.getPersistentData().m_128471_("vongolafamily_sky_flight_enabled");
            if (!enabledByMod) {
                return;
            }

            boolean gloves = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.VONGOLA_GLOVES.get()).isPresent();
            boolean skyRing = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.SKY_VONGOLA_RING.get()).isPresent();
            boolean skyFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                    .map(flame -> "Sky".equalsIgnoreCase(flame.getFlameType()))
                    .orElse(false);

            // If any of the gloves, ring, Sky flame or Hyper Will mode is missing, the two ability
            // fields are cleared and m_6885_ is called. The flag is also reset, so later ticks
            // stop at the early return above and leave the ability fields alone.
            if (!gloves || !skyRing || !skyFlame || !hyperWill) {
                sp.m_150110_().f_35935_ = false;
                sp.m_150110_().f_35936_ = false;
                sp.m_6885_();

                sp.getPersistentData().m_128379_("vongolafamily_sky_flight_enabled", false);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Kill XP is awarded only when the source's m_7639_ is a ServerPlayer in Hyper Will mode.
        // The killed entity's name becomes the reason in the chat message.
        if (event.getEntity().f_19853_.f_46443_) return;
        if (event.getSource().m_7639_() instanceof ServerPlayer sp) {
            if (!sp.m_21023_(ModEffects.HYPER_WILL_MODE.get())) return;

            LivingEntity killed = event.getEntity();
            int xp = getKillXP(killed);

            addHyperXP(sp, xp, true, killed.m_7755_().getString());
        }
    }

    @SubscribeEvent
    public static void onXBurnerServerTick(TickEvent.PlayerTickEvent event) {
        // StartXBurnerChargePacket.tick runs only for server players in the END phase. The beam
        // fires on the ticks where it returns true.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer sp
                && com.example.vongolafamily.network.StartXBurnerChargePacket.tick(sp)) fireXBurner(sp);
    }

    @SubscribeEvent
    public static void onHyperWillDamageBoost(LivingHurtEvent event) {
        // Adds a flat 0.1 damage per Hyper Will level, applied once per hurt event: level 5 adds
        // 0.5.
        if (event.getEntity().f_19853_.f_46443_) return;

        if (event.getSource().m_7639_() instanceof ServerPlayer sp) {
            if (!sp.m_21023_(ModEffects.HYPER_WILL_MODE.get())) return;

            int level = sp.getPersistentData().m_128451_(HW_LEVEL);
            float bonus = level * 0.1f;

            event.setAmount(event.getAmount() + bonus);
        }
    }

    @SubscribeEvent
    public static void onInheritedPropulsionProtection(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Protection lasts while the level's m_46467_ value is at or below the stored value; the
        // check is inclusive at the boundary.
        long protectedUntil = player.getPersistentData().m_128454_("vongolafamily_inherited_propulsion_protection_until");
        if (player.f_19853_.m_46467_() > protectedUntil) {
            return;
        }

        String damageId = event.getSource().m_19385_();
        // Only fall and flyIntoWall damage are cut to 70 percent: a 10-point fall becomes 7.
        if ("fall".equals(damageId) || "flyIntoWall".equals(damageId)) {
            event.setAmount(event.getAmount() * 0.7f);
        }
    }

    @SubscribeEvent
    public static void onUltimoSafeFall(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Works as a one-shot shield: the first fall damage while the flag is set is cancelled and
        // the flag is cleared.
        if (!player.getPersistentData().m_128471_("vongolafamily_ultimo_safe_fall")) {
            return;
        }

        if (!"fall".equals(event.getSource().m_19385_())) {
            return;
        }

        event.setCanceled(true);
        player.getPersistentData().m_128379_("vongolafamily_ultimo_safe_fall", false);

        // f_19789_ is zeroed after cancelling, so the stored value does not carry over to a later
        // hit.
        player.f_19789_ = 0.0f;
    }

    /**
     * The cast to ServerLevel requires this to be called on the server, as onXBurnerServerTick
     * does.
     */
    private static void fireXBurner(ServerPlayer sp) {
        net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) sp.f_19853_;

        // raycast đơn giản: bắn particle theo hướng nhìn
        Vec3 start = sp.m_20299_(1.0f).m_82549_(sp.m_20154_().m_82541_().m_82490_(0.6));
        // The beam advances in 0.5 steps from 0 to 18 inclusive, which gives 37 sample points
        // along the normalized look vector.
        Vec3 look = sp.m_20154_().m_82541_();

        double range = 18.0; // tầm bắn
        double step = 0.5;
        double hitRadius = 0.8;
        float damage = 4.0f; // 2 trái tim = 4 damage

        for (double d = 0; d <= range; d += step) {
            Vec3 p = start.m_82549_(look.m_82490_(d));

            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123744_,
                    p.f_82479_, p.f_82480_, p.f_82481_,
                    20, 0.10, 0.10, 0.10, 0.02);

            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_,
                    p.f_82479_, p.f_82480_, p.f_82481_,
                    6, 0.08, 0.08, 0.08, 0.005);

            // With r at 0, only the single block containing the sample point is examined.
            int r = 0;
            int broken = 0;
            net.minecraft.core.BlockPos center = new net.minecraft.core.BlockPos(p.f_82479_, p.f_82480_, p.f_82481_);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        net.minecraft.core.BlockPos bp = center.m_7918_(x, y, z);
                        net.minecraft.world.level.block.state.BlockState bs = level.m_8055_(bp);
                        if (bs.m_60795_()) continue;
                        float hard = bs.m_60800_(level, bp);
                        // Blocks with negative hardness, or hardness above 10, are left intact and
                        // the beam passes through them.
                        if (hard < 0 || hard > 10f) continue;
                        level.m_46953_(bp, true, sp);
                        broken++;
                        if (broken >= 2) { x = y = z = r + 1; }
                    }
                }
            }
            // Once a block breaks, the beam stops at that point, before any entity check there.
            if (broken > 0) break;

            AABB box = new AABB(p.f_82479_ - hitRadius, p.f_82480_ - hitRadius, p.f_82481_ - hitRadius,
                    p.f_82479_ + hitRadius, p.f_82480_ + hitRadius, p.f_82481_ + hitRadius);
            // The box is 1.6 wide while points are 0.5 apart. Neighbouring boxes therefore
            // overlap, so one entity can be returned at several points and damaged at each of
            // them.
            List<LivingEntity> hits = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != sp);
            if (!hits.isEmpty()) {
                var src = DamageSource.m_19344_(sp);
                for (LivingEntity e : hits) {
                    e.m_6469_(src, damage);

                    // Each hit entity is pushed a quarter of the horizontal look direction, with a
                    // small fixed upward component.
                    e.m_5997_(look.f_82479_ * 0.25, 0.02, look.f_82481_ * 0.25);
                }
            }
        }
    }



    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Only player deaths are filtered. Every drop stack matching X_GLOVES_VERSION_VR is
        // removed from the list, so it does not drop.
        if (!(event.getEntity() instanceof Player)) return;

        event.getDrops().removeIf(drop ->
                drop.m_32055_().m_150930_(ModItems.X_GLOVES_VERSION_VR.get())
        );
    }



}
