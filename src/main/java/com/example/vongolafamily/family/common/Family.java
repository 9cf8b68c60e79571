/*
 * Holds one family's state on the server and the copy synced to clients: an ordered member map
 * with a single boss, join requests waiting for approval, and short-lived teleport requests.
 * Membership changes keep these consistent: adding a member clears its join request, and removing
 * the boss promotes the earliest-added remaining member. toNBT and fromNBT save and load members
 * and join requests. writeToBuffer and readFromBuffer carry the same data to clients, with the
 * passcode reduced to a flag. Teleport requests live only in memory and are dropped lazily once
 * older than a minute.
 */
package com.example.vongolafamily.family.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Represents a Family organization containing members, a boss, and pending requests.
 */
public class Family {
    private final String name;
    private String passcode;
    private UUID bossUUID;
    /**
     * Insertion order matters because removeMember takes the first entry as the next boss. fromNBT
     * and readFromBuffer rebuild the map in stored order, so that choice survives saves and syncs.
     */
    private final Map<UUID, FamilyMember> members = new LinkedHashMap<>();
    /**
     * Maps applicant UUID to name, in arrival order; a repeat request replaces the name without
     * moving the entry.
     */
    private final Map<UUID, String> pendingJoinRequests = new LinkedHashMap<>();
    /**
     * Keyed by the target player, so each target has at most one pending request and a newer one
     * replaces the older.
     */
    private final Map<UUID, TeleportRequest> pendingTeleportRequests = new HashMap<>();

    /**
     * A teleport request whose creation time in milliseconds is fixed when it is constructed.
     */
    public static class TeleportRequest {
        public final UUID requesterUUID;
        public final String requesterName;
        public final long timestamp;

        public TeleportRequest(UUID requesterUUID, String requesterName) {
            this.requesterUUID = requesterUUID;
            this.requesterName = requesterName;
            this.timestamp = System.currentTimeMillis();
        }

        public boolean isExpired() {
            // The test is strictly greater than, so a request made at t is still valid at t+60000
            // ms and expired from t+60001 ms.
            return (System.currentTimeMillis() - timestamp) > 60000L; // expires after 60 s
        }
    }

    public Family(String name, String passcode, UUID bossUUID, String bossName) {
        this.name = name;
        this.passcode = passcode;
        this.bossUUID = bossUUID;
        // Add boss as first official member
        FamilyMember bossMember = new FamilyMember(bossUUID, bossName, FamilyMember.Rank.BOSS, FlameType.NONE);
        // The boss is the first member inserted, so it heads the ordered map.
        members.put(bossUUID, bossMember);
    }

    public String getName() { return name; }
    public String getPasscode() { return passcode; }
    public void setPasscode(String passcode) { this.passcode = passcode; }
    public UUID getBossUUID() { return bossUUID; }
    public void setBossUUID(UUID bossUUID) { 
        // The matching member gets BOSS and any other member holding BOSS becomes GUARDIAN, so
        // afterwards no more than one member holds BOSS. A UUID that is not a member is still
        // stored as boss without being added.
        this.bossUUID = bossUUID; 
        // Ensure the new boss has the Boss rank in members map
        for (FamilyMember m : members.values()) {
            if (m.getUuid().equals(bossUUID)) {
                m.setRank(FamilyMember.Rank.BOSS);
            } else if (m.getRank() == FamilyMember.Rank.BOSS) {
                m.setRank(FamilyMember.Rank.GUARDIAN);
            }
        }
    }

    public boolean isBoss(UUID playerUUID) {
        return bossUUID != null && bossUUID.equals(playerUUID);
    }

    public boolean verifyPasscode(String input) {
        // With no passcode set, only a null or empty input passes, so "abc" fails. With passcode
        // "abc", only an exact, case-sensitive match passes.
        if (passcode == null || passcode.isEmpty()) return input == null || input.isEmpty();
        return passcode.equals(input);
    }

    public Collection<FamilyMember> getMembers() {
        // Returns the live values view in insertion order, so later changes to the family show
        // through it.
        return members.values();
    }

    public FamilyMember getMember(UUID uuid) {
        return members.get(uuid);
    }

    public boolean hasMember(UUID uuid) {
        return members.containsKey(uuid);
    }

    public void addMember(FamilyMember member) {
        // A UUID already present is overwritten but keeps its original position in the order.
        members.put(member.getUuid(), member);
        pendingJoinRequests.remove(member.getUuid()); // ensure removed from join requests
    }

    public boolean removeMember(UUID uuid) {
        FamilyMember removed = members.remove(uuid);
        // isBoss is checked after the removal, against the bossUUID still stored, so only the boss
        // leaving triggers succession.
        if (removed != null && isBoss(uuid)) {
            // If the current boss leaves the family, assign the earliest remaining member as the new boss
            if (!members.isEmpty()) {
                // Example: with members added as A (boss), B, C, removing A makes B the boss.
                // Other ranks are left as they were.
                FamilyMember nextBoss = members.values().iterator().next();
                nextBoss.setRank(FamilyMember.Rank.BOSS);
                this.bossUUID = nextBoss.getUuid();
            } else {
                // Removing the last member leaves no boss, and toNBT then omits the BossUUID key.
                this.bossUUID = null;
            }
        }
        return removed != null;
    }

    public int getMemberCount() {
        return members.size();
    }

    public Map<UUID, String> getPendingJoinRequests() {
        // Returns the live map, so callers can change requests directly.
        return pendingJoinRequests;
    }

