/*
 * Holds, in static fields, the client's copy of its family and the most recent incoming teleport
 * request. Each setter replaces the previous value, and the getters return it unchanged. A null
 * family means the client is in no family; isBoss then returns false and getMember returns null
 * without calling into Family.
 */
package com.example.vongolafamily.family.client;

import com.example.vongolafamily.family.common.Family;
import com.example.vongolafamily.family.common.FamilyMember;

import java.util.UUID;

/**
 * 客户端家族数据缓存
 */
public class ClientFamilyData {
    private static Family clientFamily = null;

    /**
     * Only one pending teleport is kept. A new request replaces both the earlier requester and the
     * earlier name.
     */
    private static java.util.UUID pendingTeleportRequester = null;
    private static String pendingTeleportName = "";

    public static void setPendingTeleport(java.util.UUID requester, String name) {
        pendingTeleportRequester = requester;
        // A null name is stored as an empty string, so readers of getPendingTeleportName never
        // receive null.
        pendingTeleportName = name == null ? "" : name;
    }

    public static java.util.UUID getPendingTeleportRequester() {
        return pendingTeleportRequester;
    }

    public static String getPendingTeleportName() {
        return pendingTeleportName;
    }
    
    /**
     * 获取客户端家族数据
     */
    public static Family getClientFamily() {
        return clientFamily;
    }
    
    /**
     * 更新客户端家族数据
     */
    public static void setClientFamily(Family family) {
        clientFamily = family;
    }
    
    /**
     * 检查客户端是否有家族
     */
    public static boolean isInFamily() {
        return clientFamily != null;
    }
    
    /**
     * 检查指定玩家是否是首领
     */
    public static boolean isBoss(UUID playerUUID) {
        return clientFamily != null && clientFamily.isBoss(playerUUID);
    }
    
    /**
     * 获取成员信息
     */
    public static FamilyMember getMember(UUID playerUUID) {
        if (clientFamily == null) return null;
        return clientFamily.getMember(playerUUID);
    }
}
