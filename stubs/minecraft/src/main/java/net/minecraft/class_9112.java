// Stand-in for Minecraft 1.21.5's CookieStorage (class_9112).
package net.minecraft;

public record class_9112() {
}
