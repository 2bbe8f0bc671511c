// Stand-in for Minecraft's class_2960 (Identifier), which cannot be had here.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
