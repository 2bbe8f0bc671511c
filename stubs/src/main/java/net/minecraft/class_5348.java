// Stand-in for Minecraft's class_5348 (StringVisitable), which cannot be had here.
package net.minecraft;

public interface class_5348 {
    String getString();
}
