// Stand-in for Minecraft 1.21.5's client main class: a console client. It runs 20 ticks a second on one
// thread and takes one command a line from standard input (click X Y, type TEXT, key CODE, scroll N,
// play, lan PORT, pause, leave, lang CODE, /COMMAND, wait MS, quit); after each it prints the screen.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * Unlike the game, nothing is rendered each frame: the screen is printed as text at start and
 * after each command. Client commands are registered once at startup with a null registry access,
 * whereas Fabric's API fires that callback on joining a world; so a /COMMAND line runs even on the
 * title screen, and its syntax errors go to standard output, not the chat HUD.
 */
public class Main {
    /** Set by the launcher: runs the mods' entrypoints while the client starts, as Fabric Loader does. */
    public static Runnable entrypoints = () -> {};
    public final class_310 client;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    public Main(String username) {
        client = new class_310(username);
        entrypoints.run();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        client.method_1507(new class_442());
    }

    public static void main(String[] args) throws InterruptedException {
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) {
                username = args[i + 1];
            }
        }
        Main game = new Main(username);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception ignored) {
            }
            input.add("quit");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        System.out.println(game.screen());
        while (true) {
            game.client.tick();
            String line = input.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (line == null || line.isBlank()) {
                continue;
            }
            if (line.trim().equals("quit")) {
                break;
            }
            game.command(line.trim());
            System.out.println(game.screen());
        }
        System.exit(0);
    }

    /** Runs one console command: what the player did. */
    public void command(String line) {
        String[] word = line.split(" ", 2);
        String arg = word.length > 1 ? word[1] : "";
        class_437 screen = client.currentScreen;
        try {
            switch (word[0]) {
                case "click" -> {
                    String[] xy = arg.trim().split("\\s+");
                    screen.method_25402(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0);
                }
                case "type" -> arg.chars().forEach(c -> screen.method_25400((char) c, 0));
                case "key" -> screen.method_25404(Integer.parseInt(arg.trim()), 0, 0);
                case "scroll" -> screen.method_25401(427, 240, 0, Double.parseDouble(arg.trim()));
                case "play" -> client.startWorld();
                case "lan" -> client.method_1576().method_3763(class_1934.field_9215, false, Integer.parseInt(arg.trim()));
                case "pause" -> client.method_1507(new class_433(true));
                case "leave" -> {
                    client.method_18099();
                    client.method_1507(null);
                }
                case "lang" -> client.method_1526().setLanguage(arg.trim());
                case "wait" -> {
                    long end = System.currentTimeMillis() + Long.parseLong(arg.trim());
                    while (System.currentTimeMillis() < end) {
                        client.tick();
                        Thread.sleep(50);
                    }
                }
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("unknown command");
                    }
                    commands.execute(line.substring(1), () -> client);
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[chat] " + e.getMessage());
        } catch (Exception e) {
            System.out.println("[error] " + line + ": " + (screen == null && e instanceof NullPointerException ? "no screen or world for that" : e));
        }
    }

    /** The current screen as it is drawn: its title, then each text and widget. */
    public String screen() {
        class_437 screen = client.currentScreen;
        if (screen == null) {
            return client.field_1687 == null ? "== (no screen) ==" : "== (in world) ==";
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        return "== " + screen.method_25440().getString() + " ==\n  " + String.join("\n  ", context.drawn);
    }
}
