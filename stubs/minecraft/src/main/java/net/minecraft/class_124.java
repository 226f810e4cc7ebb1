// Stand-in for Minecraft 1.21.5's Formatting (class_124).
package net.minecraft;

public enum class_124 {
    field_1054, // YELLOW
    field_1075 // AQUA
}