    public void addJoinRequest(UUID applicantUUID, String applicantName) {
        // Members cannot apply, while a repeat applicant only has its name replaced.
        if (!hasMember(applicantUUID)) {
            pendingJoinRequests.put(applicantUUID, applicantName);
        }
    }

    public void removeJoinRequest(UUID applicantUUID) {
        pendingJoinRequests.remove(applicantUUID);
    }

    public void addTeleportRequest(UUID targetUUID, UUID requesterUUID, String requesterName) {
        pendingTeleportRequests.put(targetUUID, new TeleportRequest(requesterUUID, requesterName));
    }

    public TeleportRequest getTeleportRequest(UUID targetUUID) {
        TeleportRequest req = pendingTeleportRequests.get(targetUUID);
        // Expiry is checked only here, so stale requests for targets that are never looked up stay
        // in the map.
        if (req != null && req.isExpired()) {
            pendingTeleportRequests.remove(targetUUID);
            return null;
        }
        return req;
    }

    public void removeTeleportRequest(UUID targetUUID) {
        pendingTeleportRequests.remove(targetUUID);
    }

    /**
     * Serializes this Family to an NBT compound tag.
     */
    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        // A null passcode is saved as an empty string, which verifyPasscode treats the same as no
        // passcode.
        tag.m_128359_("Passcode", passcode != null ? passcode : "");
        // A missing boss is left out, and fromNBT reads the absent key back as null.
        if (bossUUID != null) tag.m_128362_("BossUUID", bossUUID);

        ListTag memberList = new ListTag();
        for (FamilyMember m : members.values()) {
            memberList.add(m.toNBT());
        }
        tag.m_128365_("Members", memberList);

        CompoundTag requestsTag = new CompoundTag();
        for (Map.Entry<UUID, String> entry : pendingJoinRequests.entrySet()) {
            // Join requests are stored in a compound keyed by each applicant's UUID string.
            requestsTag.m_128359_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("JoinRequests", requestsTag);

        return tag;
    }

    /**
     * Deserializes a Family from an NBT compound tag.
     */
    public static Family fromNBT(CompoundTag tag) {
        String name = tag.m_128461_("Name");
        String passcode = tag.m_128461_("Passcode");
        UUID bossUUID = tag.m_128403_("BossUUID") ? tag.m_128342_("BossUUID") : null;

        // The constructor requires a boss UUID and name, so the boss entry built here is cleared
        // on the next line. The real members, boss included, come from the Members list.
        Family family = new Family(name, passcode, bossUUID != null ? bossUUID : new UUID(0L, 0L), "Boss");
        family.members.clear(); // Clear the dummy added in constructor

        ListTag memberList = tag.m_128437_("Members", 10); // 10 = CompoundTag type
        for (int i = 0; i < memberList.size(); i++) {
            FamilyMember m = FamilyMember.fromNBT(memberList.m_128728_(i));
            // Members are reinserted in list order, which restores the order that succession
            // relies on.
            family.members.put(m.getUuid(), m);
        }

        if (tag.m_128425_("JoinRequests", 10)) {
            CompoundTag requestsTag = tag.m_128469_("JoinRequests");
            for (String key : requestsTag.m_128431_()) {
                // Keys that do not parse as UUIDs are skipped instead of failing the whole load.
                try {
                    UUID reqUUID = UUID.fromString(key);
                    family.pendingJoinRequests.put(reqUUID, requestsTag.m_128461_(key));
                } catch (IllegalArgumentException ignored) {}
            }
        }

        return family;
    }

    /**
     * Writes this Family to a network FriendlyByteBuf for sync to the client.
     */
    public void writeToBuffer(FriendlyByteBuf buf) {
        // The write order here must match readFromBuffer exactly, because the buffer carries no
        // field names.
        buf.m_130070_(name);
        // Only whether a passcode is set is sent, never the passcode itself
        buf.writeBoolean(passcode != null && !passcode.isEmpty());
        // A boss UUID is always written, even when unset, so the reader can read one
        // unconditionally.
        buf.m_130077_(bossUUID != null ? bossUUID : new UUID(0L, 0L));
        
        // Each count is written before its entries so the reader knows how many to read.
        buf.m_130130_(members.size());
        for (FamilyMember m : members.values()) {
            m.writeToBuffer(buf);
        }

        buf.m_130130_(pendingJoinRequests.size());
        for (Map.Entry<UUID, String> entry : pendingJoinRequests.entrySet()) {
            buf.m_130077_(entry.getKey());
            buf.m_130070_(entry.getValue());
        }
    }

    public static Family readFromBuffer(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        boolean hasPass = buf.readBoolean();
        UUID boss = buf.m_130259_();
        
        // Only the presence of a passcode arrives: a set one becomes a fixed non-empty text and an
        // unset one becomes empty. As a result, getPasscode on a client copy never returns the
        // real value.
        Family family = new Family(name, hasPass ? "***" : "", boss, "");
        // Drops the boss entry the constructor added, so only the transmitted members remain.
        family.members.clear();
        int memberCount = buf.m_130242_();
        for (int i = 0; i < memberCount; i++) {
            FamilyMember m = FamilyMember.readFromBuffer(buf);
            family.members.put(m.getUuid(), m);
        }

        int reqCount = buf.m_130242_();
        for (int i = 0; i < reqCount; i++) {
            UUID reqUUID = buf.m_130259_();
            String reqName = buf.m_130277_();
            family.pendingJoinRequests.put(reqUUID, reqName);
        }
        return family;
    }
}
