/*
 * Keeps the server-wide record of families and of which family each player belongs to, stored as
 * SavedData written to a "Families" list tag. Two maps share state: families maps a lowercased
 * name to its Family, and playerFamilyMap maps each member UUID to that same lowercased key, so
 * each membership change updates both before calling m_77762_. Player actions (founding, joining
 * by passcode, requesting and answering a join, leaving, and teleport requests) check their
 * preconditions, change the maps or the Family, send text components to the players involved, and
 * push PacketSyncFamilyData to online members through FamilyNetwork. Only families is written out;
 * load rebuilds playerFamilyMap from each family's member list.
 */
package com.example.vongolafamily.family.data;

import com.example.vongolafamily.family.common.Family;
import com.example.vongolafamily.family.common.FamilyMember;
import com.example.vongolafamily.family.common.FlameType;
import com.example.vongolafamily.family.network.FamilyNetwork;
import com.example.vongolafamily.family.network.PacketSyncFamilyData;
import com.example.vongolafamily.family.network.PacketTeleportPrompt;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class FamilySavedData extends SavedData {

    private static final String DATA_NAME = "vongola_families";

    /**
     * LinkedHashMap keeps insertion order, so saving and getAllFamilies walk families in creation
     * or load order. Keys are lowercased with Locale.ROOT, so "Sky Guard" and "sky guard" collide.
     * The values of playerFamilyMap below use that same key form, which lets getPlayerFamily use
     * them directly as keys into this map.
     */
    private final Map<String, Family> families = new LinkedHashMap<>();
    // 玩家 UUID -> 所属家族名字
    private final Map<UUID, String> playerFamilyMap = new HashMap<>();

    public static FamilySavedData get(ServerLevel level) {
        // The level passed in only starts the m_7654_().m_129783_() chain, so every caller reaches
        // storage through the level that chain returns, then hands m_164861_ both load and the
        // no-argument constructor under DATA_NAME.
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(
                FamilySavedData::load,
                FamilySavedData::new,
                DATA_NAME
        );
    }

    public static FamilySavedData load(CompoundTag tag) {
        FamilySavedData data = new FamilySavedData();
        // Builds a new instance and fills both maps from the stored list, deriving the membership
        // index instead of reading it from the tag.
        ListTag list = tag.m_128437_("Families", 10);
        for (int i = 0; i < list.size(); i++) {
            Family f = Family.fromNBT(list.m_128728_(i));
            // If two stored families lowercase to the same key, the later one replaces the
            // earlier. If a UUID appears in two families, the later family wins in
            // playerFamilyMap.
            data.families.put(f.getName().toLowerCase(Locale.ROOT), f);
            for (FamilyMember m : f.getMembers()) {
                data.playerFamilyMap.put(m.getUuid(), f.getName().toLowerCase(Locale.ROOT));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Family f : families.values()) {
            list.add(f.toNBT());
        }
        tag.m_128365_("Families", list);
        return tag;
    }

    /**
     * Returns the live values view of the map, so callers see later changes. Removing through it
     * would drop a family while leaving its entries in playerFamilyMap.
     */
    public Collection<Family> getAllFamilies() {
        return families.values();
    }

    public Family getFamily(String name) {
        if (name == null) return null;
        // Trims and lowercases, so " SKY guard " finds the family stored under "sky guard".
        return families.get(name.trim().toLowerCase(Locale.ROOT));
    }

    public Family getPlayerFamily(UUID playerUUID) {
        // Two-step lookup: null if the player has no entry, or if the stored key no longer names a
        // family.
        String familyName = playerFamilyMap.get(playerUUID);
        if (familyName == null) return null;
        return families.get(familyName);
    }

    /**
     * Checks run in a fixed order: null or blank input, format, a taken name, then whether the
     * boss already belongs to a family. Each rejection sends a red message, except the first
     * silent return false. Example: "  Alpha_1 " trims to "Alpha_1" and is stored under "alpha_1".
     */
    public boolean createFamily(ServerPlayer boss, String name, String passcode) {
        if (boss == null || name == null || name.trim().isEmpty()) return false;
        String cleanName = name.trim();
        String key = cleanName.toLowerCase(Locale.ROOT);

        // The name must be 1 to 24 characters after trimming, using only letters, digits, spaces,
        // underscores and hyphens. The passcode may be empty but not null, and at most 24
        // characters long.
        if (cleanName.length() > 24 || !cleanName.matches("[a-zA-Z0-9 _-]+") || passcode == null || passcode.length() > 24) {
            boss.m_213846_(Component.m_237113_("Invalid family name or passcode.").m_130940_(ChatFormatting.RED));
            return false;
        }

        if (families.containsKey(key)) {
            boss.m_213846_(Component.m_237113_("A Family with that name already exists!").m_130940_(ChatFormatting.RED));
            return false;
        }

        // Keeps the rule that a player belongs to at most one family.
        if (playerFamilyMap.containsKey(boss.m_20148_())) {
            boss.m_213846_(Component.m_237113_("You are already in a Family! Leave your current family first.").m_130940_(ChatFormatting.RED));
            return false;
        }

        Family family = new Family(cleanName, passcode, boss.m_20148_(), boss.m_36316_().getName());
        // The boss's member entry comes from the Family constructor, so it is null-checked before
        // its position is recorded.
        FamilyMember bossMember = family.getMember(boss.m_20148_());
        if (bossMember != null) {
            bossMember.updatePosition(boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                    boss.f_19853_.m_46472_().m_135782_());
        }

        // Both maps are written with the same lowercased key before m_77762_ is called.
        families.put(key, family);
        playerFamilyMap.put(boss.m_20148_(), key);
        m_77762_();

        boss.m_213846_(Component.m_237113_("Vongola Family [" + cleanName + "] has been founded! You are now the Boss.").m_130940_(ChatFormatting.GOLD));
        syncFamilyToMembers(family, boss.m_20194_());
        return true;
    }

    /**
     * Checks run in order: the family exists, the player has no family, then the passcode. A null
     * passcode is passed on to verifyPasscode unchanged.
     */
    public boolean joinFamilyPasscode(ServerPlayer player, String name, String passcode) {
        if (player == null || name == null) return false;
        Family family = getFamily(name);
        if (family == null) {
            player.m_213846_(Component.m_237113_("Family not found!").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (playerFamilyMap.containsKey(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("You are already in a Family!").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (!family.verifyPasscode(passcode)) {
            player.m_213846_(Component.m_237113_("Incorrect passcode for Family [" + family.getName() + "]!").m_130940_(ChatFormatting.RED));
            return false;
        }

        // Joiners always start with rank MEMBER and FlameType NONE.
        FamilyMember member = new FamilyMember(player.m_20148_(), player.m_36316_().getName(), FamilyMember.Rank.MEMBER, FlameType.NONE);
        member.updatePosition(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.f_19853_.m_46472_().m_135782_());
        family.addMember(member);
        playerFamilyMap.put(player.m_20148_(), family.getName().toLowerCase(Locale.ROOT));
        m_77762_();

        player.m_213846_(Component.m_237113_("Welcome to the " + family.getName() + " Family!").m_130940_(ChatFormatting.GREEN));
        // addMember runs first, so this broadcast also reaches the new member.
        broadcastToFamily(family, player.m_20194_(), Component.m_237113_(player.m_36316_().getName() + " has joined the Family!").m_130940_(ChatFormatting.YELLOW));
        syncFamilyToMembers(family, player.m_20194_());
        return true;
    }

    /**
     * Records a pending request in the Family without changing membership, so the applicant stays
     * free to join elsewhere in the meantime.
     */
    public boolean requestJoinFamily(ServerPlayer applicant, String name) {
        if (applicant == null || name == null) return false;
        Family family = getFamily(name);
        if (family == null) {
            applicant.m_213846_(Component.m_237113_("Family not found!").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (playerFamilyMap.containsKey(applicant.m_20148_())) {
            applicant.m_213846_(Component.m_237113_("You are already in a Family!").m_130940_(ChatFormatting.RED));
            return false;
        }

        family.addJoinRequest(applicant.m_20148_(), applicant.m_36316_().getName());
        m_77762_();

        applicant.m_213846_(Component.m_237113_("Join request sent to Boss of [" + family.getName() + "]. Awaiting response...").m_130940_(ChatFormatting.AQUA));
        // A null lookup result means the boss is not online. The request is still stored, but no
        // alert or sync is sent then.
        ServerPlayer bossPlayer = applicant.m_20194_().m_6846_().m_11259_(family.getBossUUID());
        if (bossPlayer != null) {
            bossPlayer.m_213846_(Component.m_237113_("[Vongola Alert] " + applicant.m_36316_().getName() + " requested to join your Family! Open the Vongola Crest menu to Accept or Deny.").m_130940_(ChatFormatting.GOLD));
            // Only the boss gets fresh family data here, not the other members.
            syncPlayerFamily(bossPlayer);
        }
        return true;
    }

    /**
     * Only the boss of the caller's own family may answer, and only for a UUID that is in that
     * family's pending requests.
     */
    public boolean respondJoinRequest(ServerPlayer boss, UUID applicantUUID, boolean accept) {
        if (boss == null || applicantUUID == null) return false;
        Family family = getPlayerFamily(boss.m_20148_());
        if (family == null || !family.isBoss(boss.m_20148_())) {
            boss.m_213846_(Component.m_237113_("Only the Family Boss can review join requests!").m_130940_(ChatFormatting.RED));
            return false;
        }
        String applicantName = family.getPendingJoinRequests().get(applicantUUID);
        if (applicantName == null) return false;

        // The request is removed before acting, so a second answer for the same UUID returns false
        // at the pending-request check.
        family.removeJoinRequest(applicantUUID);
        ServerPlayer applicantPlayer = boss.m_20194_().m_6846_().m_11259_(applicantUUID);

        if (accept) {
            // If the applicant has joined another family since asking, accepting does nothing but
            // use up the request. The method still returns true and syncs the family.
            if (!playerFamilyMap.containsKey(applicantUUID)) {
                FamilyMember newMember = new FamilyMember(applicantUUID, applicantName, FamilyMember.Rank.MEMBER, FlameType.NONE);
                // An offline applicant can still be accepted; the position is only recorded when
                // the player can be found.
                if (applicantPlayer != null) {
                    newMember.updatePosition(applicantPlayer.m_20185_(), applicantPlayer.m_20186_(), applicantPlayer.m_20189_(),
                            applicantPlayer.f_19853_.m_46472_().m_135782_());
                }
                family.addMember(newMember);
                playerFamilyMap.put(applicantUUID, family.getName().toLowerCase(Locale.ROOT));
                if (applicantPlayer != null) {
                    applicantPlayer.m_213846_(Component.m_237113_("Your request to join [" + family.getName() + "] was ACCEPTED by Boss " + boss.m_36316_().getName() + "!").m_130940_(ChatFormatting.GREEN));
                }
                broadcastToFamily(family, boss.m_20194_(), Component.m_237113_(applicantName + " has joined the Family!").m_130940_(ChatFormatting.YELLOW));
            }
        } else {
            if (applicantPlayer != null) {
                applicantPlayer.m_213846_(Component.m_237113_("Your request to join [" + family.getName() + "] was DENIED by the Boss.").m_130940_(ChatFormatting.RED));
            }
            boss.m_213846_(Component.m_237113_("Denied join request from " + applicantName).m_130940_(ChatFormatting.GRAY));
        }

        // Both branches change the pending request list, so both call m_77762_ and resync all
        // members.
        m_77762_();
        syncFamilyToMembers(family, boss.m_20194_());
        return true;
    }

    public boolean leaveFamily(ServerPlayer player) {
        if (player == null) return false;
        Family family = getPlayerFamily(player.m_20148_());
        if (family == null) return false;

        // Captured before removeMember, because after removal the player can no longer be the
        // boss.
        boolean wasBoss = family.isBoss(player.m_20148_());
        family.removeMember(player.m_20148_());
        playerFamilyMap.remove(player.m_20148_());
        player.m_213846_(Component.m_237113_("You have left the " + family.getName() + " Family.").m_130940_(ChatFormatting.YELLOW));

        // 向离家玩家发送空数据同步以清空客户端本地缓存
        FamilyNetwork.sendToPlayer(new PacketSyncFamilyData(null), player);
        FamilyNetwork.sendToPlayer(new PacketTeleportPrompt(null, ""), player);

        // The last member leaving deletes the family. No broadcast or sync follows, since no
        // members are left to receive it.
        if (family.getMemberCount() == 0) {
            families.remove(family.getName().toLowerCase(Locale.ROOT));
            m_77762_();
            return true;
        }

        // Whoever getBossUUID reports after the removal is told of the new role, but only when
        // that player is online.
        if (wasBoss && family.getBossUUID() != null) {
            ServerPlayer newBossPlayer = player.m_20194_().m_6846_().m_11259_(family.getBossUUID());
            if (newBossPlayer != null) {
                newBossPlayer.m_213846_(Component.m_237113_("The previous Boss left. You are now the new Boss of [" + family.getName() + "]!").m_130940_(ChatFormatting.GOLD));
            }
        }
        // The broadcast and sync reach only the remaining members, because the leaver is already
        // removed from the family.
        broadcastToFamily(family, player.m_20194_(), Component.m_237113_(player.m_36316_().getName() + " has left the Family.").m_130940_(ChatFormatting.GRAY));
        m_77762_();
        syncFamilyToMembers(family, player.m_20194_());
        return true;
    }

    /**
     * Checks run in order: the target is in the requester's family, the target is not the
     * requester, then the target is online. The request is stored under the target's UUID.
     */
    public boolean sendTeleportRequest(ServerPlayer requester, UUID targetUUID) {
        if (requester == null || targetUUID == null) return false;
        Family family = getPlayerFamily(requester.m_20148_());
        if (family == null || !family.hasMember(targetUUID)) {
            requester.m_213846_(Component.m_237113_("You can only teleport to members within your Family!").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (requester.m_20148_().equals(targetUUID)) {
            requester.m_213846_(Component.m_237113_("You cannot teleport to yourself!").m_130940_(ChatFormatting.RED));
            return false;
        }

        ServerPlayer target = requester.m_20194_().m_6846_().m_11259_(targetUUID);
        if (target == null) {
            requester.m_213846_(Component.m_237113_("That family member is currently offline!").m_130940_(ChatFormatting.RED));
            return false;
        }

        family.addTeleportRequest(targetUUID, requester.m_20148_(), requester.m_36316_().getName());
        requester.m_213846_(Component.m_237113_("Teleport request sent to family member " + target.m_36316_().getName() + "!").m_130940_(ChatFormatting.AQUA));
        target.m_213846_(Component.m_237113_("[Family Teleport] " + requester.m_36316_().getName() + " requested to teleport to your location! Open the Family menu to respond.").m_130940_(ChatFormatting.GOLD));
        // The prompt carries the requester's UUID and name, which respondTeleportRequest later
        // expects back as requesterUUID.
        FamilyNetwork.sendToPlayer(new PacketTeleportPrompt(requester.m_20148_(), requester.m_36316_().getName()), target);
        return true;
    }

    public boolean respondTeleportRequest(ServerPlayer target, UUID requesterUUID, boolean accept) {
        if (target == null || requesterUUID == null) return false;
        Family family = getPlayerFamily(target.m_20148_());
        if (family == null) return false;

        // Looks up the request stored under the responder's UUID and requires its requesterUUID to
        // match the one given.
        Family.TeleportRequest req = family.getTeleportRequest(target.m_20148_());
        if (req == null || !req.requesterUUID.equals(requesterUUID)) {
            target.m_213846_(Component.m_237113_("No active teleport request from that player!").m_130940_(ChatFormatting.RED));
            return false;
        }

        // The request and the client prompt are cleared before the online check, so a requester
        // who went offline uses up the request and the method returns false.
        family.removeTeleportRequest(target.m_20148_());
        FamilyNetwork.sendToPlayer(new PacketTeleportPrompt(null, ""), target);
        ServerPlayer requester = target.m_20194_().m_6846_().m_11259_(requesterUUID);

        if (requester == null) {
            target.m_213846_(Component.m_237113_("The requesting family member is no longer online.").m_130940_(ChatFormatting.RED));
            return false;
        }

        if (accept) {
            // 请求者必须仍属于同一家族
            if (family.hasMember(requesterUUID) && getPlayerFamily(requesterUUID) == family) {
                ServerLevel targetLevel = (ServerLevel) target.f_19853_;
                double tX = target.m_20185_();
                double tY = target.m_20186_();
                double tZ = target.m_20189_();
                // Moves the requester to the target's level, coordinates and rotation as they are
                // at the moment of acceptance.
                requester.m_8999_(targetLevel, tX, tY, tZ, target.m_146908_(), target.m_146909_());
                requester.m_213846_(Component.m_237113_("Teleported to family member " + target.m_36316_().getName() + "!").m_130940_(ChatFormatting.GREEN));
                target.m_213846_(Component.m_237113_(requester.m_36316_().getName() + " has teleported to you.").m_130940_(ChatFormatting.GREEN));
            } else {
                // Returns false even though the request has already been removed above.
                target.m_213846_(Component.m_237113_("Requester is no longer in your family."));
                return false;
            }
        } else {
            requester.m_213846_(Component.m_237113_(target.m_36316_().getName() + " declined your teleport request.").m_130940_(ChatFormatting.RED));
            target.m_213846_(Component.m_237113_("Declined teleport request from " + requester.m_36316_().getName()).m_130940_(ChatFormatting.GRAY));
        }

        return true;
    }

    /**
     * 实时更新该玩家在家族数据内的真实坐标。
     */
    public void updatePlayerPosition(ServerPlayer player) {
        // Requires a non-null player, since unlike the action methods it has no null guard. It
        // updates the position and online flag without calling m_77762_.
        Family family = getPlayerFamily(player.m_20148_());
        if (family != null) {
            FamilyMember member = family.getMember(player.m_20148_());
            if (member != null) {
                member.updatePosition(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        player.f_19853_.m_46472_().m_135782_());
                member.setOnline(true);
            }
        }
    }

    /**
     * 更新成员的死气之火类型
     */
    public void updateMemberFlame(UUID playerUUID, FlameType flameType) {
        Family family = getPlayerFamily(playerUUID);
        if (family != null) {
            FamilyMember member = family.getMember(playerUUID);
            if (member != null) {
                // A null flame becomes NONE. m_77762_ runs only on a real change, so repeated
                // calls with the same type do nothing. No sync is sent to members.
                FlameType resolved = flameType == null ? FlameType.NONE : flameType;
                if (member.getFlameType() != resolved) {
                    member.setFlameType(resolved);
                    this.m_77762_();
                }
            }
        }
    }

    public void syncFamilyToMembers(Family family, MinecraftServer server) {
        if (family == null || server == null) return;
        // One packet instance is built and sent to every online member; offline members are
        // skipped.
        PacketSyncFamilyData packet = new PacketSyncFamilyData(family);
        for (FamilyMember m : family.getMembers()) {
            ServerPlayer sp = server.m_6846_().m_11259_(m.getUuid());
            if (sp != null) {
                FamilyNetwork.sendToPlayer(packet, sp);
            }
        }
    }

    public void syncPlayerFamily(ServerPlayer player) {
        if (player == null) return;
        Family family = getPlayerFamily(player.m_20148_());
        // Sends even when the player has no family, giving them the same null-family packet that
        // leaveFamily uses.
        FamilyNetwork.sendToPlayer(new PacketSyncFamilyData(family), player);
    }

    /**
     * Takes no null guards; every caller passes a non-null family and a server taken from a
     * player. Offline members are skipped.
     */
    private void broadcastToFamily(Family family, MinecraftServer server, Component msg) {
        for (FamilyMember m : family.getMembers()) {
            ServerPlayer sp = server.m_6846_().m_11259_(m.getUuid());
            if (sp != null) {
                sp.m_213846_(msg);
            }
        }
    }
}
