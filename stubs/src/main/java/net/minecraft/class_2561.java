// Stand-in for Minecraft's class_2561 (Text), which cannot be had here.
package net.minecraft;

/**
 * Only the four factory methods are declared here; Minecraft's Text also declares accessors such
 * as getStyle, getSiblings and asOrderedText.
 */
public interface class_2561 extends class_5348 {
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, null, args);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, null);
    }

    static class_5250 method_43473() {
        return new class_5250(null, "");
    }

    static class_5250 method_43470(String string) {
        return new class_5250(null, string);
    }
}
