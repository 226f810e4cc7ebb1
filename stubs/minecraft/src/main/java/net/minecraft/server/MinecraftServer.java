// Stand-in for Minecraft 1.21.5's MinecraftServer: loads its world when started and is remote while open to LAN.
package net.minecraft.server;

public abstract class MinecraftServer {
    protected int lanPort = -1;

    public void start() {
        method_3735();
    }

    public void stop() {
        lanPort = -1;
    }

    protected void method_3735() {
        System.out.println("[server] world loaded");
    }

    public boolean method_3860() {
        return lanPort > -1;
    }

    public int method_3756() {
        return lanPort;
    }
}
