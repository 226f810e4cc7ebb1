/*
 * Builds the one game every test class shares: it starts the in-process social server on a free
 * port, points the joinify.server property at it, gives Main an entrypoints callback that runs the
 * mod's common and client initializers, and creates the game logged in as alice. run, until and
 * friend drive that game through its text commands, and Peer is another player on a raw WebSocket.
 * Since the game and server are static, what one test leaves in them can be seen by the next.
 */
package com.selnetix.joinify;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnetix.joinify.client.JoinifyClient;
import com.selnetix.joinify.network.WebSocketManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import net.minecraft.client.main.Main;
import stub.social.SocialServer;

/** The game as a player runs it, as "alice" with the mod started, against an in-process social server. */
final class TestGame {
    /**
     * Port 0 lets the server pick a free port; awaitStart gives back the one it chose.
     */
    static final SocialServer SERVER = new SocialServer(0);
    static final Main GAME;

    static {
        SERVER.start();
        // Set before the game is made, so anything the mod reads while starting sees the test
        // server.
        System.setProperty("joinify.server", "ws://localhost:" + SERVER.awaitStart());
        Main.entrypoints = () -> {
            new Joinify().onInitialize();
            new JoinifyClient().onInitializeClient();
        };
        // The game is created here, once per JVM, when a test first touches TestGame.
        GAME = new Main("alice");
    }

    static void run(String... commands) {
        for (String command : commands) {
            GAME.command(command);
        }
    }

    /** Lets the client tick until the condition holds, failing after 5 seconds. */
    static void until(BooleanSupplier condition) {
        // The deadline is checked before each wait, so a condition can still be polled once after
        // it passes.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // A timeout fails the test through assertTrue instead of looping forever.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            run("wait 50");
        }
    }

    /** Makes the peer alice's friend through the mod's accept. */
    static Peer friend(String name) throws InterruptedException {
        // The peer is logged in before it sends, so the server knows both sides of the request.
        Peer peer = new Peer(name);
        peer.send("friend_request", "to", "alice");
        until(() -> WebSocketManager.getRequestsList().contains(name));
        WebSocketManager.acceptFriendRequest(name);
        // Waiting for the online flag makes the friendship visible in the client before the peer
        // is returned.
        until(() -> WebSocketManager.isFriendOnline(name));
        return peer;
    }

    /** Another player: a plain WebSocket client of the server. */
    static final class Peer implements WebSocket.Listener {
        /**
         * Filled from the WebSocket's listener thread and drained by await on the test thread,
         * hence a blocking thread-safe queue.
         */
        final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        /**
         * Gathers the fragments of one text message until its last part.
         */
        private final StringBuilder text = new StringBuilder();
        final WebSocket ws;

        Peer(String name) throws InterruptedException {
            // join blocks until the handshake ends; this object is the listener.
            ws = HttpClient.newHttpClient().newWebSocketBuilder()
                    .buildAsync(URI.create("ws://localhost:" + SERVER.getPort()), this).join();
            send("login", "username", name);
            // The server answers a login with friends_list, so waiting for it means the login is
            // done when the constructor returns.
            await("friends_list");
        }

        void send(String type, String... keysAndValues) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            // Arguments are read in key, value pairs; an odd count throws on the missing value.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.addProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
            // join waits until the text is sent, since java.net.http.WebSocket allows no new send
            // before the previous one completes.
            ws.sendText(message.toString(), true).join();
        }

        /** The next message of this type, skipping others. */
        JsonObject await(String type) throws InterruptedException {
            // Each poll waits up to five seconds; messages of other types are taken off the queue
            // and lost to later awaits.
            for (JsonObject m; (m = received.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (m.get("type").getAsString().equals(type)) {
                    return m;
                }
            }
            // fail always throws; its generic return type lets it stand in a return.
            return fail("no " + type);
        }

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            text.append(data);
            if (last) {
                // Only a complete message is parsed, and it must be a JSON object or parsing
                // throws here.
                received.add(JsonParser.parseString(text.toString()).getAsJsonObject());
                text.setLength(0);
            }
            // Asks for one more message; without it the WebSocket would deliver nothing further.
            webSocket.request(1);
            // Null lets the WebSocket reuse the data at once, which works because it was already
            // copied into text.
            return null;
        }
    }
}
