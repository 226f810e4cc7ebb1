/*
 * Each test logs other players in as Peer sockets, opens JoinifyScreen on the shared game and
 * clicks by coordinates, then checks both what the peers receive from the server and what
 * WebSocketManager's static lists and the screen text show. Rows come from the live list order, so
 * after a click that can change a list the row is computed again. Every test uses its own names,
 * since friends, requests and invites stay on the shared game and server once a test ends.
 */
package com.selnetix.joinify;

import static com.selnetix.joinify.TestGame.GAME;
import static com.selnetix.joinify.TestGame.friend;
import static com.selnetix.joinify.TestGame.run;
import static com.selnetix.joinify.TestGame.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnetix.joinify.TestGame.Peer;
import com.selnetix.joinify.client.screen.JoinifyChatScreen;
import com.selnetix.joinify.client.screen.JoinifyScreen;
import com.selnetix.joinify.network.WebSocketManager;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The social jobs, clicked through the mod's screens (Friends tab centre x 427, rows from y 75, 14 apart). */
class SocialJobsTest {

    private static int row(String friend) {
        // Row y in list order: index 0 gives 75, index 2 gives 103; a name not in the list gives
        // index -1 and y 61.
        return 75 + 14 * WebSocketManager.getFriendsList().indexOf(friend);
    }

    @Test
    void addFriendSendsRequestAndBlankSendsNothing() throws Exception {
        Peer bob = new Peer("bob");
        GAME.client.method_1507(new JoinifyScreen());
        // The first round types only spaces into the field, which must send nothing; the same
        // field and button then send the real name.
        run("click 340 40", "click 400 230", "type   ", "click 400 255");
        // No Invite sent text shows the blank name was not sent.
        assertFalse(GAME.screen().contains("Invite sent"));
        run("click 400 230", "type bob", "click 400 255");
        // The request reaches bob from alice, the game's own login.
        assertEquals("alice", bob.await("friend_request").get("from").getAsString());
        assertTrue(GAME.screen().contains("Invite sent to bob"));
    }

    @Test
    void requestsAcceptMakesFriendsRejectDoesNot() throws Exception {
        Peer carol = new Peer("carol");
        Peer dave = new Peer("dave");
        carol.send("friend_request", "to", "alice");
        dave.send("friend_request", "to", "alice");
        // Both requests must have arrived before the screen opens, or their rows would be missing.
        until(() -> WebSocketManager.getRequestsList().containsAll(List.of("carol", "dave")));
        GAME.client.method_1507(new JoinifyScreen());
        run("click 450 40");
        int carolRow = 75 + 14 * WebSocketManager.getRequestsList().indexOf("carol");
        // x 330 on a request row accepts and x 360 rejects, as the assertions that follow check.
        run("click 330 " + carolRow);
        assertTrue(carol.await("friends_list").toString().contains("alice"));
        // Dave's row is computed after carol's accept, since the accept can change the requests
        // list and move dave.
        run("click 360 " + (75 + 14 * WebSocketManager.getRequestsList().indexOf("dave")));
        until(() -> WebSocketManager.getFriendsList().contains("carol"));
        dave.send("get_friends");
        // Dave's own list from the server is empty, so the reject reached the server and not just
        // the client's lists.
        assertEquals(0, dave.await("friends_list").getAsJsonArray("friends").size());
        assertFalse(WebSocketManager.getFriendsList().contains("dave"));
        assertFalse(WebSocketManager.getRequestsList().contains("dave"));
    }

    @Test
    void friendRequestShowsToastAndChatLine() throws Exception {
        new Peer("gina").send("friend_request", "to", "alice");
        // The chat text holds the section-sign format code before the message, so the match
        // includes it.
        until(() -> GAME.client.field_1705.method_1743().messages.stream()
                .anyMatch(m -> m.getString().contains("gina \u00a7fsent you a friend request!")));
        until(() -> GAME.client.method_1566().toasts.keySet().stream().anyMatch(t -> draw(t).contains("gina wants to be friends.")));
    }

    /**
     * Calls the toast's method_1986 on a fresh class_332 and joins the strings it recorded in
     * drawn, so toasts can be matched by their text.
     */
    static String draw(net.minecraft.class_368 toast) {
        net.minecraft.class_332 context = new net.minecraft.class_332();
        toast.method_1986(context, null, 0);
        return String.join(" ", context.drawn);
    }

