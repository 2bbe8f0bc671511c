// Stand-in for Minecraft's class_1921 (RenderLayer), which cannot be had here.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 DEBUG_QUADS = new class_1921();

    private class_1921() {
    }

    public static class_1921 method_49042() {
        return DEBUG_QUADS;
    }
}
