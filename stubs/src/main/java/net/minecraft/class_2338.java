// Stand-in for Minecraft's class_2338 (BlockPos), which cannot be had here.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }
}
