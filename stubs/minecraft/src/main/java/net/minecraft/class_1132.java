// Stand-in for Minecraft 1.21.5's IntegratedServer (class_1132): a singleplayer world that can be opened to LAN.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public boolean method_3763(class_1934 gameMode, boolean cheats, int port) {
        lanPort = port;
        return true;
    }
}
