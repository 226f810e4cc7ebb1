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

/**
 * Friends tab. Each row shows online state and pending messages. When hosting LAN, rows also offer
 * an invite carrying the current e4mc link.
 */
@Environment(EnvType.CLIENT)
public class JoinifyScreen extends class_437 {

    /**
     * Static, so the last status text survives closing and reopening the screen until the listener
     * or a click replaces it.
     */
    private static String statusMessage = "";

    public JoinifyScreen() {
        super(class_2561.method_43470("Joinify Friends Menu"));
    }

    @Override
    protected void method_25426() {
        // Registered on every init so status updates write into statusMessage, then a fresh
        // friends list is asked for.
        WebSocketManager.setStatusListener(msg -> statusMessage = msg);
        WebSocketManager.requestFriendsList();

        int centerX = this.field_22789 / 2;
        int btnWidth = 90;

        // Same tab row as the other screens; this one's tab is switched off below to mark it as
        // current.
        class_4185 friendsBtn = this.method_37063(class_4185.method_46430(class_2561.method_43470("👥 " + Lang.friendListHeader()), b -> {})
                .method_46434(centerX - 195, 35, btnWidth + 10, 20).method_46431());
        friendsBtn.field_22763 = false;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("➕ Add Friend"), b -> this.field_22787.method_1507(new JoinifyAddFriendScreen()))
                .method_46434(centerX - 90, 35, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("✉ Requests"), b -> this.field_22787.method_1507(new JoinifyRequestsScreen()))
                .method_46434(centerX + 5, 35, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("🎮 Invites"), b -> this.field_22787.method_1507(new JoinifyInvitesScreen()))
                .method_46434(centerX + 100, 35, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470(Lang.backToGame()), button -> this.method_25419())
                .method_46434(centerX - 70, this.field_22790 - 30, 140, 20).method_46431());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int centerX = this.field_22789 / 2;
        int startY = 75;

        // Must be worked out exactly as in method_25394, since which click columns exist depends
        // on which row label was drawn.
        boolean isHostingLAN = this.field_22787 != null && this.field_22787.method_1496() && this.field_22787.method_1576().method_3860();

        List<String> friends = WebSocketManager.getFriendsList();
        int friendYOffset = startY;

        for (String friendName : friends) {
            // Columns follow the label drawn at centerX-120: [ X ] covers -120 to -95. When
            // hosting, [ INVITE ] covers -90 to -35 and chat covers -30 to +10; otherwise chat
            // covers -90 to -45. Rows are 10 high and 14 apart from y=75.
            if (mouseX >= centerX - 120 && mouseX <= centerX - 95 && mouseY >= friendYOffset && mouseY <= friendYOffset + 10) {
                WebSocketManager.removeFriend(friendName);
                playClickSound();
                return true;
            }

            if (isHostingLAN && mouseX >= centerX - 90 && mouseX <= centerX - 35 && mouseY >= friendYOffset && mouseY <= friendYOffset + 10) {
                String e4mcLink = WebSocketManager.getCurrentE4mcLink();
                // Without a link no invite is sent, but the click is still consumed and the reason
                // goes to statusMessage.
                if (!e4mcLink.isEmpty()) {
                    WebSocketManager.sendWorldInvite(friendName, e4mcLink);
                    statusMessage = Lang.inviteSentShort();
                } else {
                    statusMessage = Lang.e4mcNotDetected();
                }
                playClickSound();
                return true;
            }

            if (isHostingLAN) {
                if (mouseX >= centerX - 30 && mouseX <= centerX + 10 && mouseY >= friendYOffset && mouseY <= friendYOffset + 10) {
                    playClickSound();
                    this.field_22787.method_1507(new JoinifyChatScreen(friendName));
                    return true;
                }
            } else {
                if (mouseX >= centerX - 90 && mouseX <= centerX - 45 && mouseY >= friendYOffset && mouseY <= friendYOffset + 10) {
                    playClickSound();
                    this.field_22787.method_1507(new JoinifyChatScreen(friendName));
                    return true;
                }
            }

            friendYOffset += 14;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);

        int centerX = this.field_22789 / 2;
        boolean isHostingLAN = this.field_22787 != null && this.field_22787.method_1496() && this.field_22787.method_1576().method_3860();

        guiGraphics.method_25300(this.field_22793, "§d§lJOINIFY NETWORK ➔ 👥 FRIENDS", centerX, 15, 0xFFFFFF);
        guiGraphics.method_25300(this.field_22793, "§7Click a friend's name or 💬 to open private chat", centerX, 26, 0x666666);

        List<String> friends = WebSocketManager.getFriendsList();
        int friendYOffset = 75;

        if (friends.isEmpty()) {
            guiGraphics.method_25300(this.field_22793, Lang.noFriends(), centerX, friendYOffset + 20, 0x888888);
        } else {
            for (String friendName : friends) {
                boolean isOnline = WebSocketManager.isFriendOnline(friendName);
                String colorCode = isOnline ? "§a" : "§c";
                String statusSymbol = isOnline ? "●" : "○";
                String friendDisplay = colorCode + statusSymbol + " " + friendName;
                
                boolean hasPending = WebSocketManager.hasPendingMessages(friendName);
                String pendingIndicator = hasPending ? " §e[✉]" : "";

                // The bracket labels set where each column falls, so changing their text or
                // spacing means moving the hit boxes in method_25402.
                if (isHostingLAN) {
                    guiGraphics.method_25303(this.field_22793, "§c[ X ] §e[ INVITE ] §b[ 💬 ]§r " + friendDisplay + pendingIndicator, centerX - 120, friendYOffset, 0xFFFFFF);
                } else {
                    guiGraphics.method_25303(this.field_22793, "§c[ X ] §b[ 💬 ]§r " + friendDisplay + pendingIndicator, centerX - 120, friendYOffset, 0xFFFFFF);
                }
                friendYOffset += 14;
            }
        }

        // Bottom lines stack upward: status at height-60, tunnel line at height-48, back button at
        // height-30.
        if (isHostingLAN) {
            String e4mcLink = WebSocketManager.getCurrentE4mcLink();
            String tunnelText = e4mcLink.isEmpty() ? Lang.tunnelWaiting() : "§7LAN IP: §e" + e4mcLink;
            guiGraphics.method_25300(this.field_22793, tunnelText, centerX, this.field_22790 - 48, 0xFFFFFF);
        }

        if (!statusMessage.isEmpty()) {
            guiGraphics.method_25300(this.field_22793, statusMessage, centerX, this.field_22790 - 60, 0xFFFF55);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void playClickSound() {
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }
}
