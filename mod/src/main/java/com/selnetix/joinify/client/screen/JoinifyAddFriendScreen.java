/*
 * Screen where the user types a username and sends a friend request through WebSocketManager.
 * method_25426 lays out a row of four tab buttons that switch between JoinifyScreen, this screen,
 * JoinifyRequestsScreen and JoinifyInvitesScreen. Below the tabs it places the name field, the
 * send button and a button that calls method_25419. method_25394 redraws the heading, a hint and
 * the last status message on each frame. The full-screen fill is also drawn in method_25394,
 * because method_25420 is left empty.
 */
package com.selnetix.joinify.client.screen;

import com.selnetix.joinify.client.Lang;
import com.selnetix.joinify.network.WebSocketManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Add Friend screen.
 */
@Environment(EnvType.CLIENT)
public class JoinifyAddFriendScreen extends class_437 {

    private class_342 nameInput;
    private String statusMessage = "";

    public JoinifyAddFriendScreen() {
        super(class_2561.method_43470("Joinify Add Friend"));
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int tw = 90;

        // Tabs are 90 wide with gaps of 5; this first tab is 100 wide and starts at cx - 195, so
        // it ends at cx - 95, 5 before the next tab at cx - 90.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("\ud83d\udc65 Friends"),
                b -> this.field_22787.method_1507(new JoinifyScreen()))
                .method_46434(cx - 195, 35, tw + 10, 20).method_46431());

        class_4185 addBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("\u2795 Add Friend"), b -> {
                })
                        .method_46434(cx - 90, 35, tw, 20).method_46431());
        // This tab stands for the current screen, so its callback is empty and field_22763 is set
        // to false.
        addBtn.field_22763 = false;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u2709 Requests"),
                b -> this.field_22787.method_1507(new JoinifyRequestsScreen()))
                .method_46434(cx + 5, 35, tw, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\ud83c\udfae Invites"),
                b -> this.field_22787.method_1507(new JoinifyInvitesScreen()))
                .method_46434(cx + 100, 35, tw, 20).method_46431());

        nameInput = new class_342(this.field_22793, cx - 100, cy - 20, 200, 20,
                class_2561.method_43470("Username..."));
        nameInput.method_1880(16);
        this.method_37063(nameInput);

        class_4185 sendBtn = class_4185.method_46430(class_2561.method_43470("Send Friend Request"), b -> {
            // Blank or whitespace-only input is ignored. Otherwise the trimmed name is sent, the
            // status line is set from Lang.inviteSent and the field is cleared, so a second press
            // does nothing until something is typed again.
            String name = nameInput.method_1882().trim();
            if (!name.isEmpty()) {
                WebSocketManager.sendFriendRequest(name);
                statusMessage = Lang.inviteSent(name);
                nameInput.method_1852("");
            }
        }).method_46434(cx - 100, cy + 10, 200, 20).method_46431();
        this.method_37063(sendBtn);

        this.method_37063(class_4185.method_46430(class_2561.method_43470(Lang.backToGame()), b -> this.method_25419())
                .method_46434(cx - 70, this.field_22790 - 30, 140, 20).method_46431());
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
        int cy = this.field_22790 / 2;

        g.method_25300(this.field_22793, "\u00a7d\u00a7lJOINIFY NETWORK \u2794 \u2795 ADD FRIEND", cx, 15, 0xFFFFFF);
        g.method_25300(this.field_22793, Lang.addFriendHint(), cx, cy - 35, 0xAAAAAA);

        // statusMessage starts empty, so the status line is drawn only after a request has been
        // sent from this instance.
        if (!statusMessage.isEmpty()) {
            g.method_25300(this.field_22793, statusMessage, cx, cy + 40, 0xFFFF55);
        }
        super.method_25394(g, mx, my, d);
    }
}
