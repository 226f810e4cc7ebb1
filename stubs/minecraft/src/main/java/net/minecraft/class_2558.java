// Stand-in for Minecraft 1.21.5's ClickEvent (class_2558) and its CopyToClipboard and RunCommand records.
package net.minecraft;

public interface class_2558 {
    record class_10606(String comp_3503) implements class_2558 {
    }

    record class_10609(String comp_3506) implements class_2558 {
    }
}