    @Test
    void friendsTabShowsOnlineStateAndRemoves() throws Exception {
        friend("erin");
        // Frank's socket is aborted right after he becomes a friend, so the client must come to
        // see him offline.
        friend("frank").ws.abort();
        until(() -> !WebSocketManager.isFriendOnline("frank"));
        GAME.client.method_1507(new JoinifyScreen());
        String screen = GAME.screen();
        // A filled circle marks erin online and a hollow one frank offline; each row's text starts
        // at x 307 on the row's y.
        assertTrue(screen.contains("[ X ] [ \ud83d\udcac ] \u25cf erin\" 307," + row("erin")), screen);
        assertTrue(screen.contains("[ X ] [ \ud83d\udcac ] \u25cb frank\" 307," + row("frank")), screen);
        // x 310 hits the row's [ X ], which removes that friend alone.
        run("click 310 " + row("frank"));
        until(() -> !WebSocketManager.getFriendsList().contains("frank"));
        assertTrue(WebSocketManager.getFriendsList().contains("erin"));
    }

    @Test
    void chatSendsAndMissedMessagesArriveAtLogin() throws Exception {
        Peer hugo = friend("hugo");
        GAME.client.method_1507(new JoinifyScreen());
        // x 340 on a friend's row opens the chat screen.
        run("click 340 " + row("hugo"));
        assertTrue(GAME.client.currentScreen instanceof JoinifyChatScreen);
        // The message is sent once with the button at 560,440 and once with key 257, the GLFW
        // Enter key, so both paths are checked.
        run("type hi hugo", "click 560 440");
        assertEquals("hi hugo", hugo.await("private_message").get("text").getAsString());
        run("click 400 440", "type again", "key 257");
        assertEquals("again", hugo.await("private_message").get("text").getAsString());
        assertTrue(GAME.screen().contains("You: again"));

        // Logging in under another name makes the server see alice leave, as hugo's friend_offline
        // shows, so his message is held for her.
        WebSocketManager.connect("alice-away");
        hugo.send("private_message", "to", "alice", "text", "while you were out");
        hugo.await("friend_offline");
        WebSocketManager.connect("alice");
        // The test expects the flag to turn true on login and reading the history to clear it, so
        // the two asserts must stay in this order.
        until(() -> WebSocketManager.hasPendingMessages("hugo"));
        assertEquals("while you were out", WebSocketManager.getChatHistory("hugo").get(0).text);
        assertFalse(WebSocketManager.hasPendingMessages("hugo"));
        until(() -> GAME.client.method_1566().toasts.keySet().stream().anyMatch(t -> draw(t).contains("Messages from: hugo")));
    }

    @Test
    void invitesJoinConnectsDismissAndOwnInvite() throws Exception {
        Peer ivan = friend("ivan");
        // The url has a scheme, a path and a port, yet the join must reach only host and port, as
        // the connectedTo check expects.
        ivan.send("world_invite", "to", "alice", "serverUrl", "https://ivan.a.free.pinggy.link:40001/world");
        until(() -> WebSocketManager.getInvitesList().size() == 1);
        // An invite from alice herself is put straight into the list to test the own-invite case.
        WebSocketManager.getInvitesList().add(new WebSocketManager.InviteData("alice", "own.a.free.pinggy.link:1"));
        run("play", "/joinify_open", "wait 100", "click 560 40");
        // Invites are listed in arrival order from y 75, so ivan's is at 75 and alice's own, added
        // second, at 75 + 14 = 89.
        run("click 340 89");
        // Clicking her own invite only shows the host message and leaves method_1496 true.
        assertTrue(GAME.screen().contains("You are the host of this world!"));
        assertTrue(GAME.client.method_1496());
        run("click 340 75");
        // Joining ivan's invite first leaves the current world, so field_1687 is null and
        // method_1496 false before the connection.
        assertNull(GAME.client.field_1687);
        assertFalse(GAME.client.method_1496());
        until(() -> "ivan.a.free.pinggy.link:40001".equals(GAME.client.connectedTo));
        run("click 310 75");
        assertTrue(WebSocketManager.getInvitesList().isEmpty());
    }
}
