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
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * Shows incoming game invites.
 */
@Environment(EnvType.CLIENT)
public class JoinifyInvitesScreen extends class_437 {

    private String statusMessage = "";

    public JoinifyInvitesScreen() {
        super(class_2561.method_43470("Joinify Game Invites"));
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int tw = 90;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\ud83d\udc65 Friends"),
                b -> this.field_22787.method_1507(new JoinifyScreen()))
                .method_46434(cx - 195, 35, tw + 10, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u2795 Add Friend"),
                b -> this.field_22787.method_1507(new JoinifyAddFriendScreen()))
                .method_46434(cx - 90, 35, tw, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u2709 Requests"),
                b -> this.field_22787.method_1507(new JoinifyRequestsScreen()))
                .method_46434(cx + 5, 35, tw, 20).method_46431());

        // Invites is the active tab — no callback, grey it out
        class_4185 invitesBtn = (class_4185) this.method_37063(
                class_4185.method_46430(class_2561.method_43470("\ud83c\udfae Invites"), b -> {
                })
                        .method_46434(cx + 100, 35, tw, 20).method_46431());
        invitesBtn.field_22763 = false;

        this.method_37063(class_4185.method_46430(class_2561.method_43470(Lang.backToGame()), b -> this.method_25419())
                .method_46434(cx - 70, this.field_22790 - 30, 140, 20).method_46431());
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int cx = this.field_22789 / 2;
        // The start value 75 and step 14 must match the rows drawn in method_25394, or clicks hit
        // the wrong invite.
        int yOffset = 75;
        List<WebSocketManager.InviteData> invites = WebSocketManager.getInvitesList();

        for (WebSocketManager.InviteData invite : invites) {
            // The hit box covers the start of the row label. Example: with cx 427, the second row
            // spans x 307 to 352 and y 89 to 99.
            if (mouseX >= cx - 120 && mouseX <= cx - 75
                    && mouseY >= yOffset && mouseY <= yOffset + 10) {

                playClickSound();

                // Self-host safety
                if (this.field_22787 != null
                        && invite.fromUsername.equals(this.field_22787.method_1548().method_1676())) {
                    // An invite whose sender is the local player's own name is not joined. It
                    // stays in the list and only the status changes.
                    statusMessage = Lang.youAreHost();
                    return true;
                }

                String targetIp = invite.serverUrl;
                // Removing during the for-each is tolerable only because every path after this
                // returns without advancing the loop.
                WebSocketManager.getInvitesList().remove(invite);

                if (this.field_22787 != null) {
                    this.field_22787.method_18099();
                    // Strip scheme and path to get host[:port]
                    String mcIp = targetIp.trim();
                    if (mcIp.toLowerCase().startsWith("https://")) {
                        mcIp = mcIp.substring(8);
                    } else if (mcIp.toLowerCase().startsWith("http://")) {
                        mcIp = mcIp.substring(7);
                    }
                    int pathIdx = mcIp.indexOf('/');
                    if (pathIdx != -1) {
                        mcIp = mcIp.substring(0, pathIdx);
                    }

                    // Effectively final copy for the lambdas below.
                    final String finalIp = mcIp;
                    // Wait for the current world to unload, then connect on the client thread
                    new Thread(() -> {
                        try {
                            int wait = 0;
                            // Polls every 50 ms for at most 100 rounds (about 5 s), then waits 500
                            // ms more. The connect still runs if the wait times out or is
                            // interrupted.
                            while ((this.field_22787.field_1687 != null || this.field_22787.method_1496()) && wait < 100) {
                                Thread.sleep(50);
                                wait++;
                            }
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Hands the connect back to the client thread through execute, since this
                        // code runs on the background thread.
                        this.field_22787.execute(() -> {
                            // A fresh class_442 is passed to method_36877 alongside the client.
                            class_642 target = new class_642("Joinify World", finalIp, class_642.class_8678.field_45611);
                            class_412.method_36877(
                                    new class_442(), this.field_22787,
                                    class_639.method_2950(finalIp), target, false, null);
                        });
                    }).start();
                }
                return true;
            }
            yOffset += 14;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
        int cx = this.field_22789 / 2;

        g.method_25300(this.field_22793, "\u00a7d\u00a7lJOINIFY NETWORK \u2794 \ud83c\udfae GAME INVITES", cx, 15, 0xFFFFFF);

        List<WebSocketManager.InviteData> invites = WebSocketManager.getInvitesList();
        int yOffset = 75;
        if (invites.isEmpty()) {
            g.method_25300(this.field_22793, Lang.noInvites(), cx, yOffset + 20, 0x888888);
        } else {
            for (WebSocketManager.InviteData invite : invites) {
                g.method_25303(this.field_22793,
                        "\u00a7d[ JOIN ] " + Lang.inviteFrom() + invite.fromUsername, cx - 120, yOffset, 0xFFFFFF);
                yOffset += 14;
            }
        }

        if (!statusMessage.isEmpty()) {
            g.method_25300(this.field_22793, statusMessage, cx, this.field_22790 - 60, 0xFFFF55);
        }
        super.method_25394(g, mx, my, d);
    }

    private void playClickSound() {
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }
}
