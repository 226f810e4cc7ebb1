/*
 * Shows the incoming friend requests held by WebSocketManager and lets the player accept or reject
 * each one. The screen has tab buttons along the top that open the other Joinify screens, and a
 * button at the bottom that closes it. Each frame, render re-reads the request list and draws one
 * row per name. The click handler re-reads the same list and rebuilds the same row layout to
 * decide which request a click belongs to. Both methods start rows at y=75 and step by 14, so any
 * change to row spacing or label position must be made in both.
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
public class JoinifyRequestsScreen extends class_437 {

    public JoinifyRequestsScreen() {
        super(class_2561.method_43470("Joinify Inbox"));
    }

    @Override
    protected void method_25426() {
        // The four tabs sit at y=35 around the centre; with centerX=200 they start at x=5, 110,
        // 205 and 300, and the first tab is 10 pixels wider than the others.
        int centerX = this.field_22789 / 2;
        int btnWidth = 90;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("👥 Friends"), b -> this.field_22787.method_1507(new JoinifyScreen()))
                .method_46434(centerX - 195, 35, btnWidth + 10, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("➕ Add Friend"), b -> this.field_22787.method_1507(new JoinifyAddFriendScreen()))
                .method_46434(centerX - 90, 35, btnWidth, 20).method_46431());

        // This tab points at the current screen, so it gets an empty handler, while the other tabs
        // each open a new screen.
        class_4185 requestsBtn = this.method_37063(class_4185.method_46430(class_2561.method_43470("✉ Requests"), b -> {})
                .method_46434(centerX + 5, 35, btnWidth, 20).method_46431());
        requestsBtn.field_22763 = false;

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
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);

        int centerX = this.field_22789 / 2;
        guiGraphics.method_25300(this.field_22793, "§d§lJOINIFY NETWORK ➔ ✉ INCOMING REQUESTS", centerX, 15, 0xFFFFFF);

        List<String> requests = WebSocketManager.getRequestsList();
        int reqYOffset = 75;

        if (requests.isEmpty()) {
            guiGraphics.method_25300(this.field_22793, Lang.noRequests(), centerX, reqYOffset + 20, 0x888888);
        } else {
            for (String reqName : requests) {
                String actionButtons = Lang.acceptButton() + " " + Lang.rejectButton();
                // The accept and reject labels are drawn first and the name after them, all
                // starting at centerX-100, so the click hit boxes line up with these labels.
                guiGraphics.method_25303(this.field_22793, actionButtons + " §f" + reqName, centerX - 100, reqYOffset, 0xFFFFFF);
                reqYOffset += 14;
            }
        }
        // Called last so the buttons are drawn on top of the fill and the text.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int centerX = this.field_22789 / 2;
        int reqYOffset = 75;
        List<String> requests = WebSocketManager.getRequestsList();

        for (String reqName : requests) {
            // The hit boxes are inclusive rectangles, 25 wide and 10 tall. With centerX=200, the
            // second row's accept box is x 100..125 and y 89..99, and its reject box is x
            // 130..155. Only the first matching box acts.
            if (mouseX >= centerX - 100 && mouseX <= centerX - 75 && mouseY >= reqYOffset && mouseY <= reqYOffset + 10) {
                WebSocketManager.acceptFriendRequest(reqName);
                playClickSound();
                return true;
            }
            if (mouseX >= centerX - 70 && mouseX <= centerX - 45 && mouseY >= reqYOffset && mouseY <= reqYOffset + 10) {
                WebSocketManager.rejectFriendRequest(reqName);
                playClickSound();
                return true;
            }
            reqYOffset += 14;
        }
        // Clicks outside any row box go to the superclass, so the tab buttons still respond.
        return super.method_25402(mouseX, mouseY, button);
    }

    private void playClickSound() {
        // Plays nothing when the client or its sound manager is null.
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }
}
