// Stand-in for Minecraft 1.21.5's LogoDrawer (class_8020).
package net.minecraft;

public class class_8020 {
}
