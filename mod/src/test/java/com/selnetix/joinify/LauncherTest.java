/*
 * Starts a second JVM on the test's class path with the stub Launcher as main class,
 * target/classes as the mod folder and zoe as username, writes commands to its standard input and
 * asserts on everything it prints, where each screen and button appears as a text line.
 */
package com.selnetix.joinify;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The game started through the launcher, as a player starts it: the mixins put Joinify's buttons in. */
class LauncherTest {

    private static String play(String commands) throws Exception {
        // The child's joinify.server points at the same in-process server TestGame started.
        Process game = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "-Djoinify.server=ws://localhost:" + TestGame.SERVER.getPort(),
                "net.fabricmc.loader.stub.Launcher", new File("target/classes").getAbsolutePath(), "--username", "zoe")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // quit is appended and the input closed, so the game ends and readAllBytes can return.
        game.getOutputStream().write((commands + "quit\n").getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        return new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void titleScreenButtonOpensFriendsTab() throws Exception {
        String out = play("click 750 245\n");
        assertTrue(out.startsWith("== Title Screen =="), out);
        // A button line gives label, position and size: the click at 750,245 falls in 744..844 by
        // 240..260, and the pause click at 330,250 in 325..529 by 248..268.
        assertTrue(out.contains("[Joinify Social] 744,240 100\u00d720\n== Joinify Friends Menu =="), out);
    }

    @Test
    void pauseMenuButtonOpensFriendsTab() throws Exception {
        String out = play("play\npause\nclick 330 250\n");
        assertTrue(out.contains("== Game Menu ==") && out.contains("[Joinify Social] 325,248 204\u00d720\n== Joinify Friends Menu =="), out);
    }
}
