// Stand-in for Minecraft 1.21.5's TextRenderer (class_327): no font is drawn here.
package net.minecraft;

public class class_327 {
}
