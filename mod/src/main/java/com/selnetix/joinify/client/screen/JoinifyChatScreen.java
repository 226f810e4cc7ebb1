/*
 * Private chat view for one friend, drawn from WebSocketManager.getChatHistory on every frame
 * rather than from a local copy. While the view is open, it replaces the WebSocketManager DM
 * receive listener with one that only snaps the view back to the newest messages when this friend
 * writes. Both the back button and method_25419 put JoinifyClient.DM_TOAST_LISTENER back.
 * scrollOffset counts messages hidden below the view: keys and the mouse wheel change it, sending
 * or a message from this friend resets it to 0, and method_25394 clamps it to the history size.
 */
package com.selnetix.joinify.client.screen;

import com.selnetix.joinify.client.JoinifyClient;
import com.selnetix.joinify.network.WebSocketManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Private chat screen with a single friend.
 */
@Environment(EnvType.CLIENT)
public class JoinifyChatScreen extends class_437 {

    private final String friendUsername;
    private class_342 messageInput;
    /**
     * Number of newest messages skipped at the bottom; 0 shows the latest. Only method_25394
     * bounds it from above, so between frames it can exceed the real maximum.
     */
    private int scrollOffset = 0;
    private static final int BUBBLE_HEIGHT = 12;
    private static final int CHAT_PADDING = 8;

    public JoinifyChatScreen(String friendUsername) {
        super(class_2561.method_43470("Joinify Chat - " + friendUsername));
        this.friendUsername = friendUsername;
    }

    public String getFriendUsername() {
        return friendUsername;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        // Text input above the back button
        messageInput = new class_342(this.field_22793, cx - 130, this.field_22790 - 48, 240, 18,
                class_2561.method_43470("Message..."));
        messageInput.method_1880(200);
        messageInput.method_25365(true);
        this.method_37063(messageInput);

        // Send button aligned to input
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Send"), b -> sendMessage())
                .method_46434(cx + 115, this.field_22790 - 49, 50, 20).method_46431());

