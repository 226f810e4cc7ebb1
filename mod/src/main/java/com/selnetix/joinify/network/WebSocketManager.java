/*
 * Keeps one connection to the social server and the shared state the screens poll each frame.
 * connect clears that state, starts an asynchronous WebSocket and queues the login, and send
 * chains each later message onto the same future. Incoming text is buffered by Listener until a
 * frame ends, then parsed and passed to handle, which updates the concurrent collections and fires
 * toasts or the two replaceable listeners. The getters hand out the live collections, so the
 * screens both read and remove entries directly.
 */
package com.selnetix.joinify.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnetix.joinify.Joinify;
import com.selnetix.joinify.client.Lang;
import com.selnetix.joinify.client.screen.JoinifyNotificationToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client of the social server: one WebSocket (JSON messages with a "type") to the address in the
 * system property joinify.server, and the state the screens read: friends with online state,
 * incoming requests, world invites, chat history per friend, unread chats and the tunnel address.
 */
@Environment(EnvType.CLIENT)
public class WebSocketManager {

    /**
     * One line of a chat; isOwn is true only for lines added by sendDirectMessage, false for those
     * stored by receive.
     */
    public static final class ChatMessage {
        public final String sender;
        public final String text;
        /** Milliseconds since the epoch. */
        public final long timestamp;
        public final boolean isOwn;

        public ChatMessage(String sender, String text, long timestamp, boolean isOwn) {
            this.sender = sender;
            this.text = text;
            this.timestamp = timestamp;
            this.isOwn = isOwn;
        }
    }

    /**
     * serverUrl is kept exactly as the server sent it; JoinifyInvitesScreen strips the scheme and
     * any path before joining.
     */
    public static final class InviteData {
        public final String fromUsername;
        public final String serverUrl;

        public InviteData(String fromUsername, String serverUrl) {
            this.fromUsername = fromUsername;
            this.serverUrl = serverUrl;
        }
    }

    @FunctionalInterface
    public interface DmReceiveListener {
        void onMessage(String from, String text, long timestamp);
    }

    /**
     * Replaced as a whole with an immutable copy rather than edited, and volatile, so a render
     * loop iterating the old list never sees it change underneath.
     */
    private static volatile List<String> friends = List.of();
    private static final Set<String> onlineFriends = ConcurrentHashMap.newKeySet();
    /**
     * Copy-on-write lists let the screens iterate while the socket thread adds entries.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final List<InviteData> invites = new CopyOnWriteArrayList<>();
    private static final Map<String, List<ChatMessage>> chatHistory = new ConcurrentHashMap<>();
    private static final Set<String> unread = ConcurrentHashMap.newKeySet();
    /**
     * An empty string means no tunnel address is known yet; the screens test isEmpty rather than
     * null.
     */
    private static volatile String currentE4mcLink = "";
    /**
     * No-op defaults let handle call both listeners without null checks.
     */
    private static volatile Consumer<String> statusListener = message -> {};
    private static volatile DmReceiveListener dmReceiveListener = (from, text, timestamp) -> {};
    private static String username = "";
    /** The socket once open; every send is chained on it, so messages leave in order. */
    private static CompletableFuture<WebSocket> socket = CompletableFuture.failedFuture(new IllegalStateException("not connected"));
    /**
     * Identifies the current connection; onText drops messages from any listener that an older
     * connect created.
     */
    private static Listener listener;

