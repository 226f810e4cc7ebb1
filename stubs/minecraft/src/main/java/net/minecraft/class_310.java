// Stand-in for Minecraft 1.21.5's MinecraftClient (class_310): one client, its screen, its integrated
// server and world, and the tasks handed to it, which each tick runs on the client thread.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_329 field_1705 = new class_329();
    /** The screen shown, null in a world (currentScreen). */
    public class_437 currentScreen;
    /** The last address ConnectScreen connected to. */
    public String connectedTo;
    private final class_320 session;
    private final class_1076 languageManager = new class_1076();
    private final class_374 toastManager = new class_374();
    private final class_1144 soundManager = new class_1144();
    final class_327 textRenderer = new class_327();
    private class_1132 server;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(String username) {
        session = new class_320(username);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) {
            screen = new class_442();
        }
        currentScreen = screen;
        if (screen != null) {
            screen.method_25423(this, 854, 480);
        }
    }

    public boolean method_1496() {
        return server != null;
    }

    public class_1132 method_1576() {
        return server;
    }

    /** Starts a singleplayer world: the integrated server loads it and the player is in it. */
    public void startWorld() {
        server = new class_1132();
        server.start();
        field_1687 = new class_638();
        method_1507(null);
    }

    public void method_18099() {
        if (server != null) {
            server.stop();
        }
        server = null;
        field_1687 = null;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_374 method_1566() {
        return toastManager;
    }

    public class_1076 method_1526() {
        return languageManager;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: the queued tasks, then the end-of-tick listeners, then the toasts. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        toastManager.tick();
    }
}
