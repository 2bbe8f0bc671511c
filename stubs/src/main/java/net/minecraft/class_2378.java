// Stand-in for Minecraft's class_2378 (Registry), which cannot be had here.
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);
}
