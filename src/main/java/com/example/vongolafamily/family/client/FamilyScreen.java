/*
 * Builds and draws the client-side family management screen from the family snapshot in
 * ClientFamilyData, and sends the player's choices to the server as FamilyNetwork packets. m_7856_
 * decides which buttons exist for the current tab, and m_6305_ draws the panel, labels and row
 * text for that same tab at matching offsets, so the two must agree on tab, page and row layout.
 * Both read currentTab and rosterPage, and every tab or page button changes one of them and then
 * calls m_7856_ again. Players without a family get Create and Join, members get the roster, only
 * a boss gets the requests tab, and a pending teleport adds Accept and Deny in either mode.
 */
package com.example.vongolafamily.family.client;

import com.example.vongolafamily.family.common.Family;
import com.example.vongolafamily.family.common.FamilyMember;
import com.example.vongolafamily.family.common.FlameType;
import com.example.vongolafamily.family.network.FamilyNetwork;
import com.example.vongolafamily.family.network.PacketCreateFamily;
import com.example.vongolafamily.family.network.PacketJoinFamily;
import com.example.vongolafamily.family.network.PacketLeaveFamily;
import com.example.vongolafamily.family.network.PacketRespondJoinRequest;
import com.example.vongolafamily.family.network.PacketRespondTeleport;
import com.example.vongolafamily.family.network.PacketTeleportRequest;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FamilyScreen extends Screen {

    /**
     * Screen modes: CREATE and JOIN apply only without a family, ROSTER and BOSS_REQUESTS only
     * inside one, and m_7856_ moves currentTab back into the valid pair when membership changes.
     */
    private enum Tab {
        ROSTER,
        CREATE,
        JOIN,
        BOSS_REQUESTS
    }

    /**
     * Kept as a field so a tab chosen by a button survives the m_7856_ call that the button makes.
     */
    private Tab currentTab = Tab.ROSTER;
    /**
     * Recreated on every rebuild, so text typed on one solo tab does not carry over to the other.
     */
    private EditBox nameInput;
    private EditBox passcodeInput;
    private final List<Button> actionButtons = new ArrayList<>();

    public FamilyScreen() {
        super(Component.m_237113_("Vongola Family Management"));
    }

    /**
     * Reads the family and the local player's UUID fresh on each call, so calling it again after a
     * change (tab, page, answered request) is how the buttons come to match that change.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        this.actionButtons.clear();

        Family family = ClientFamilyData.getClientFamily();
        boolean inFamily = family != null;
        // Falls back to a fixed UUID when there is no local player, so the boss check and the
        // self-row comparison below still have a value to use.
        java.util.UUID myUUID = Minecraft.m_91087_().f_91074_ != null
                ? Minecraft.m_91087_().f_91074_.m_20148_()
                : new java.util.UUID(0L, 0L);
        boolean isBoss = inFamily && family.isBoss(myUUID);

        // Every position is an offset from the screen centre, and m_6305_ uses the same offsets
        // for the labels drawn beside these widgets.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        if (!inFamily) {
            // Layout when the player is solo (has no family)
            if (currentTab != Tab.CREATE && currentTab != Tab.JOIN) {
                // A player who has just left or lost a family may still have ROSTER or
                // BOSS_REQUESTS selected, so the tab is reset to CREATE.
                currentTab = Tab.CREATE;
            }

            // Tabs
            this.m_142416_(new Button(centerX - 105, centerY - 95, 100, 20, Component.m_237113_("Found Family"), b -> {
                currentTab = Tab.CREATE;
                this.m_7856_();
            }));
            this.m_142416_(new Button(centerX + 5, centerY - 95, 100, 20, Component.m_237113_("Join Family"), b -> {
                currentTab = Tab.JOIN;
                this.m_7856_();
            }));

            // Create inputs
            this.nameInput = new EditBox(this.f_96547_, centerX - 90, centerY - 50, 180, 20,
                    Component.m_237113_("Family Name"));
            this.nameInput.m_94199_(24);
            this.m_142416_(this.nameInput);

            this.passcodeInput = new EditBox(this.f_96547_, centerX - 90, centerY - 15, 180, 20,
                    Component.m_237113_("Passcode"));
            this.passcodeInput.m_94199_(24);
            this.m_142416_(this.passcodeInput);

            if (currentTab == Tab.CREATE) {
                this.m_142416_(new Button(centerX - 90, centerY + 25, 180, 20,
                        Component.m_237113_("§6Found Vongola Family§r"), b -> {
                            // Inputs are trimmed; a blank name sends nothing and keeps the screen
                            // open, while an empty passcode is still sent.
                            String name = this.nameInput.m_94155_().trim();
                            String pass = this.passcodeInput.m_94155_().trim();
                            if (!name.isEmpty()) {
                                FamilyNetwork.sendToServer(new PacketCreateFamily(name, pass));
                                this.m_7379_(); // close screen
                            }
                        }));
            } else {
                this.m_142416_(new Button(centerX - 90, centerY + 20, 180, 20, Component.m_237113_("§aJoin with Passcode§r"), b -> {
                    String name = this.nameInput.m_94155_().trim();
                    String pass = this.passcodeInput.m_94155_().trim();
                    if (!name.isEmpty()) {
                        FamilyNetwork.sendToServer(new PacketJoinFamily(name, pass, false));
                        this.m_7379_();
                    }
                }));

                this.m_142416_(
                        new Button(centerX - 90, centerY + 45, 180, 20, Component.m_237113_("§bRequest to Join (No Passcode)§r"), b -> {
                            String name = this.nameInput.m_94155_().trim();
                            if (!name.isEmpty()) {
                                // This path ignores the passcode field and sends an empty passcode
                                // with the request flag set to true, whereas the button above
                                // sends the typed passcode with false.
                                FamilyNetwork.sendToServer(new PacketJoinFamily(name, "", true));
                                this.m_7379_();
                            }
                        }));
            }
        } else {
            // Layout when the player has a family
            if (currentTab == Tab.CREATE || currentTab == Tab.JOIN) {
                // Mirrors the solo reset: a player who has just joined lands on the roster.
                currentTab = Tab.ROSTER;
            }

            // Tabs for Roster / Requests if Boss
            if (isBoss) {
                this.m_142416_(new Button(centerX - 130, centerY - 100, 120, 20, Component.m_237113_("Member Roster"), b -> {
                    currentTab = Tab.ROSTER;
                    this.m_7856_();
                }));
                int pendingCount = family.getPendingJoinRequests().size();
                // With 3 pending requests the label reads "Requests §c(3)§r"; with none it is
                // plain "Requests".
                String reqTitle = "Requests" + (pendingCount > 0 ? " §c(" + pendingCount + ")§r" : "");
                this.m_142416_(new Button(centerX + 10, centerY - 100, 120, 20, Component.m_237113_(reqTitle), b -> {
                    currentTab = Tab.BOSS_REQUESTS;
                    this.m_7856_();
                }));
            }

            // Roster Tab content
            if (currentTab == Tab.ROSTER) {
                // Paging skips rosterPage * 6 members and then takes up to 6, so with rosterPage 1
                // members 1 to 6 are skipped and 7 to 12 get rows. This walk must match the one in
                // m_6305_ so that each Teleport button sits on the row showing its member.
                int startY = centerY - 65;
                int offset = 0;
                int rowIdx = 0;
                for (FamilyMember m : family.getMembers()) {
                    if (offset++ < rosterPage * 6)
                        continue;
                    if (rowIdx >= 6)
                        break;

                    // Rows are 24 pixels apart, so the sixth row (rowIdx 5) sits at centerY + 55.
                    int rowY = startY + rowIdx * 24;
                    // The player's own row gets no Teleport button.
                    if (!m.getUuid().equals(myUUID)) {
                        // Captured per row so each button sends the UUID of the member on its own
                        // row.
                        java.util.UUID targetUUID = m.getUuid();
                        this.m_142416_(new Button(centerX + 85, rowY + 1, 55, 18, Component.m_237113_("§bTeleport§r"), b -> {
                            FamilyNetwork.sendToServer(new PacketTeleportRequest(targetUUID));
                            this.m_7379_(); // close screen on send
                        }));
                    }
                    rowIdx++;
                }

                // Pagination buttons
                if (rosterPage > 0) {
                    this.m_142416_(new Button(centerX - 135, centerY + 85, 55, 20, Component.m_237113_("Prev"), b -> {
                        rosterPage--;
                        this.m_7856_();
                    }));
                }
                // Next shows only while members remain past this page: with 13 members, page 0 (13
                // > 6) and page 1 (13 > 12) show it, but page 2 (13 > 18 is false) does not.
                if (family.getMemberCount() > (rosterPage + 1) * 6) {
                    this.m_142416_(new Button(centerX + 80, centerY + 85, 55, 20, Component.m_237113_("Next"), b -> {
                        rosterPage++;
                        this.m_7856_();
                    }));
                }

                // Sent with no confirmation step, and the screen closes at once.
                this.m_142416_(new Button(centerX - 60, centerY + 85, 120, 20, Component.m_237113_("§cLeave Family§r"), b -> {
                    FamilyNetwork.sendToServer(new PacketLeaveFamily());
                    this.m_7379_();
                }));
            } else if (currentTab == Tab.BOSS_REQUESTS && isBoss) {
                // Boss join requests tab
                int startY = centerY - 65;
                int reqIdx = 0;
                for (Map.Entry<UUID, String> entry : family.getPendingJoinRequests().entrySet()) {
                    // At most 5 requests get buttons, taken in the map's iteration order; m_6305_
                    // uses the same cap and order, which keeps each button pair beside its
                    // applicant's name.
                    if (reqIdx >= 5)
                        break;
                    int rowY = startY + reqIdx * 26;
                    java.util.UUID applicantUUID = entry.getKey();

                    this.m_142416_(new Button(centerX + 20, rowY, 55, 20, Component.m_237113_("§aAccept§r"), b -> {
                        FamilyNetwork.sendToServer(new PacketRespondJoinRequest(applicantUUID, true));
                        // The request is removed from the local family copy right away, so the
                        // rebuild that follows drops its row without waiting for the server.
                        family.removeJoinRequest(applicantUUID);
                        this.m_7856_();
                    }));

                    this.m_142416_(new Button(centerX + 80, rowY, 55, 20, Component.m_237113_("§cDeny§r"), b -> {
                        FamilyNetwork.sendToServer(new PacketRespondJoinRequest(applicantUUID, false));
                        family.removeJoinRequest(applicantUUID);
                        this.m_7856_();
                    }));
                    reqIdx++;
                }
            }
        }

        // Pending Teleport Request UI panel (common to both modes)
        java.util.UUID pendingTp = ClientFamilyData.getPendingTeleportRequester();
        // Shown in both modes; answering clears the stored request locally and rebuilds, so both
        // buttons disappear.
        if (pendingTp != null) {
            this.m_142416_(new Button(centerX - 145, centerY + 108, 140, 20,
                    Component.m_237113_("Accept TP: " + ClientFamilyData.getPendingTeleportName()), b -> {
                        FamilyNetwork.sendToServer(new PacketRespondTeleport(pendingTp, true));
                        ClientFamilyData.setPendingTeleport(null, "");
                        this.m_7856_();
                    }));
            this.m_142416_(new Button(centerX + 5, centerY + 108, 140, 20, Component.m_237113_("Deny TP"), b -> {
                FamilyNetwork.sendToServer(new PacketRespondTeleport(pendingTp, false));
                ClientFamilyData.setPendingTeleport(null, "");
                this.m_7856_();
            }));
        }

        // Close button
        this.m_142416_(new Button(centerX - 40, this.f_96544_ - 28, 80, 20, Component.m_237113_("Close"), b -> this.m_7379_()));
    }

    /**
     * Roster page index shared by m_7856_ and m_6305_. It is not reset when the member count
     * shrinks, so a page past the end shows no rows until Prev is pressed.
     */
    private int rosterPage = 0;

    /**
     * Draws the panel and all tab text every frame, then calls the superclass last so the widgets
     * it draws land on top of the panel.
     */
    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack); // Dark semi-transparent background

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        Family family = ClientFamilyData.getClientFamily();
        boolean inFamily = family != null;

        // Draw central panel
        int panelW = 320;
        int panelH = 220;
        // The 320 by 220 panel is centred on the screen, so panelX = centerX - 160 and panelY =
        // centerY - 110.
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        // Panel background and borders
        this.m_93172_(poseStack, panelX, panelY, panelX + panelW, panelY + panelH, 0xEE1E1A24);
        // Four one-pixel strips frame the panel just outside its edges; the top and bottom strips
        // reach one pixel further on each side to fill the corners.
        this.m_93172_(poseStack, panelX - 1, panelY - 1, panelX + panelW + 1, panelY, 0xFFE0A020); // Top gold line
        this.m_93172_(poseStack, panelX - 1, panelY + panelH, panelX + panelW + 1, panelY + panelH + 1, 0xFFE0A020); // Bottom gold line
        this.m_93172_(poseStack, panelX - 1, panelY, panelX, panelY + panelH, 0xFFE0A020); // Left gold line
        this.m_93172_(poseStack, panelX + panelW, panelY, panelX + panelW + 1, panelY + panelH, 0xFFE0A020); // Right gold line

        if (!inFamily) {
            // Header
            this.m_93208_(poseStack, this.f_96547_, "§6§lVONGOLA FAMILY PORTAL§r", centerX, centerY - 125, 0xFFFFAA00);

            if (currentTab == Tab.CREATE) {
                // Each label sits 12 pixels above its input box, which m_7856_ places at centerY -
                // 50 and centerY - 15.
                this.m_93236_(poseStack, this.f_96547_, "Family Name:", centerX - 90, centerY - 62, 0xFFFFFFFF);
                this.m_93236_(poseStack, this.f_96547_, "Secret Passcode (Optional):", centerX - 90, centerY - 27, 0xFFFFFFFF);
                this.m_93208_(poseStack, this.f_96547_,
                        "§7As founder, you will become the Family Boss (Decimo)§r", centerX, centerY + 55, 0xFFAAAAAA);
            } else {
                this.m_93236_(poseStack, this.f_96547_, "Target Family Name:", centerX - 90, centerY - 62, 0xFFFFFFFF);
                this.m_93236_(poseStack, this.f_96547_, "Passcode (if required):", centerX - 90, centerY - 27, 0xFFFFFFFF);
                this.m_93208_(poseStack, this.f_96547_,
                        "§7Enter passcode to join instantly, or send a request to the Boss§r", centerX, centerY + 72, 0xFFAAAAAA);
            }
        } else {
            // Header for family members
            java.util.UUID myUUID = Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_.m_20148_()
                    : new java.util.UUID(0L, 0L);
            family.isBoss(myUUID);
            // The family name is upper-cased and drawn above the top edge of the panel.
            String familyTitle = "§6§l" + family.getName().toUpperCase() + " FAMILY§r";
            this.m_93208_(poseStack, this.f_96547_, familyTitle, centerX, centerY - 132, 0xFFFFAA00);

            if (currentTab == Tab.ROSTER) {
                // Roster list with live coordinates and flame types
                this.m_93236_(poseStack, this.f_96547_, "§7Member / Rank§r", centerX - 145, centerY - 78, 0xFFCCCCCC);
                this.m_93236_(poseStack, this.f_96547_, "§7Flame Attribute§r", centerX - 45, centerY - 78, 0xFFCCCCCC);
                this.m_93236_(poseStack, this.f_96547_, "§7Live Coordinates§r", centerX + 30, centerY - 78, 0xFFCCCCCC);

                int startY = centerY - 65;
                int rowIdx = 0;
                int offset = 0;
                // Same paging walk as in m_7856_ (skip rosterPage * 6, then draw up to 6 rows), so
                // the text lines up with the Teleport buttons.
                for (FamilyMember m : family.getMembers()) {
                    if (offset++ < rosterPage * 6)
                        continue;
                    if (rowIdx >= 6)
                        break;

                    int rowY = startY + rowIdx * 24;
                    // Background card
                    int rowBg = rowIdx % 2 == 0 ? 0x33352844 : 0x22221830;
                    this.m_93172_(poseStack, centerX - 150, rowY - 2, centerX + 150, rowY + 20, rowBg);

                    // Name + Rank
                    String rankColor = m.getRank() == FamilyMember.Rank.BOSS ? "§6★ "
                            : (m.getRank() == FamilyMember.Rank.GUARDIAN ? "§e◆ " : "§7• ");
                    String statusDot = m.isOnline() ? "§a● " : "§8● ";
                    this.m_93236_(poseStack, this.f_96547_, statusDot + rankColor + m.getUsername(), centerX - 145,
                            rowY + 1, 0xFFFFFFFF);
                    this.m_93236_(poseStack, this.f_96547_, " §8(" + m.getRank().name() + ")§r", centerX - 145, rowY + 10,
                            0xFF888888);

                    // Flame attribute name and kanji
                    FlameType flame = m.getFlameType();
                    String flameTxt = flame.getFormatting() + flame.getName() + " [" + flame.getKanji() + "]§r";
                    this.m_93236_(poseStack, this.f_96547_, flameTxt, centerX - 45, rowY + 5, flame.getPrimaryColor());

                    // Live coordinates and dimension
                    String coordsText;
                    // Online coordinates are rounded to whole numbers by the %.0f format; offline
                    // members show "Offline" instead.
                    if (m.isOnline()) {
                        coordsText = String.format("%.0f, %.0f, %.0f", m.getX(), m.getY(), m.getZ());
                    } else {
                        coordsText = "Offline";
                    }
                    this.m_93236_(poseStack, this.f_96547_, coordsText, centerX + 30, rowY + 1, 0xFFE0E0E0);
                    // The dimension name is drawn for offline members as well.
                    this.m_93236_(poseStack, this.f_96547_, "§8" + m.getDimensionName() + "§r", centerX + 30, rowY + 10,
                            0xFF888888);

                    rowIdx++;
                }

                // Checks the total member count, not the current page, so a page past the end
                // stays blank with no message.
                if (family.getMemberCount() == 0) {
                    this.m_93208_(poseStack, this.f_96547_, "No members found in Family.", centerX, centerY, 0xFFAAAAAA);
                }
            } else if (currentTab == Tab.BOSS_REQUESTS) {
                this.m_93208_(poseStack, this.f_96547_, "§e§lPending Family Join Requests§r", centerX, centerY - 78,
                        0xFFFFFF55);

                int startY = centerY - 65;
                int reqIdx = 0;
                // Same 5-row cap and 26-pixel spacing as the Accept and Deny buttons in m_7856_;
                // each row shows only the map value stored for that request.
                for (Map.Entry<UUID, String> entry : family.getPendingJoinRequests().entrySet()) {
                    if (reqIdx >= 5)
                        break;
                    int rowY = startY + reqIdx * 26;

                    // Background card
                    this.m_93172_(poseStack, centerX - 140, rowY - 2, centerX + 140, rowY + 22, 0x33442838);
                    this.m_93236_(poseStack, this.f_96547_,
                            "§f" + entry.getValue() + "§r §7requests to join your Family§r", centerX - 130, rowY + 6,
                            0xFFFFFFFF);

                    reqIdx++;
                }

                if (family.getPendingJoinRequests().isEmpty()) {
                    this.m_93208_(poseStack, this.f_96547_, "§7No pending join requests.§r", centerX, centerY - 10,
                            0xFFAAAAAA);
                }
            }
        }

        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false; // Don't pause games
    }
}
