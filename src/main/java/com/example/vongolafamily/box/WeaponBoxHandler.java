/*
 * Toggles a companion box worn in a Curios "weapon_box" slot: the first toggle summons the box's
 * companion mob and the next recalls it. toggleSlot finds the stack by slot index and dispatches
 * on item type to one toggle method per box. Each toggle checks the bond through checkOwner, then
 * recalls if the stack's tag holds a summoned UUID, otherwise checks cooldown, flame type and
 * ring, spawns the mob, restores saved state and records the summoned UUID and the bond. State
 * lives in the stack's NBT (summoned UUID, stored health, timers) and in BoxBondSavedData, which
 * maps a box UUID to its owner's UUID. The Rain box tracks two companions under their own keys
 * with separate recovery timers.
 */
package com.example.vongolafamily.box;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.GyudonEntity;
import com.example.vongolafamily.entity.JiroEntity;
import com.example.vongolafamily.entity.KangaryuEntity;
import com.example.vongolafamily.entity.KojiroEntity;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.MukurowlEntity;
import com.example.vongolafamily.entity.NatsuEntity;
import com.example.vongolafamily.entity.RollEntity;
import com.example.vongolafamily.entity.UriEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.SkyVongolaBoxItem;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public class WeaponBoxHandler {

    /**
     * Random per-stack identifier written by ensureBoxId and used as the BoxBondSavedData key;
     * while it is absent, checkOwner skips the bond check entirely.
     */
    private static final String NBT_BOX_UUID = "VongolaBoxUUID";
    /**
     * Copy of the bonded player's UUID kept on the stack itself; checkOwner uses it to re-register
     * the owner when the saved data has no entry for this box id.
     */
    private static final String NBT_BOND_OWNER = "VongolaBondOwner";
    /**
     * UUID of the companion currently out; its presence in the tag is what makes a toggle recall
     * instead of summon, for every box except Rain.
     */
    private static final String NBT_SUMMONED_UUID = "SummonedEntity";

    /**
     * Entry point, given the Curios index of the weapon_box slot to toggle. It does nothing when
     * the player has no such slots, none has this index, the slot is empty, or the item is none of
     * the seven box types.
     */
    public static void toggleSlot(ServerPlayer sp, int slotIndex) {
        // Ignore repeated toggles within the same game tick
        long now = sp.f_19853_.m_46467_();
        // The last toggle tick lives in the player's persistent data; a missing key reads as 0, so
        // a first toggle passes unless the game time is also 0.
        long last = sp.getPersistentData().m_128454_("vongolafamily_box_toggle_tick");
        if (last == now) {
            return;
        }
        // Written before every later check, so even a toggle refused further down still blocks a
        // second attempt within the same tick.
        sp.getPersistentData().m_128356_("vongolafamily_box_toggle_tick", now);

        List<SlotResult> list = CuriosApi.getCuriosHelper().findCurios(sp, "weapon_box");
        if (list.isEmpty()) {
            return;
        }
        // Only the first slot result whose context index equals slotIndex is used.
        Optional<SlotResult> matchOpt = list.stream().filter(e -> e.slotContext().index() == slotIndex)
                .findFirst();
        if (matchOpt.isEmpty()) {
            return;
        }
        ItemStack box = matchOpt.get().stack();
        if (box.m_41619_()) {
            return;
        }

        // The checks stop at the first matching item, so each box type reaches exactly one toggle
        // method.
        if (box.m_150930_(ModItems.SKY_VONGOLA_BOX.get())) {
            toggleSkyBox(sp, box);
        } else if (box.m_150930_(ModItems.STORM_VONGOLA_BOX.get())) {
            toggleStormBox(sp, box);
        } else if (box.m_150930_(ModItems.RAIN_VONGOLA_BOX.get())) {
            toggleRainBox(sp, box);
        } else if (box.m_150930_(ModItems.CLOUD_VONGOLA_BOX.get())) {
            toggleCloudBox(sp, box);
        } else if (box.m_150930_(ModItems.SUN_VONGOLA_BOX.get())) {
            toggleSunBox(sp, box);
        } else if (box.m_150930_(ModItems.MIST_VONGOLA_BOX.get())) {
            toggleMistBox(sp, box);
        } else if (box.m_150930_(ModItems.LIGHTNING_VONGOLA_BOX.get())) {
            toggleLightningBox(sp, box);
        }
    }

    /**
     * Recall is handled before the cooldown, flame and glove checks, so a player who has lost the
     * flame or gloves can still put Natsu away.
     */
    private static void toggleSkyBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!checkOwner(sp, box, serverLevel))
            return;

        // m_41782_ guards the read because m_41783_ can return null for a stack that has no tag.
        if (box.m_41782_() && box.m_41783_().m_128403_(NBT_SUMMONED_UUID)) {
            UUID id = box.m_41783_().m_128342_(NBT_SUMMONED_UUID);
            unsummon(sp, box, id);
            return;
        }

        if (!canRecover(sp, box))
            return;

        // Both requirements are read first so the message can name exactly what is missing; any
        // failure also forces the box shut.
        boolean skyFlame = hasSkyFlame(sp);
        boolean skyRing = hasVersionVRGlovesEquipped(sp);

        if (!skyFlame || !skyRing) {
            String msg;
            if (!skyFlame && !skyRing) {
                msg = "Your Sky Box won't respond without the Sky Flame and the X-Gloves Version VR.";
            } else if (!skyFlame) {
                msg = "Your Sky Box won't respond without the Sky Flame.";
            } else {
                msg = "Your Sky Box won't respond without the X-Gloves Version VR.";
            }
            sp.m_5661_(Component.m_237113_(msg), true);
            SkyVongolaBoxItem.setOpen(box, false);
            return;
        }

        // For a box that has never been bonded this creates the id; checkOwner had returned early
        // for it, so the lookup below is the first real bond check.
        UUID boxId = ensureBoxId(box);
        // Repeats the bond check against saved data, which matters when checkOwner passed only
        // because the stack had no id yet.
        UUID owner = BoxBondSavedData.get(serverLevel).owner(boxId);
        if (owner != null && !owner.equals(sp.m_20148_())) {
            sp.m_5661_(Component.m_237113_("This Box Weapon is bonded to another guardian."), true);
            return;
        }

        // The bond is recorded only after a successful spawn, so a failed spawn leaves an unbonded
        // box unbonded.
        if (summon(sp, box)) {
            BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
            box.m_41784_().m_128362_(NBT_BOND_OWNER, sp.m_20148_());
            box.m_41784_().m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
        }
    }

    /**
     * Spawns Natsu two blocks along the player's look vector, raised to the top motion-blocking
     * non-leaf block of that column, and returns false when the spawn does not yield a
     * NatsuEntity.
     */
    private static boolean summon(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel))
            return false;
        // Example: a player at (10, 64, 10) looking straight along +X gives (12, 64, 10); the
        // heightmap lookup then replaces the height with that column's surface.
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82490_(2.0));
        BlockPos basePos = new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        BlockPos topPos = serverLevel.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, basePos);
        // Centred in the block and lifted 0.05 so the mob stands on the surface; yaw copies the
        // player's and pitch is reset to 0.
        double spawnX = topPos.m_123341_() + 0.5;
        double spawnY = topPos.m_123342_() + 0.05;
        double spawnZ = topPos.m_123343_() + 0.5;
        Entity spawned = ModEntities.NATSU.get().m_20592_(serverLevel, null, sp, topPos, MobSpawnType.MOB_SUMMONED,
                true, false);
        if (!(spawned instanceof NatsuEntity natsu))
            return false;

        natsu.m_7678_(spawnX, spawnY, spawnZ, sp.m_146908_(), 0.0F);
        natsu.m_7105_(true);
        // The summoner's UUID is passed here, tying the companion to the player who opened the
        // box.
        natsu.m_21816_(sp.m_20148_());
        natsu.m_21839_(false);
        natsu.m_6593_(Component.m_237113_("Natsu"));
        natsu.m_20340_(true);
        natsu.m_146915_(false);
        natsu.m_6842_(false);

        // Applies the health saved at the last recall, if any; the summoned UUID is recorded after
        // this so the next toggle on this stack recalls the mob.
        restoreHealth(box, natsu);

        box.m_41784_().m_128362_(NBT_SUMMONED_UUID, natsu.m_20148_());
        SkyVongolaBoxItem.setOpen(box, true);
        return true;
    }

    /**
     * Saves the companion's state into the box and removes it. If no entity with this UUID is
     * found in the level, nothing is saved, but the UUID is still cleared so the box returns to
     * the closed state.
     */
    private static void unsummon(ServerPlayer sp, ItemStack box, UUID uuid) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel))
            return;
        Entity e = serverLevel.m_8791_(uuid);
        if (e instanceof net.minecraft.world.entity.LivingEntity living) {
            // Every single-companion box shares this stored-health key, read back by restoreHealth
            // or by the Sun box's own restore.
            box.m_41784_().m_128350_("VongolaStoredHealth", living.m_21223_());
            if (living instanceof KangaryuEntity) {
                // Recall time for Kangaryu; toggleSunBox adds regeneration for the ticks elapsed
                // since this value.
                box.m_41784_().m_128356_("KangaryuStoredAt", serverLevel.m_46467_());
            }
            // Roll's exhaustion end is carried in the box so the next summon resumes it through
            // restoreExhaustion.
            if (e instanceof RollEntity roll) {
                box.m_41784_().m_128356_("RollExhaustionEnd", roll.getExhaustionEnd());
            }
            // Both Uri timers are saved here and handed back to restoreStormBoost on the next
            // Storm summon.
            if (e instanceof UriEntity uri) {
                box.m_41784_().m_128356_("UriStormBoostEnd", uri.getStormBoostEnd());
                box.m_41784_().m_128356_("UriStormBoostReady", uri.getStormBoostReady());
            }
        }
        if (e != null)
            e.m_146870_();

        box.m_41784_().m_128473_(NBT_SUMMONED_UUID);
        SkyVongolaBoxItem.setOpen(box, false);
    }

    /**
     * Same flow as the Sky box with the storm flame and Inherited Storm Ring, spawning Uri and
     * claiming the bond inline after the spawn. A missing flame only sends a message, while a
     * missing ring also sets the box closed.
     */
    private static void toggleStormBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel))
            return;
        if (!checkOwner(sp, box, serverLevel))
            return;

        if (box.m_41782_() && box.m_41783_().m_128403_(NBT_SUMMONED_UUID)) {
            UUID id = box.m_41783_().m_128342_(NBT_SUMMONED_UUID);
            unsummon(sp, box, id);
            return;
        }

        if (!canRecover(sp, box))
            return;

        // A player without the flame capability counts as having no storm flame.
        boolean stormFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(cap -> "storm".equalsIgnoreCase(cap.getFlameType()))
                .orElse(false);
        if (!stormFlame) {
            sp.m_5661_(Component.m_237113_("Your Storm Box requires the Storm Flame."), true);
            return;
        }

        boolean inheritedStormRing = CuriosApi.getCuriosHelper()
                .findFirstCurio(sp, ModItems.INHERITED_STORM_RING.get()).isPresent();
        if (!inheritedStormRing) {
            sp.m_5661_(
                    Component.m_237113_("Your Storm Box requires the Inherited Storm Ring equipped in Curios."), true);
            SkyVongolaBoxItem.setOpen(box, false);
            return;
        }

        UUID boxId = ensureBoxId(box);
        UUID owner = BoxBondSavedData.get(serverLevel).owner(boxId);
        if (owner != null && !owner.equals(sp.m_20148_())) {
            sp.m_5661_(Component.m_237113_("This Box Weapon is bonded to another guardian."), true);
            return;
        }

        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82490_(2.0));
        BlockPos spawnPos = serverLevel
                .m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_));
        Entity spawned = ModEntities.URI.get().m_20592_(serverLevel, null, sp, spawnPos, MobSpawnType.MOB_SUMMONED, true,
                false);
        if (!(spawned instanceof UriEntity uri))
            return;

        uri.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.05, spawnPos.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
        uri.m_7105_(true);
        uri.m_21816_(sp.m_20148_());
        uri.m_21839_(false);
        uri.m_6593_(Component.m_237113_("Uri"));
        uri.m_20340_(true);
        uri.m_146915_(false);

        restoreHealth(box, uri);
        // Missing keys read as 0, so a box that has never held Uri passes 0 for both timers.
        uri.restoreStormBoost(box.m_41784_().m_128454_("UriStormBoostEnd"),
                box.m_41784_().m_128454_("UriStormBoostReady"));

        box.m_41784_().m_128362_(NBT_SUMMONED_UUID, uri.m_20148_());
        SkyVongolaBoxItem.setOpen(box, true);

        BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
        box.m_41784_().m_128362_(NBT_BOND_OWNER, sp.m_20148_());
        box.m_41784_().m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
    }

    /**
     * The Rain box owns two companions, Jiro and Kojiro, each under its own UUID and health key,
     * and uses per-companion recovery timers instead of canRecover and the shared summoned UUID.
     */
    private static void toggleRainBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel) || !checkOwner(sp, box, serverLevel)) {
            return;
        }
        // m_41784_ creates the tag when absent, so the key checks below work on a tagless stack.
        CompoundTag tag = box.m_41784_();
        boolean jiroOut = tag.m_128403_("RainJiroUUID");
        boolean kojiroOut = tag.m_128403_("RainKojiroUUID");
        // If either companion is out, both are recalled together; unsummonRain returns early for a
        // key that is absent.
        if (jiroOut || kojiroOut) {
            unsummonRain(serverLevel, box, "RainJiroUUID", "RainJiroHealth");
            unsummonRain(serverLevel, box, "RainKojiroUUID", "RainKojiroHealth");
            SkyVongolaBoxItem.setOpen(box, false);
            return;
        }
        // Flame and ring are checked only on the summon path, so recall works without them.
        boolean rainFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(cap -> "rain".equalsIgnoreCase(cap.getFlameType())).orElse(false);
        boolean ring = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.INHERITED_RAIN_RING.get()).isPresent();
        if (!rainFlame || !ring) {
            sp.m_5661_(Component.m_237113_("The Rain Box requires Rain Flame and the Inherited Rain Ring."), true);
            return;
        }
        UUID boxId = ensureBoxId(box);
        UUID bonded = BoxBondSavedData.get(serverLevel).owner(boxId);
        // A bond mismatch returns here with no message to the player.
        if (bonded != null && !bonded.equals(sp.m_20148_())) {
            return;
        }

        // Each companion is summoned only once its own recovery time has passed; a missing
        // RecoveryUntil key reads as 0, so a fresh box can summon both.
        long now = serverLevel.m_46467_();
        boolean summoned = false;
        if (now >= tag.m_128454_("RainJiroRecoveryUntil")) {
            // Jiro spawns two blocks toward +X from the player, raised to the surface, and is not
            // repositioned afterwards.
            BlockPos near = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(sp.m_20185_() + 2.0, sp.m_20186_(), sp.m_20189_()));
            var e = ModEntities.JIRO.get().m_20592_(serverLevel, null, sp, near, MobSpawnType.MOB_SUMMONED, true, false);
            if (e instanceof JiroEntity jiro) {
                jiro.m_7105_(true);
                jiro.m_21816_(sp.m_20148_());
                jiro.m_21839_(false);
                jiro.m_6593_(Component.m_237113_("Jiro"));
                jiro.m_20340_(true);
                restoreRainHealth(tag, "RainJiroHealth", jiro);
                tag.m_128362_("RainJiroUUID", jiro.m_20148_());
                summoned = true;
            }
        }
        if (now >= tag.m_128454_("RainKojiroRecoveryUntil")) {
            // Kojiro spawns at the player's own block position with no heightmap lookup.
            BlockPos near = new BlockPos(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
            var e = ModEntities.KOJIRO.get().m_20592_(serverLevel, null, sp, near, MobSpawnType.MOB_SUMMONED, true, false);
            if (e instanceof KojiroEntity kojiro) {
                kojiro.m_7105_(true);
                kojiro.m_21816_(sp.m_20148_());
                kojiro.m_6593_(Component.m_237113_("Kojiro"));
                kojiro.m_20340_(false);
                kojiro.m_20242_(true);
                restoreRainHealth(tag, "RainKojiroHealth", kojiro);
                tag.m_128362_("RainKojiroUUID", kojiro.m_20148_());
                summoned = true;
            }
        }
        // Reached when neither spawn produced its entity, because of recovery or a failed spawn.
        // The wait is the shorter remaining time rounded up to seconds: with 45 and 300 ticks
        // left, min is 45 and (45 + 19) / 20 = 3 s.
        if (!summoned) {
            long wait = Math.min(Math.max(0L, tag.m_128454_("RainJiroRecoveryUntil") - now),
                    Math.max(0L, tag.m_128454_("RainKojiroRecoveryUntil") - now));
            sp.m_5661_(Component.m_237113_("Rain companions recovering: " + ((wait + 19) / 20) + "s."), true);
            return;
        }
        // Reached when at least one companion spawned; the box opens and is bonded even if the
        // other was still recovering.
        SkyVongolaBoxItem.setOpen(box, true);
        BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
        tag.m_128362_(NBT_BOND_OWNER, sp.m_20148_());
        tag.m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
    }

    /**
     * Recalls one rain companion by uuidKey, storing its health under healthKey. The UUID key is
     * removed whether or not the entity was found, so the box stops counting that companion as
     * out.
     */
    private static void unsummonRain(ServerLevel level, ItemStack box, String uuidKey, String healthKey) {
        CompoundTag tag = box.m_41784_();
        if (!tag.m_128403_(uuidKey)) {
            return;
        }
        Entity entity = level.m_8791_(tag.m_128342_(uuidKey));
        if (entity instanceof LivingEntity living) {
            tag.m_128350_(healthKey, living.m_21223_());
        }
        if (entity != null) {
            entity.m_146870_();
        }
        tag.m_128473_(uuidKey);
    }

    /**
     * Type 99 matches any numeric tag. The value is clamped to [1, max health]: a stored 0.0
     * becomes 1.0 so the mob is not spawned dead, and a stored 30 with a max of 20 becomes 20.
     */
    private static void restoreRainHealth(CompoundTag tag, String key, LivingEntity animal) {
        if (tag.m_128425_(key, 99)) {
            animal.m_21153_(Math.max(1.0F, Math.min(animal.m_21233_(), tag.m_128457_(key))));
        }
    }

    /**
     * Cloud box: same flow spawning Roll; flame or ring failures send a message without changing
     * the open state, and a bond mismatch returns silently.
     */
    private static void toggleCloudBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel) || !checkOwner(sp, box, serverLevel)) {
            return;
        }
        if (box.m_41782_() && box.m_41783_().m_128403_(NBT_SUMMONED_UUID)) {
            unsummon(sp, box, box.m_41783_().m_128342_(NBT_SUMMONED_UUID));
            return;
        }
        if (!canRecover(sp, box)) {
            return;
        }
        boolean cloudFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
            .map(cap -> "cloud".equalsIgnoreCase(cap.getFlameType())).orElse(false);
        boolean ring = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.INHERITED_CLOUD_RING.get()).isPresent();
        if (!cloudFlame || !ring) {
            sp.m_5661_(Component.m_237113_("The Cloud Box requires Cloud Flame and the Inherited Cloud Ring."), true);
            return;
        }
        UUID boxId = ensureBoxId(box);
        UUID bonded = BoxBondSavedData.get(serverLevel).owner(boxId);
        if (bonded != null && !bonded.equals(sp.m_20148_())) {
            return;
        }
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82490_(2.0));
        BlockPos spawnPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_));
        Entity spawned = ModEntities.ROLL.get().m_20592_(serverLevel, null, sp, spawnPos, MobSpawnType.MOB_SUMMONED, true, false);
        if (!(spawned instanceof RollEntity roll)) {
            return;
        }
        roll.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.05, spawnPos.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
        roll.m_7105_(true);
        roll.m_21816_(sp.m_20148_());
        roll.m_6593_(Component.m_237113_("Roll"));
        roll.m_20340_(true);
        restoreHealth(box, roll);
        // Resumes Roll's exhaustion from the value saved at recall; 0 when nothing was saved.
        roll.restoreExhaustion(box.m_41784_().m_128454_("RollExhaustionEnd"));
        box.m_41784_().m_128362_(NBT_SUMMONED_UUID, roll.m_20148_());
        SkyVongolaBoxItem.setOpen(box, true);
        BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
        box.m_41784_().m_128362_(NBT_BOND_OWNER, sp.m_20148_());
        box.m_41784_().m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
    }

    /**
     * Lightning box: same flow spawning Gyudon, with a failed requirement also setting the box
     * closed.
     */
    private static void toggleLightningBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel) || !checkOwner(sp, box, serverLevel)) {
            return;
        }
        if (box.m_41782_() && box.m_41783_().m_128403_(NBT_SUMMONED_UUID)) {
            unsummon(sp, box, box.m_41783_().m_128342_(NBT_SUMMONED_UUID));
            return;
        }
        if (!canRecover(sp, box)) {
            return;
        }
        boolean lightningFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
            .map(cap -> "lightning".equalsIgnoreCase(cap.getFlameType())).orElse(false);
        boolean inheritedRing = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.INHERITED_LIGHTNING_RING.get()).isPresent();
        if (!lightningFlame || !inheritedRing) {
            sp.m_5661_(Component.m_237113_("The Lightning Box requires Lightning Flame and the Inherited Lightning Ring."), true);
            SkyVongolaBoxItem.setOpen(box, false);
            return;
        }
        UUID boxId = ensureBoxId(box);
        UUID bonded = BoxBondSavedData.get(serverLevel).owner(boxId);
        if (bonded != null && !bonded.equals(sp.m_20148_())) {
            sp.m_5661_(Component.m_237113_("This Box Weapon is bonded to another guardian."), true);
            return;
        }
        // Spawns 2.5 blocks along the look vector instead of 2; looking along +X from x = 10 gives
        // 12.5, which falls in block 12.
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82490_(2.5));
        BlockPos spawnPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_));
        Entity spawned = ModEntities.GYUDON.get().m_20592_(serverLevel, null, sp, spawnPos, MobSpawnType.MOB_SUMMONED, true, false);
        if (!(spawned instanceof GyudonEntity gyudon)) {
            return;
        }
        gyudon.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.05, spawnPos.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
        gyudon.m_7105_(true);
        gyudon.m_21816_(sp.m_20148_());
        gyudon.m_21839_(false);
        gyudon.m_6593_(Component.m_237113_("Gyudon"));
        gyudon.m_20340_(true);
        restoreHealth(box, gyudon);
        box.m_41784_().m_128362_(NBT_SUMMONED_UUID, gyudon.m_20148_());
        SkyVongolaBoxItem.setOpen(box, true);
        BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
        box.m_41784_().m_128362_(NBT_BOND_OWNER, sp.m_20148_());
        box.m_41784_().m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
    }

    /**
     * Sun box: restores health inline instead of through restoreHealth so it can add regeneration
     * for the time Kangaryu spent inside the box.
     */
    private static void toggleSunBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel) || !checkOwner(sp, box, serverLevel)) {
            return;
        }
        if (box.m_41782_() && box.m_41783_().m_128403_(NBT_SUMMONED_UUID)) {
            unsummon(sp, box, box.m_41783_().m_128342_(NBT_SUMMONED_UUID));
            return;
        }
        if (!canRecover(sp, box)) {
            return;
        }
        boolean sunFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(cap -> "sun".equalsIgnoreCase(cap.getFlameType())).orElse(false);
        boolean ring = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.INHERITED_SUN_RING.get()).isPresent();
        if (!sunFlame || !ring) {
            sp.m_5661_(Component.m_237113_("The Sun Box requires Sun Flame and the Inherited Sun Ring."), true);
            SkyVongolaBoxItem.setOpen(box, false);
            return;
        }
        UUID boxId = ensureBoxId(box);
        UUID bonded = BoxBondSavedData.get(serverLevel).owner(boxId);
        if (bonded != null && !bonded.equals(sp.m_20148_())) {
            sp.m_5661_(Component.m_237113_("This Box Weapon is bonded to another guardian."), true);
            return;
        }
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82490_(2.0));
        BlockPos spawnPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_));
        Entity spawned = ModEntities.KANGARYU.get().m_20592_(serverLevel, null, sp, spawnPos, MobSpawnType.MOB_SUMMONED, true, false);
        if (!(spawned instanceof KangaryuEntity kangaryu)) {
            return;
        }
        kangaryu.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.05, spawnPos.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
        kangaryu.m_7105_(true);
        kangaryu.m_21816_(sp.m_20148_());
        kangaryu.m_21839_(false);
        kangaryu.m_6593_(Component.m_237113_("Kangaryu"));
        kangaryu.m_20340_(true);
        CompoundTag tag = box.m_41784_();
        if (tag.m_128425_("VongolaStoredHealth", 99)) {
            float health = tag.m_128457_("VongolaStoredHealth");
            // Type 4 is a long tag, as written by unsummon; without it the stored health is
            // applied unchanged.
            if (tag.m_128425_("KangaryuStoredAt", 4)) {
                // Regains 2 health for every 200 ticks spent inside the box
                long storedAt = tag.m_128454_("KangaryuStoredAt");
                // Clamped at 0 so a stored time later than the current game time cannot reduce
                // health.
                long elapsed = Math.max(0L, serverLevel.m_46467_() - storedAt);
                // Integer division counts only whole 200-tick periods: 450 ticks elapsed is 2
                // periods, adding 4, so a stored 10 becomes 14 before the clamp to [1, max
                // health].
                health += (elapsed / 200L) * 2.0F;
            }
            kangaryu.m_21153_(Math.max(1.0F, Math.min(kangaryu.m_21233_(), health)));
        }
        // Cleared after use so the same recall time cannot add regeneration again on a later
        // summon.
        tag.m_128473_("KangaryuStoredAt");
        tag.m_128362_(NBT_SUMMONED_UUID, kangaryu.m_20148_());
        SkyVongolaBoxItem.setOpen(box, true);
        BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
        tag.m_128362_(NBT_BOND_OWNER, sp.m_20148_());
        tag.m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
    }

    /**
     * Mist box: same flow spawning Mukurowl, with a failed requirement also setting the box
     * closed.
     */
    private static void toggleMistBox(ServerPlayer sp, ItemStack box) {
        if (!(sp.f_19853_ instanceof ServerLevel serverLevel) || !checkOwner(sp, box, serverLevel)) {
            return;
        }
        if (box.m_41782_() && box.m_41783_().m_128403_(NBT_SUMMONED_UUID)) {
            unsummon(sp, box, box.m_41783_().m_128342_(NBT_SUMMONED_UUID));
            return;
        }
        if (!canRecover(sp, box)) {
            return;
        }
        boolean mistFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(cap -> "mist".equalsIgnoreCase(cap.getFlameType())).orElse(false);
        boolean ring = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.INHERITED_MIST_RING.get()).isPresent();
        if (!mistFlame || !ring) {
            sp.m_5661_(Component.m_237113_("The Mist Box requires Mist Flame and the Inherited Mist Ring."), true);
            SkyVongolaBoxItem.setOpen(box, false);
            return;
        }
        UUID boxId = ensureBoxId(box);
        UUID bonded = BoxBondSavedData.get(serverLevel).owner(boxId);
        if (bonded != null && !bonded.equals(sp.m_20148_())) {
            sp.m_5661_(Component.m_237113_("This Box Weapon is bonded to another guardian."), true);
            return;
        }
        Vec3 pos = sp.m_20182_().m_82549_(sp.m_20154_().m_82490_(2.0));
        BlockPos spawnPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_));
        Entity spawned = ModEntities.MUKUROWL.get().m_20592_(serverLevel, null, sp, spawnPos, MobSpawnType.MOB_SUMMONED, true, false);
        if (!(spawned instanceof MukurowlEntity mukurowl)) {
            return;
        }
        // Placed a full block above the surface instead of the 0.05 used for the other companions.
        mukurowl.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1.0, spawnPos.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
        mukurowl.m_7105_(true);
        mukurowl.m_21816_(sp.m_20148_());
        mukurowl.m_21839_(false);
        mukurowl.m_6593_(Component.m_237113_("Mukurowl"));
        mukurowl.m_20340_(true);
        mukurowl.m_20242_(true);
        restoreHealth(box, mukurowl);
        box.m_41784_().m_128362_(NBT_SUMMONED_UUID, mukurowl.m_20148_());
        SkyVongolaBoxItem.setOpen(box, true);
        BoxBondSavedData.get(serverLevel).claim(boxId, sp.m_20148_());
        box.m_41784_().m_128362_(NBT_BOND_OWNER, sp.m_20148_());
        box.m_41784_().m_128359_("VongolaBondOwnerName", sp.m_36316_().getName());
    }

    /**
     * Shared cooldown for the single-companion boxes. Remaining ticks round up to whole seconds:
     * 21 ticks gives (21 + 19) / 20 = 2 s. A missing key reads as 0, making remaining negative and
     * allowing the summon; on refusal the box is set closed.
     */
    private static boolean canRecover(ServerPlayer player, ItemStack box) {
        long remaining = box.m_41784_().m_128454_("VongolaDeathRecoveryUntil") - player.f_19853_.m_46467_();
        if (remaining > 0) {
            player.m_5661_(Component.m_237113_("Your Box Weapon is recovering: "
                    + ((remaining + 19) / 20) + "s remaining."), true);
            SkyVongolaBoxItem.setOpen(box, false);
            return false;
        }
        return true;
    }

    /**
     * Same [1, max health] clamp as restoreRainHealth on the shared key; with no saved value the
     * mob keeps the health it spawned with.
     */
    private static void restoreHealth(ItemStack box, LivingEntity animal) {
        CompoundTag tag = box.m_41784_();
        if (tag.m_128425_("VongolaStoredHealth", 99)) {
            animal.m_21153_(Math.max(1.0F, Math.min(animal.m_21233_(), tag.m_128457_("VongolaStoredHealth"))));
        }
    }

    /**
     * Uses m_41784_, so it also creates the stack's tag; the id is generated once and then stays
     * with the stack.
     */
    private static UUID ensureBoxId(ItemStack box) {
        CompoundTag tag = box.m_41784_();
        if (!tag.m_128403_(NBT_BOX_UUID)) {
            tag.m_128362_(NBT_BOX_UUID, UUID.randomUUID());
        }
        return tag.m_128342_(NBT_BOX_UUID);
    }

    /**
     * Returns true for a stack with no tag or no box id, which has never been bonded. When the
     * saved data has no owner but the stack carries NBT_BOND_OWNER, that owner is claimed back
     * into the saved data before comparing it with the player.
     */
    private static boolean checkOwner(ServerPlayer player, ItemStack box, ServerLevel level) {
        CompoundTag tag = box.m_41783_();
        if (tag == null || !tag.m_128403_(NBT_BOX_UUID)) {
            return true;
        }
        UUID boxId = tag.m_128342_(NBT_BOX_UUID);
        UUID owner = BoxBondSavedData.get(level).owner(boxId);
        if (owner == null && tag.m_128403_(NBT_BOND_OWNER)) {
            owner = tag.m_128342_(NBT_BOND_OWNER);
            BoxBondSavedData.get(level).claim(boxId, owner);
        }
        if (owner != null && !owner.equals(player.m_20148_())) {
            player.m_5661_(Component.m_237113_("This Box Weapon is bonded to another guardian."), true);
            return false;
        }
        return true;
    }

    /**
     * Checks the flame type for null before comparing; a missing capability counts as no sky
     * flame.
     */
    private static boolean hasSkyFlame(ServerPlayer sp) {
        return sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(cap -> cap.getFlameType() != null && cap.getFlameType().equalsIgnoreCase("sky"))
                .orElse(false);
    }

    /**
     * findFirstCurio searches the player's Curios slots for the gloves, so they count in whichever
     * slot holds them.
     */
    private static boolean hasVersionVRGlovesEquipped(ServerPlayer sp) {
        return CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.X_GLOVES_VERSION_VR.get()).isPresent();
    }
}
