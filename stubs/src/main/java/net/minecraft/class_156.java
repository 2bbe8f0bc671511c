// Stand-in for Minecraft's class_156 (Util), which cannot be had here: opening a file or a link
// prints what would be opened.
package net.minecraft;

import java.nio.file.Path;

public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {
    }

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static class class_158 {
        public void method_60932(Path path) {
            System.out.println("[open] " + path);
        }

        public void method_670(String uri) {
            System.out.println("[open] " + uri);
        }
    }
}