        // Back button restores the toast listener before leaving
        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u2190 Back"), b -> {
            // The back button opens JoinifyScreen directly instead of calling method_25419, so the
            // toast listener has to be restored here as well.
            WebSocketManager.setDmReceiveListener(JoinifyClient.DM_TOAST_LISTENER);
            this.field_22787.method_1507(new JoinifyScreen());
        }).method_46434(cx - 70, this.field_22790 - 24, 140, 18).method_46431());

        // Register chat-focused receive listener — auto-scroll to bottom on new message
        WebSocketManager.setDmReceiveListener((from, text, ts) -> {
            if (from.equals(friendUsername)) {
                scrollOffset = 0;
            }
        });
    }

    @Override
    public void method_25419() {
        WebSocketManager.setDmReceiveListener(JoinifyClient.DM_TOAST_LISTENER);
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Either key code 257 or 335 sends, but only while the input is focused and holds
        // non-blank text; otherwise the key falls through to the default handling.
        if ((keyCode == 257 || keyCode == 335)
                && messageInput.method_25370()
                && !messageInput.method_1882().trim().isEmpty()) {
            sendMessage();
            return true;
        }
        if (keyCode == 266) {
            // Page keys move three messages per press; the upward move is not bounded here and is
            // clamped on the next render.
            scrollOffset += 3;
            return true;
        } // PageUp
        if (keyCode == 267) {
            scrollOffset = Math.max(0, scrollOffset - 3);
            return true;
        } // PageDown
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mx, double my, double ha, double va) {
        // Wheel movement with va > 0 reveals older messages two at a time; any other value,
        // including 0, moves toward the newest. The event is always reported as handled.
        if (va > 0) {
            scrollOffset += 2;
        } else {
            scrollOffset = Math.max(0, scrollOffset - 2);
        }
        return true;
    }

    private void sendMessage() {
        String text = messageInput.method_1882().trim();
        if (!text.isEmpty()) {
            // Blank input is dropped; after sending, the field is cleared and the view jumps to
            // the newest message.
            WebSocketManager.sendDirectMessage(friendUsername, text);
            messageInput.method_1852("");
            scrollOffset = 0;
        }
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
        int cx = this.field_22789 / 2;

        g.method_25300(this.field_22793, "\u00a7d\u00a7lJOINIFY NETWORK \u2794 \ud83d\udcac PRIVATE CHAT", cx, 8, 0xFFFFFF);

        boolean online = WebSocketManager.isFriendOnline(friendUsername);
        String dot = online ? "\u00a7a\u25cf" : "\u00a7c\u25cb";
        String statusText = online ? "\u00a7aOnline" : "\u00a7cOffline";
        g.method_25300(this.field_22793, dot + " \u00a7f" + friendUsername + " \u00a77\u2014 " + statusText, cx, 20, 0xFFFFFF);

        int lineColor = 0xFF444444;
        g.method_25294(cx - 160, 30, cx + 160, 31, lineColor);

        int chatTop = 34;
        // Chat box ends 55px from bottom to leave room for input + padding
        int chatBottom = this.field_22790 - 55;
        int chatHeight = chatBottom - chatTop;
        g.method_25294(cx - 160, chatTop, cx + 160, chatBottom, 0x880A0A0A);

        List<WebSocketManager.ChatMessage> messages = WebSocketManager.getChatHistory(friendUsername);
        if (messages.isEmpty()) {
            g.method_25300(this.field_22793, "\u00a77No messages yet. Say hi to " + friendUsername + "!", cx,
                    chatTop + chatHeight / 2 - 4, 0x888888);
        } else {
            // With field_22790 = 240, chatBottom is 185 and chatHeight is 151, so 12 lines fit.
            // For 20 messages maxScroll is 8: offset 0 shows indices 8 to 19, offset 8 shows 0 to
            // 11, and any larger offset is cut back to 8.
            int linesFit = chatHeight / BUBBLE_HEIGHT;
            int total = messages.size();
            int maxScroll = Math.max(0, total - linesFit);
            if (scrollOffset > maxScroll)
                scrollOffset = maxScroll;

            // Math.max keeps start at 0 when the history is shorter than the box; in that case
            // maxScroll is 0 and every message is shown.
            int start = Math.max(0, total - linesFit - scrollOffset);
            int end = Math.max(0, total - scrollOffset);

            int y = chatTop + CHAT_PADDING;
            for (int i = start; i < end; i++) {
                WebSocketManager.ChatMessage msg = messages.get(i);
                // msg.timestamp is read as milliseconds since the epoch and shown as hours and
                // minutes in the JVM default time zone; a new formatter is built for each line.
                String ts = new SimpleDateFormat("HH:mm").format(new Date(msg.timestamp));
                String prefix = msg.isOwn ? "\u00a77[" + ts + "] \u00a7fYou" : "\u00a77[" + ts + "] \u00a7b" + msg.sender;
                String line = prefix + "\u00a77: \u00a7f" + msg.text;
                g.method_51433(this.field_22793, line, cx - 155, y,
                        msg.isOwn ? 0xCCCCCC : 0xFFFFFF, false);
                y += BUBBLE_HEIGHT;
            }

            // The upper hint appears while older messages are hidden above, and the lower marker
            // appears while newer ones are hidden below.
            if (scrollOffset < maxScroll) {
                g.method_25300(this.field_22793, "\u00a77\u25b2 Scroll up for older messages", cx, chatTop + 2, 0x666666);
            }
            if (scrollOffset > 0) {
                g.method_51433(this.field_22793, "\u00a77\u25bc", cx + 150, chatBottom - 10, 0x666666, false);
            }
        }

        g.method_25294(cx - 160, chatBottom, cx + 160, chatBottom + 1, lineColor);

        // "Message:" label sits in the padding zone between chat bottom (height-55)
        // and input top (height-48).
        g.method_51433(this.field_22793, "\u00a77Message:", cx - 160, this.field_22790 - 50, 0x888888, false);

        if (!online) {
            g.method_25300(this.field_22793,
                    "\u00a77" + friendUsername + " is offline \u2014 message will be delivered when they log in.",
                    cx, this.field_22790 - 62, 0x666666);
        }

        super.method_25394(g, mx, my, d);
    }
}
