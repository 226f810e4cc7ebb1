// Stand-in for the social server the mod talks to, which can't be had here.
// Speaks the same JSON-over-WebSocket protocol; all state is kept in memory.
package stub.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class SocialServer extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private final Map<String, WebSocket> online = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> pending = new HashMap<>(); // to -> from (in order)
    private final Map<String, List<JsonObject>> queued = new HashMap<>();

    public SocialServer(int port) {
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        SocialServer server = new SocialServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.start();
        System.out.println("Social server listening on port " + server.awaitStart());
    }

    /** Blocks until the server is bound and returns the actual port. */
    public int awaitStart() {
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (startError != null) throw new IllegalStateException("Server failed to start", startError);
        return getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("Social server error: " + ex);
        if (conn == null && started.getCount() > 0) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String me = conn.getAttachment();
        if (me == null || online.get(me) != conn) return;
        online.remove(me);
        notifyFriends(me, "friend_offline");
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            System.err.println("Bad message ignored: " + text);
            return;
        }
        String type = str(m, "type"), me = conn.getAttachment();
        if (type.equals("login")) {
            if (me == null) login(conn, str(m, "username"));
            return;
        }
        if (me == null || online.get(me) != conn) return;
        switch (type) {
            case "get_friends" -> sendFriends(me);
            case "friend_request" -> request(conn, me, str(m, "to"));
            case "accept_request" -> {
                String x = str(m, "from");
                if (!pendingTo(me).remove(x)) {
                    status(conn, "No friend request from " + x);
                    return;
                }
                friendsOf(me).add(x);
                friendsOf(x).add(me);
                sendFriends(me);
                sendFriends(x);
            }
            case "reject_request" -> {
                String x = str(m, "from");
                if (!pendingTo(me).remove(x)) status(conn, "No friend request from " + x);
            }
            case "remove_friend" -> {
                String x = str(m, "friend");
                if (!friendsOf(me).remove(x)) {
                    status(conn, x + " is not your friend");
                    return;
                }
                friendsOf(x).remove(me);
                sendFriends(me);
                sendFriends(x);
            }
            case "private_message" -> {
                String x = str(m, "to");
                if (!friendsOf(me).contains(x)) {
                    status(conn, x + " is not your friend");
                    return;
                }
                JsonObject pm = obj("private_message", "from", me);
                pm.addProperty("text", str(m, "text"));
                pm.addProperty("timestamp", System.currentTimeMillis());
                if (online.containsKey(x)) send(online.get(x), pm);
                else {
                    pm.remove("type");
                    queued.computeIfAbsent(x, k -> new ArrayList<>()).add(pm);
                }
            }
            case "world_invite" -> {
                String x = str(m, "to");
                if (!friendsOf(me).contains(x)) status(conn, x + " is not your friend");
                else if (!online.containsKey(x)) status(conn, x + " is offline");
                else {
                    JsonObject inv = obj("world_invite", "from", me);
                    inv.addProperty("serverUrl", str(m, "serverUrl"));
                    send(online.get(x), inv);
                }
            }
            default -> { }
        }
    }

    private void login(WebSocket conn, String me) {
        if (me.isBlank()) return;
        WebSocket old = online.put(me, conn);
        conn.setAttachment(me);
        if (old != null && old != conn) old.close();
        sendFriends(me);
        for (String from : pendingTo(me)) send(conn, obj("friend_request", "from", from));
        List<JsonObject> msgs = queued.remove(me);
        if (msgs != null && !msgs.isEmpty()) {
            JsonObject o = obj("offline_messages", null, null);
            JsonArray arr = new JsonArray();
            msgs.forEach(arr::add);
            o.add("messages", arr);
            send(conn, o);
        }
        notifyFriends(me, "friend_online");
    }

    private void request(WebSocket conn, String me, String to) {
        if (to.isBlank()) return;
        if (to.equals(me)) status(conn, "You can't add yourself");
        else if (friendsOf(me).contains(to)) status(conn, to + " is already your friend");
        else if (!pendingTo(to).add(me)) status(conn, "Request to " + to + " already sent");
        else if (online.containsKey(to)) send(online.get(to), obj("friend_request", "from", me));
    }

    private void notifyFriends(String me, String type) {
        for (String f : friendsOf(me)) {
            if (online.containsKey(f)) send(online.get(f), obj(type, "username", me));
        }
    }

    private void sendFriends(String name) {
        WebSocket conn = online.get(name);
        if (conn == null) return;
        JsonArray arr = new JsonArray();
        for (String f : friendsOf(name)) {
            JsonObject e = new JsonObject();
            e.addProperty("username", f);
            e.addProperty("online", online.containsKey(f));
            arr.add(e);
        }
        JsonObject o = obj("friends_list", null, null);
        o.add("friends", arr);
        send(conn, o);
    }

    private Set<String> friendsOf(String name) {
        return friends.computeIfAbsent(name, k -> new TreeSet<>());
    }

    private Set<String> pendingTo(String name) {
        return pending.computeIfAbsent(name, k -> new LinkedHashSet<>());
    }

    private static JsonObject obj(String type, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        if (key != null) o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private void status(WebSocket conn, String message) {
        send(conn, obj("status", "message", message));
    }

    private static void send(WebSocket conn, JsonObject o) {
        if (conn.isOpen()) conn.send(o.toString());
    }
}