    /** Connects as the given player, dropping any earlier connection and what it held. */
    public static synchronized void connect(String name) {
        // Runs only if the previous socket opened successfully; the initial failed future makes
        // the first call abort nothing.
        socket.thenAccept(WebSocket::abort);
        friends = List.of();
        onlineFriends.clear();
        requests.clear();
        invites.clear();
        chatHistory.clear();
        unread.clear();
        username = name;
        String server = System.getProperty("joinify.server", "ws://localhost:8765");
        listener = new Listener();
        // Returns at once; the socket is opened in the background and this future completes later.
        socket = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI.create(server), listener);
        // Only logs. socket itself stays failed, so each send chained on it completes
        // exceptionally without sending.
        socket.exceptionally(e -> {
            Joinify.LOGGER.warn("[Joinify] Social server " + server + " unreachable: " + e.getMessage());
            return null;
        });
        // Queued first on the new chain, so login leaves before any other message.
        send("login", "username", name);
    }

    /**
     * Arguments are key, value pairs: send("private_message", "to", "Bob", "text", "hi") builds
     * {"type":"private_message","to":"Bob","text":"hi"}. An odd count throws on the missing value.
     * synchronized keeps two callers from both reading the old socket and losing one link.
     */
    private static synchronized void send(String type, String... keysAndValues) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        String json = message.toString();
        // sendText completes with the same WebSocket, so the next send waits for this one; a
        // failed send fails every later link too.
        socket = socket.thenCompose(ws -> ws.sendText(json, true));
    }

    private static final class Listener implements WebSocket.Listener {
        /**
         * Collects the fragments of one message, since onText can be called several times with
         * last false.
         */
        private final StringBuilder text = new StringBuilder();

        @Override
        public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
            text.append(data);
            if (last) {
                String json = text.toString();
                text.setLength(0);
                // The buffer is cleared even for a stale listener, so its next message starts
                // empty.
                if (this == listener) {
                    try {
                        handle(JsonParser.parseString(json).getAsJsonObject());
                    } catch (RuntimeException e) {
                        Joinify.LOGGER.warn("[Joinify] Bad message from the social server: " + json);
                    }
                }
            }
            // Asks for exactly one more message; without it no further onText calls arrive.
            // Returning null lets the data be reclaimed, which is fine because it was copied into
            // the buffer.
            ws.request(1);
            return null;
        }

        @Override
        public void onError(WebSocket ws, Throwable error) {
            Joinify.LOGGER.warn("[Joinify] Social server connection lost: " + error.getMessage());
        }
    }

    private static void handle(JsonObject m) {
        // A message with no type throws here and is logged by onText.
        switch (m.get("type").getAsString()) {
            case "friends_list" -> {
                List<String> names = new ArrayList<>();
                // Online state is rebuilt from scratch along with the list, so friends missing
                // from the reply count as offline.
                onlineFriends.clear();
                for (JsonElement element : m.getAsJsonArray("friends")) {
                    JsonObject friend = element.getAsJsonObject();
                    String name = friend.get("username").getAsString();
                    names.add(name);
                    if (friend.get("online").getAsBoolean()) {
                        onlineFriends.add(name);
                    }
                }
                friends = List.copyOf(names);
            }
            case "friend_request" -> {
                String from = m.get("from").getAsString();
                // Repeated requests from one player are stored once, but the toast and chat line
                // still appear each time.
                if (!requests.contains(from)) {
                    requests.add(from);
                }
                JoinifyNotificationToast.send(Lang.toastFriendRequestTitle(), Lang.toastFriendRequestDesc(from));
                class_310 mc = class_310.method_1551();
                // The chat line is added through execute so it runs on the client thread, not the
                // socket thread handle runs on.
                mc.execute(() -> mc.field_1705.method_1743().method_1812(class_2561.method_43470(Lang.chatFriendRequest(from))));
            }
            case "world_invite" -> {
                String from = m.get("from").getAsString();
                // Not deduplicated: two invites from one player give two rows.
                invites.add(new InviteData(from, m.get("serverUrl").getAsString()));
                JoinifyNotificationToast.send(Lang.toastWorldInviteTitle(), Lang.toastWorldInviteDesc(from));
            }
            case "friend_online" -> {
                String user = m.get("username").getAsString();
                onlineFriends.add(user);
                JoinifyNotificationToast.send(Lang.toastPlayerOnlineTitle(), Lang.toastPlayerOnlineDesc(user));
            }
            case "friend_offline" -> onlineFriends.remove(m.get("username").getAsString());
            case "private_message" -> {
                String from = m.get("from").getAsString();
                String text = m.get("text").getAsString();
                long timestamp = m.get("timestamp").getAsLong();
                receive(from, text, timestamp);
                // Stored before the listener runs, so a listener that reads the history already
                // finds the new line.
                dmReceiveListener.onMessage(from, text, timestamp);
            }
            case "offline_messages" -> {
                // Keeps first-seen order and drops repeats: messages from A, B, A give the toast
                // text "A, B".
                Set<String> senders = new LinkedHashSet<>();
                for (JsonElement element : m.getAsJsonArray("messages")) {
                    JsonObject message = element.getAsJsonObject();
                    String from = message.get("from").getAsString();
                    receive(from, message.get("text").getAsString(), message.get("timestamp").getAsLong());
                    senders.add(from);
                }
                JoinifyNotificationToast.send(Lang.toastOfflineDmTitle(), Lang.toastOfflineDmDesc(String.join(", ", senders)));
            }
            case "status" -> statusListener.accept(m.get("message").getAsString());
            default -> Joinify.LOGGER.warn("[Joinify] Unknown message from the social server: " + m);
        }
    }

    private static void receive(String from, String text, long timestamp) {
        // Marks the sender unread until getChatHistory is called for them.
        history(from).add(new ChatMessage(from, text, timestamp, false));
        unread.add(from);
    }

    private static List<ChatMessage> history(String friend) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent first messages share one
        // list.
        return chatHistory.computeIfAbsent(friend, k -> new CopyOnWriteArrayList<>());
    }

    // ─── SEND ─────────────────────────────────────────────────────────────────
    public static void requestFriendsList() {
        send("get_friends");
    }

    public static void sendFriendRequest(String name) {
        send("friend_request", "to", name);
    }

    public static void acceptFriendRequest(String name) {
        // Removed locally at once, without waiting for the server's reply.
        requests.remove(name);
        send("accept_request", "from", name);
    }

    public static void rejectFriendRequest(String name) {
        requests.remove(name);
        send("reject_request", "from", name);
    }

    public static void removeFriend(String name) {
        // The friend stays in the local list until the next friends_list message replaces it.
        send("remove_friend", "friend", name);
    }

    public static void sendDirectMessage(String to, String text) {
        // Shown immediately with the local clock, before the send is known to succeed.
        history(to).add(new ChatMessage(username, text, System.currentTimeMillis(), true));
        send("private_message", "to", to, "text", text);
    }

    public static void sendWorldInvite(String to, String serverUrl) {
        send("world_invite", "to", to, "serverUrl", serverUrl);
    }

    // ─── STATE ────────────────────────────────────────────────────────────────
    public static List<String> getFriendsList() {
        // Immutable; callers cannot modify it, and a later friends_list swaps in a new list rather
        // than changing this one.
        return friends;
    }

    public static boolean isFriendOnline(String name) {
        return onlineFriends.contains(name);
    }

    public static List<String> getRequestsList() {
        return requests;
    }

    /** The screens remove an invite from this list once it is joined or dismissed. */
    public static List<InviteData> getInvitesList() {
        return invites;
    }

    /** Reading a chat's history marks it read. */
    public static List<ChatMessage> getChatHistory(String friend) {
        // Clears the unread mark even if the friend has no history yet, which also creates an
        // empty list for them.
        unread.remove(friend);
        return history(friend);
    }

    public static boolean hasPendingMessages(String friend) {
        return unread.contains(friend);
    }

    public static String getCurrentE4mcLink() {
        return currentE4mcLink;
    }

    public static void setCurrentE4mcLink(String link) {
        currentE4mcLink = link;
    }

    public static void setStatusListener(Consumer<String> statusListener) {
        WebSocketManager.statusListener = statusListener;
    }

    public static void setDmReceiveListener(DmReceiveListener dmReceiveListener) {
        WebSocketManager.dmReceiveListener = dmReceiveListener;
    }
}
