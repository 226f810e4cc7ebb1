/*
 * A screen that lists the pending game invites held in WebSocketManager's shared invite list,
 * under a row of header buttons that switch to the other Joinify screens. The render method draws
 * one text row per invite, starting at y 75 and stepping 14 pixels, and the mouse-click method
 * hit-tests the same rows with the same offsets, so the two must change together. Clicking X drops
 * an invite. Clicking JOIN drops it, leaves the current world, strips the address down to host and
 * port, then waits on a worker thread for the world to unload before it queues a direct connect on
 * the client thread.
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
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public class JoinifyInvitesScreen extends class_437 {

    // Biến lưu trữ thông báo trạng thái
    private String statusMessage = "";

    public JoinifyInvitesScreen() {
        // Tiêu đề cho màn hình
        super(class_2561.method_43470("Joinify Game Invites"));
    }

    @Override
    protected void method_25426() {
        // Header tabs sit relative to the centre with 5-pixel gaps: Friends spans centerX-195 to
        // -95 (width 100), Add Friend -90 to 0, Requests 5 to 95 and Invites 100 to 190.
        int centerX = this.field_22789 / 2;
        int btnWidth = 90;

        // Thêm Header Navigation Buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43470("👥 Friends"), btn -> this.field_22787.method_1507(new JoinifyScreen()))
                .method_46434(centerX - 195, 35, btnWidth + 10, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("➕ Add Friend"), btn -> this.field_22787.method_1507(new JoinifyAddFriendScreen()))
                .method_46434(centerX - 90, 35, btnWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("✉ Requests"), btn -> this.field_22787.method_1507(new JoinifyRequestsScreen()))
                .method_46434(centerX + 5, 35, btnWidth, 20).method_46431());

        class_4185 inviteBtn = class_4185.method_46430(class_2561.method_43470("🎮 Invites"), btn -> {})
                .method_46434(centerX + 100, 35, btnWidth, 20).method_46431();
        // The tab for this screen is shown but switched off, and its action is empty, so it only
        // marks where the player is.
        inviteBtn.field_22763 = false;
        this.method_37063(inviteBtn);

        // Hỗ trợ đa ngôn ngữ cho nút Back to Game
        this.method_37063(class_4185.method_46430(class_2561.method_43470(Lang.backToGame()), (button) -> {
            this.method_25419();
        }).method_46434(centerX - 70, this.field_22790 - 30, 140, 20).method_46431());
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Hit zones mirror the rows drawn in render: each row is 10 pixels tall, X spans
        // centerX-120 to -100 and JOIN spans -95 to -50; for example, the second invite's row
        // covers y 89 to 99.
        int centerX = this.field_22789 / 2;
        int inviteYOffset = 75;

        // LẤY DANH SÁCH LỜI MỜI TỪ BỘ NHỚ CỦA WEBSOCKET MANAGER
        List<WebSocketManager.InviteData> invites = WebSocketManager.getInvitesList();

        // The loop returns right after any remove, so it never goes on iterating the list it has
        // just changed.
        for (WebSocketManager.InviteData invite : invites) {
            // [ X ] Button - Remove Invite
            if (mouseX >= centerX - 120 && mouseX <= centerX - 100 && mouseY >= inviteYOffset && mouseY <= inviteYOffset + 10) {
                this.playClickSound();
                WebSocketManager.getInvitesList().remove(invite); // XÓA LỜI MỜI KHI BẤM X
                return true;
            }

            // [ JOIN ] Button - Join Friend's Game
            if (mouseX >= centerX - 95 && mouseX <= centerX - 50 && mouseY >= inviteYOffset && mouseY <= inviteYOffset + 10) {
                this.playClickSound();

                // An invite from the player's own name means they host that world, so joining
                // would tear it down; the status message is shown and the invite is kept.
                if (this.field_22787 != null && invite.fromUsername.equals(this.field_22787.method_1548().method_1676())) {
                    // Hiển thị thông báo đang host
                    this.statusMessage = Lang.youAreHost();
                    return true;
                }

                // The address is read before the invite is removed from the list.
                String serverUrl = invite.serverUrl;
                WebSocketManager.getInvitesList().remove(invite);

                if (this.field_22787 != null) {
                    // Leaves the current world first; the worker thread below waits until it is
                    // gone before connecting.
                    this.field_22787.method_18099();

                    // 1. CLEAN THE TUNNEL ADDRESS (Remove Protocol and Path)
                    String cleanedIp = serverUrl.trim();
                    if (cleanedIp.toLowerCase().startsWith("https://")) {
                        cleanedIp = cleanedIp.substring(8);
                    } else if (cleanedIp.toLowerCase().startsWith("http://")) {
                        cleanedIp = cleanedIp.substring(7);
                    }

                    // Cut off everything from the first '/'
                    int slashIndex = cleanedIp.indexOf('/');
                    if (slashIndex != -1) {
                        cleanedIp = cleanedIp.substring(0, slashIndex);
                    }
                    final String finalServerUrl = cleanedIp;

                    // 2. DELAY SEQUENCE
                    new Thread(() -> {
                        try {
                            // Wait up to 5 seconds for current world to unload
                            int waitCount = 0;
                            // Polls every 50 ms, at most 100 times (about 5 seconds), while a
                            // world or integrated server remains; after that it goes on to connect
                            // anyway.
                            while ((this.field_22787.field_1687 != null || this.field_22787.method_1496()) && waitCount < 100) {
                                Thread.sleep(50);
                                waitCount++;
                            }
                            // Wait 0.5 additional seconds
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // An interrupt only logs the trace; the connect below still runs.
                            e.printStackTrace();
                        }

                        // 3. AUTO DIRECT JOIN
                        this.field_22787.execute(() -> {
                            class_642 serverInfo = new class_642("Joinify World", finalServerUrl, class_642.class_8678.field_45611);
                            // Opens a direct connection to the parsed host and port, with a new
                            // title screen as the parent and a server entry made just for this
                            // join.
                            class_412.method_36877(new class_442(), this.field_22787, class_639.method_2950(finalServerUrl), serverInfo, false, null);
                        });
                    }).start();
                }
                return true;
            }

            // Must match the 14-pixel step in render, or clicks land on the wrong invite.
            inviteYOffset += 14;
        }

        // Clicks outside the invite rows go to the parent screen, which delivers them to the
        // header and Back buttons.
        return super.method_25402(mouseX, mouseY, button);
    }

    // Ghi đè shouldPause() để trò chơi không tự dừng
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Để trống; nền được vẽ trong render
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // 1. Vẽ lớp nền mờ
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010); // Độ mờ 0xD0

        int centerX = this.field_22789 / 2;
        // The title sits at y 15, above the header tabs at y 35.
        context.method_25300(this.field_22793, "§d§lJOINIFY NETWORK ➔ 🎮 GAME INVITES", centerX, 15, 0xFFFFFF);

        // 3. Render Dynamic Invites List
        List<WebSocketManager.InviteData> invites = WebSocketManager.getInvitesList();
        // Must equal the starting offset used in the mouse-click method.
        int listingYOffset = 75;

        if (invites.isEmpty()) {
            context.method_25300(this.field_22793, Lang.noInvites(), centerX, listingYOffset + 20, 0x888888);
        } else {
            for (WebSocketManager.InviteData invite : invites) {
                // X and JOIN are only coloured text at the row's start; their click widths are set
                // by hand in the mouse-click method, not measured from this string.
                context.method_25303(this.field_22793, "§c[ X ] §d[ JOIN ] " + Lang.inviteFrom() + invite.fromUsername, centerX - 120, listingYOffset, 0xFFFFFF);
                listingYOffset += 14;
            }
        }

        // 4. Render Status Message (Success/Failure/Host notifications)
        if (!this.statusMessage.isEmpty()) {
            // Drawn at height minus 60, which keeps it above the Back button at height minus 30.
            context.method_25300(this.field_22793, this.statusMessage, centerX, this.field_22790 - 60, 0xFFFF55);
        }

        // Called last so the widgets are drawn over the dark fill.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void playClickSound() {
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }
}
