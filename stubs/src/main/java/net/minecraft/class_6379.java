// Stand-in for Minecraft's class_6379 (Selectable), which cannot be had here.
package net.minecraft;

public interface class_6379 {
}
