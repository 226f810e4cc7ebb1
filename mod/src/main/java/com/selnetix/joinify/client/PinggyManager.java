/*
 * Runs an ssh reverse tunnel through Pinggy to the local LAN port and publishes the public address
 * it reports. start records the port and calls spawnProcess, which launches ssh and two daemon
 * threads. The reader scans output for an address, stores it in lastLink and WebSocketManager, and
 * posts it to chat. The watchdog waits for ssh to exit and schedules a respawn. isRunning guards
 * start, shouldRestart gates respawns, and all state is static and shared across these threads.
 */
package com.selnetix.joinify.client;

import com.selnetix.joinify.Joinify;
import com.selnetix.joinify.network.WebSocketManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class PinggyManager {

    // Mencocokkan URL Pinggy (berakhir dengan .pinggy.[io/link/online/dll] dan port)
    private static final Pattern PINGGY_PATTERN = Pattern.compile(
            "([a-zA-Z0-9._-]+\\.pinggy[a-zA-Z0-9._-]*\\.[a-zA-Z]+:\\d+)"
    );

    private static volatile Process sshProcess = null;
    private static volatile Thread outputReaderThread = null;
    private static volatile ScheduledFuture<?> pendingRestart = null;
    /**
     * Last address seen. It is kept across respawns so the reader can tell when the address has
     * changed, and only stop resets it.
     */
    private static volatile String lastLink = "";
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);
    private static final AtomicBoolean shouldRestart = new AtomicBoolean(false);
    /**
     * Port given to start and reused by every scheduled respawn; 25565 is only the value before
     * the first start.
     */
    private static final AtomicInteger lanPort = new AtomicInteger(25565);
    private static final ScheduledExecutorService restartScheduler =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "Joinify-PinggyRestart");
                t.setDaemon(true);
                return t;
            });

    // ─── START ────────────────────────────────────────────────────────────────
    public static void start(int port) {
        // compareAndSet turns repeated or concurrent calls into no-ops while running, so one
        // tunnel is launched until stop or a failed spawn resets isRunning.
        if (isRunning.compareAndSet(false, true)) {
            lanPort.set(port);
            shouldRestart.set(true);
            Joinify.LOGGER.info("[Joinify] Starts Pinggy tunnel to LAN port: " + port);
            spawnProcess();
        }
    }

    // ─── STOP ─────────────────────────────────────────────────────────────────
    public static void stop() {
        // Cleared before the process is killed so the watchdog, which wakes when the process
        // exits, does not schedule a respawn; one already scheduled is cancelled.
        shouldRestart.set(false); // cegah auto-restart
        isRunning.set(false);
        // cancel(false) does not stop a respawn that has already begun to run.
        if (pendingRestart != null) pendingRestart.cancel(false);
        lastLink = "";
        killProcess();
        WebSocketManager.setCurrentE4mcLink(""); // Reset status internal
        Joinify.LOGGER.info("[Joinify] Pinggy tunnel is stopped.");
    }

    public static boolean isActive() {
        return isRunning.get();
    }

    // ─── INTERNAL ─────────────────────────────────────────────────────────────
    private static void spawnProcess() {
        // Clears any leftover process and reader first, so a respawn replaces them rather than
        // running two tunnels.
        killProcess();
        int port = lanPort.get();
        // ssh connects on port 443 and requests a remote forward with port 0, so the server picks
        // the public port. accept-new records the host key on first contact, ServerAliveInterval
        // sends keepalives every 30 seconds, and ExitOnForwardFailure makes ssh exit if the
        // forward is refused, which wakes the watchdog.
        try {
            // Perintah SSH khusus untuk webhost (pinggy.io)
            ProcessBuilder pb = new ProcessBuilder(
                    "ssh",
                    "-p", "443",                                       // Port SSH Pinggy
                    "-o", "StrictHostKeyChecking=accept-new",
                    "-o", "ServerAliveInterval=30",
                    "-o", "ExitOnForwardFailure=yes",
                    "-R", "0:localhost:" + port,                       // Paksa port 0 (server menentukan port)
                    "tcp@free.pinggy.io"
            );
            pb.redirectErrorStream(true); // Gabungkan stderr ke stdout
            Process process = pb.start();
            // The process is also held in a local, so the reader and watchdog stay tied to this
            // process even after a respawn replaces sshProcess.
            sshProcess = process;

            Joinify.LOGGER.info("[Joinify] SSH Pinggy starts → port " + port + " (PID=" + process.pid() + ")");

            outputReaderThread = new Thread(
                    () -> readProcessOutput(process),
                    "Joinify-PinggyReader"
            );
            outputReaderThread.setDaemon(true);
            outputReaderThread.start();

            // Jika Pinggy mati, restart otomatis
            Thread watchdog = new Thread(() -> {
                try {
                    // Blocks until ssh exits. A respawn follows only while shouldRestart is set,
                    // after 3 seconds, and the old address is cleared first so it is not offered
                    // while the new tunnel comes up; lastLink keeps it to tell a changed one.
                    int exitCode = process.waitFor();
                    Joinify.LOGGER.warn("[Joinify] Pinggy comes out (kode=" + exitCode + ")");
                    if (shouldRestart.get()) {
                        Joinify.LOGGER.info("[Joinify] Restart Pinggy in 3 seconds...");
                        WebSocketManager.setCurrentE4mcLink(""); // Hapus link lama
                        // pendingRestart keeps the handle so stop can cancel it; the respawn calls
                        // spawnProcess again, which sets up a new reader and watchdog.
                        pendingRestart = restartScheduler.schedule(PinggyManager::spawnProcess, 3, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }, "Joinify-PinggyWatchdog");
            watchdog.setDaemon(true);
            watchdog.start();

        } catch (Exception e) {
            Joinify.LOGGER.error("[Joinify] Failed to spawn SSH Pinggy: " + e.getMessage());
            // With isRunning false and no watchdog started, nothing retries, including when this
            // ran from a scheduled respawn; a later start call can launch again.
            isRunning.set(false);
        }
    }

    private static void readProcessOutput(Process process) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()))) {

            String line;
            while ((line = reader.readLine()) != null) {
                Joinify.LOGGER.info("[Pinggy] " + line);

                // Cari link Pinggy di output log SSH
                Matcher m = PINGGY_PATTERN.matcher(line);
                if (m.find()) {
                    String tunnelAddress = m.group(1);

                    Joinify.LOGGER.info("[Joinify] ✔ Tunnel detected: " + tunnelAddress);

                    // Bandingkan dengan link sebelumnya, lalu simpan link baru
                    boolean isNewLink = !tunnelAddress.equals(lastLink);
                    boolean wasAlreadyActive = !lastLink.isEmpty();
                    lastLink = tunnelAddress;
                    WebSocketManager.setCurrentE4mcLink(tunnelAddress);

                    class_310 mc = class_310.method_1551();
                    // reconnected is true only when an earlier address exists and this one
                    // differs. The first address after start gives the active message, and so does
                    // the same address seen again after a respawn. A new address after a respawn
                    // gives the changed message plus the invite menu button.
                    boolean reconnected = isNewLink && wasAlreadyActive;

                    // Tampilkan link di chat game
                    mc.execute(() -> {
                        // The chat work is deferred through mc.execute instead of running on the
                        // reader thread, and if field_1705 is still null at that point the message
                        // is dropped.
                        if (mc.field_1705 == null) return;
                        class_5250 prefix = class_2561.method_43470(
                                reconnected ? "§d[Joinify] §eLink changed! new IP: " : "§d[Joinify] §aPinggy is active: ");
                        class_5250 link = class_2561.method_43470("§e§n" + tunnelAddress);
                        link.method_10862(class_2583.field_24360
                                .method_10977(class_124.field_1054)
                                .method_30938(true)
                                .method_10958(new class_2558.class_10606(tunnelAddress))
                                .method_10949(new class_2568.class_10613(
                                        class_2561.method_43470("§7Click to copy IP"))));
                        mc.field_1705.method_1743().method_1812(prefix.method_10852(link));

                        // Link berganti: tawarkan tombol untuk membuka menu undangan
                        if (reconnected) {
                            class_5250 btn = class_2561.method_43470("§d[Joinify] §7→ ");
                            class_5250 openBtn = class_2561.method_43470("§b§l[ Open the Invite Menu ]");
                            openBtn.method_10862(class_2583.field_24360
                                    .method_10977(class_124.field_1075)
                                    .method_10982(true)
                                    .method_10958(new class_2558.class_10609("/joinify_open"))
                                    .method_10949(new class_2568.class_10613(
                                            class_2561.method_43470("§7Click to open the Joinify menu and re-invite friends"))));
                            mc.field_1705.method_1743().method_1812(btn.method_10852(openBtn));
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Stopping kills the process under the reader, so such errors are logged only while a
            // restart is still wanted.
            if (shouldRestart.get()) {
                Joinify.LOGGER.warn("[Joinify] Reader stops: " + e.getMessage());
            }
        }
    }

    /**
     * Works when nothing is running: each step checks for null or a dead target, then both fields
     * are cleared so later checks find no tunnel.
     */
    private static void killProcess() {
        if (sshProcess != null && sshProcess.isAlive()) {
            sshProcess.destroyForcibly();
        }
        if (outputReaderThread != null && outputReaderThread.isAlive()) {
            outputReaderThread.interrupt();
        }
        sshProcess = null;
        outputReaderThread = null;
    }
}
