/*
 * Each test drives the shared TestGame through its text commands and then polls with until,
 * reading results from WebSocketManager's static getters, the chat hud's message list, the current
 * screen and the child processes of this JVM. A chat line is matched by its text together with a
 * click event on one of its siblings, and tunnel processes are found by the LAN port in their
 * command line. The game is static and shared, so the AfterEach leave runs after every test, and
 * each test hosts on its own LAN port, 25570 to 25573.
 */
package com.selnetix.joinify;

import static com.selnetix.joinify.TestGame.GAME;
import static com.selnetix.joinify.TestGame.friend;
import static com.selnetix.joinify.TestGame.run;
import static com.selnetix.joinify.TestGame.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnetix.joinify.TestGame.Peer;
import com.selnetix.joinify.client.Lang;
import com.selnetix.joinify.client.PinggyManager;
import com.selnetix.joinify.client.screen.JoinifyScreen;
import com.selnetix.joinify.network.WebSocketManager;
import java.util.List;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** What JoinifyClient starts: /joinify_open, the Pinggy tunnel while hosting on LAN, and Lang. */
class ClientStartTest {

    @AfterEach
    void leave() {
        // The one game serves every test, so a world still open here would carry into the next
        // test and its tunnel with it.
        run("leave", "wait 100");
    }

    private static List<class_2561> chat() {
        // The list as the game's chat hud holds it, so a line counts only once the client has
        // added it.
        return GAME.client.field_1705.method_1743().messages;
    }

    private static boolean chatHas(String text, class_2558 click) {
        // Both must hold for one message: the text anywhere in it, and a sibling whose style's
        // click event equals the given one; each message and sibling is cast to class_5250, so any
        // other component type would throw here.
        return chat().stream().anyMatch(m -> m.getString().contains(text)
                && ((class_5250) m).siblings.stream().anyMatch(s -> click.equals(((class_5250) s).style.click())));
    }

    @Test
    void joinifyOpenCommandOpensFriendsTab() {
        run("/joinify_open", "wait 100");
        assertTrue(GAME.client.currentScreen instanceof JoinifyScreen);
    }

    @Test
    void lanStartsTunnelPublishesAndPostsAddressAndLeavingStopsIt() {
        run("play", "lan 25570");
        // The address is not there right after the LAN start, so the client is ticked until
        // WebSocketManager publishes one.
        until(() -> !WebSocketManager.getCurrentE4mcLink().isEmpty());
        String address = WebSocketManager.getCurrentE4mcLink();
        // The host carries the LAN port 25570 and index 1 with port 40001; after a USR1 the other
        // test expects index 2 and port 40002.
        assertEquals("lan25570-1.a.free.pinggy.link:40001", address);
        // The click event is built from the published address, so the chat line must point at
        // exactly that address.
        until(() -> chatHas("Pinggy is active: ", new class_2558.class_10606(address)));
        run("leave", "wait 100");
        // Leaving must both stop the tunnel and reset the published address to an empty string.
        assertFalse(PinggyManager.isActive());
        assertEquals("", WebSocketManager.getCurrentE4mcLink());
    }

    @Test
    void changedAddressPostsLinkChangedWithOpenMenuButton() throws Exception {
        run("play", "lan 25571");
        until(() -> !WebSocketManager.getCurrentE4mcLink().isEmpty());
        // The tunnel process for this port is taken from this JVM's children; orElseThrow fails
        // the test if none was started.
        long pid = ssh("25571").findFirst().orElseThrow().pid();
        // kill runs through sh because ProcessHandle can only destroy a process, not send it USR1.
        new ProcessBuilder("sh", "-c", "kill -USR1 " + pid).start().waitFor();
        until(() -> chatHas("Link changed! new IP: ", new class_2558.class_10606("lan25571-2.a.free.pinggy.link:40002")));
        // The arrow line's click event runs /joinify_open, which opens the menu.
        until(() -> chatHas("\u2192 ", new class_2558.class_10609("/joinify_open")));
    }

    @Test
    void leavingWhileDroppedTunnelWaitsToRestartStartsNoNewTunnel() throws Exception {
        run("play", "lan 25573");
        until(() -> !WebSocketManager.getCurrentE4mcLink().isEmpty());
        // Destroying the process drops the tunnel without the client asking for it.
        ssh("25573").findFirst().orElseThrow().destroy();
        // The world is left shortly after the drop, and the long wait gives any pending restart
        // time to fire; none may start a process for the port.
        run("wait 300", "leave", "wait 3500");
        assertFalse(PinggyManager.isActive());
        assertEquals(0, ssh("25573").count());
    }

    private static java.util.stream.Stream<ProcessHandle> ssh(String port) {
        // A process whose command line is unavailable is read as an empty string and so never
        // matches.
        return ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains(port));
    }

    @Test
    void inviteNeedsTunnelAddressWhileHosting() throws Exception {
        Peer jan = friend("jan");
        run("play", "lan 25572", "/joinify_open");
        GAME.client.method_1507(new JoinifyScreen());
        // Rows start at y 75, 14 apart, in friends list order: jan at index 0 is at y 75, at index
        // 2 he would be at 103.
        int row = 75 + 14 * WebSocketManager.getFriendsList().indexOf("jan");
        run("click 340 " + row);
        // The first click comes before any tunnel address exists, so the screen must refuse; the
        // same click after the address appears sends the invite.
        assertTrue(GAME.screen().contains("Pinggy tunnel not detected yet!"));
        until(() -> !WebSocketManager.getCurrentE4mcLink().isEmpty());
        run("click 340 " + row);
        // Jan's socket receives the tunnel address as serverUrl.
        assertEquals("lan25572-1.a.free.pinggy.link:40001", jan.await("world_invite").get("serverUrl").getAsString());
        assertTrue(GAME.screen().contains("Invite sent!"));
    }

    @Test
    void langFollowsGameLanguage() {
        // Lang follows the game's current language, so switching to id_id and back changes the
        // returned text without a restart.
        run("lang id_id");
        assertEquals("Kembali ke Game", Lang.backToGame());
        run("lang en_us");
        assertEquals("Back to Game", Lang.backToGame());
    }
}
