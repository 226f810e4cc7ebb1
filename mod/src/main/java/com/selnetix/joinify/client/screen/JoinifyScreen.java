/*
 * Draws a friends menu whose rows come from WebSocketManager's friends list, and turns clicks on
 * fixed text regions of each row into remove, world-invite or chat actions. Setup registers a
 * status listener, asks for a fresh list and adds header buttons that open the add-friend,
 * requests and invites screens. Drawing and click handling each recompute the same row geometry
 * (rows 14 pixels apart from y 75), so the two must change together. Both also use the same
 * hosting check to decide whether the invite column exists, and a static status message shared by
 * every instance feeds a line above the back button.
 */
package com.selnetix.joinify.client.screen;

import com.selnetix.joinify.client.Lang;
import com.selnetix.joinify.network.WebSocketManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class JoinifyScreen extends class_437 {

    /**
     * Static, so a message set by the listener or by a click survives closing and reopening the
     * screen; an empty string means no status line is drawn.
     */
    private static String statusMessage = "";

    public JoinifyScreen() {
        // Screen title
        super(class_2561.method_43470("Joinify Friends Menu"));
    }

    @Override
    protected void method_25426() {
        // The listener overwrites the shared message whenever the manager reports status; the list
        // request follows so rows can fill in once a reply arrives.
        WebSocketManager.setStatusListener(msg -> statusMessage = msg);
        WebSocketManager.requestFriendsList();

        // Horizontal positions are offsets from half the width; with width 400, centerX is 200 and
        // the four header buttons start at x 5, 110, 205 and 300.
        int centerX = this.field_22789 / 2;
        int btnWidth = 90;

        // Header Navigation Buttons
        class_4185 friendsBtn = class_4185.method_46430(class_2561.method_43470("👥 " + Lang.friendListHeader()), btn -> {})
                .method_46434(centerX - 195, 35, btnWidth + 10, 20).method_46431();
        // Disabled so the current page's tab is visible but not clickable; its press handler does
        // nothing anyway.
        friendsBtn.field_22763 = false;
        this.method_37063(friendsBtn);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("➕ Add Friend"), btn -> this.field_22787.method_1507(new JoinifyAddFriendScreen()))
                .method_46434(centerX - 90, 35, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("✉ Requests"), btn -> this.field_22787.method_1507(new JoinifyRequestsScreen()))
                .method_46434(centerX + 5, 35, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("🎮 Invites"), btn -> this.field_22787.method_1507(new JoinifyInvitesScreen()))
                .method_46434(centerX + 100, 35, btnWidth, 20).method_46431());

        // Multilingual support for "Back to Game" button
        this.method_37063(class_4185.method_46430(class_2561.method_43470(Lang.backToGame()), (button) -> {
            this.method_25419();
        }).method_46434(centerX - 70, this.field_22790 - 30, 140, 20).method_46431());
    }

    /**
     * Returning false keeps the game running while this menu is open.
     */
    @Override
    public boolean method_25421() { return false; }

    /**
     * Left empty so no default background is drawn; render paints its own translucent panel
     * instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int centerX = this.field_22789 / 2;
        int startY = 75;

        // The short-circuit order avoids asking for a server when there is no client or none is
        // running locally.
        boolean isHostingLAN = this.field_22787 != null && this.field_22787.method_1496() && this.field_22787.method_1576().method_3860();
        List<String> friends = WebSocketManager.getFriendsList();

        // Row i answers clicks with y from 75 + 14*i to 10 pixels below; the third friend (i = 2)
        // covers y 103 to 113.
        for (int i = 0; i < friends.size(); i++) {
            String friendName = friends.get(i);
            int currentY = startY + (i * 14);

            // [ X ] Button
            if (mouseX >= centerX - 120 && mouseX <= centerX - 95 && mouseY >= currentY && mouseY <= currentY + 10) {
                // Removal has no confirmation; returning at once stops later regions and rows from
                // also taking the click.
                WebSocketManager.removeFriend(friendName);
                this.playClickSound();
                return true;
            }

            if (isHostingLAN) {
                // [ INVITE ] Button
                if (mouseX >= centerX - 90 && mouseX <= centerX - 35 && mouseY >= currentY && mouseY <= currentY + 10) {
                    String tunnelAddress = WebSocketManager.getCurrentE4mcLink();
                    // An empty link means no tunnel address is known yet, so nothing is sent and
                    // the status line says why.
                    if (!tunnelAddress.isEmpty()) {
                        WebSocketManager.sendWorldInvite(friendName, tunnelAddress);
                        statusMessage = Lang.inviteSentShort();
                    } else {
                        statusMessage = Lang.e4mcNotDetected();
                    }
                    this.playClickSound();
                    return true;
                }

                // [ 💬 ] Icon Button (Opens Chat)
                if (mouseX >= centerX - 30 && mouseX <= centerX + 10 && mouseY >= currentY && mouseY <= currentY + 10) {
                    this.playClickSound();
                    this.field_22787.method_1507(new JoinifyChatScreen(friendName));
                    return true;
                }
            } else {
                // [ 💬 ] Icon Button (Opens Chat)
                if (mouseX >= centerX - 90 && mouseX <= centerX - 45 && mouseY >= currentY && mouseY <= currentY + 10) {
                    this.playClickSound();
                    this.field_22787.method_1507(new JoinifyChatScreen(friendName));
                    return true;
                }
            }
        }
        // Clicks outside every row region fall through to default handling, which is what reaches
        // the header and back buttons.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // 1. Render transparent deep dark panel blanket
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);

        int centerX = this.field_22789 / 2;
        boolean isHostingLAN = this.field_22787 != null && this.field_22787.method_1496() && this.field_22787.method_1576().method_3860();

        // 2. HEADER TITLE BAR
        context.method_25300(this.field_22793, "§d§lJOINIFY NETWORK ➔ 👥 FRIENDS", centerX, 15, 0xFFFFFF);
        context.method_25300(this.field_22793, "§7Click a friend's name or 💬 to open private chat", centerX, 26, 0x666666);

        // 3. Render Dynamic Friend Entries
        List<String> friends = WebSocketManager.getFriendsList();
        // Must equal startY in the click handler so hit boxes line up with the drawn text.
        int listingYOffset = 75;

        if (friends.isEmpty()) {
            context.method_25300(this.field_22793, Lang.noFriends(), centerX, listingYOffset + 20, 0x888888);
        } else {
            for (String name : friends) {
                boolean isOnline = WebSocketManager.isFriendOnline(name);
                String dot = isOnline ? "§a●" : "§c○";
                String onlineName = dot + " " + name;

                // Show envelope icon if this friend has pending private messages
                boolean hasPending = WebSocketManager.hasPendingMessages(name);
                String msgIcon = hasPending ? " §e[✉]" : "";

                // List indicators depend on whether we host a LAN world
                if (isHostingLAN) {
                    // X -> INVITE -> 💬 -> Status
                    String layoutLine = "§c[ X ] §e[ INVITE ] §b[ 💬 ]§r " + onlineName + msgIcon;
                    context.method_25303(this.field_22793, layoutLine, centerX - 120, listingYOffset, 0xFFFFFF);
                } else {
                    // X -> 💬 -> Status
                    String layoutLine = "§c[ X ] §b[ 💬 ]§r " + onlineName + msgIcon;
                    context.method_25303(this.field_22793, layoutLine, centerX - 120, listingYOffset, 0xFFFFFF);
                }
                // Same 14-pixel step as the click handler, keeping each drawn row over its hit
                // box.
                listingYOffset += 14;
            }
        }

        // 4. Tunnel Status Item (On Host Only)
        if (isHostingLAN) {
            String tunnelAddress = WebSocketManager.getCurrentE4mcLink();
            String tunnelMsg = tunnelAddress.isEmpty() ? Lang.tunnelWaiting() : "§7Pinggy IP: §e" + tunnelAddress;
            // Placed at height minus 48, between the status line at minus 60 and the back button
            // at minus 30.
            context.method_25300(this.field_22793, tunnelMsg, centerX, this.field_22790 - 48, 0xFFFFFF);
        }

        // 5. Global status popups
        if (!statusMessage.isEmpty()) {
            context.method_25300(this.field_22793, statusMessage, centerX, this.field_22790 - 60, 0xFFFF55);
        }

        // Called last so the buttons added during setup draw on top of the panel and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void playClickSound() {
        // Both checks let a click proceed silently when there is no client or sound manager.
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }
}
