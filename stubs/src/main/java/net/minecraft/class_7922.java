// Stand-in for Minecraft's class_7922 (DefaultedRegistry), which cannot be had here: the ids of
// registered values.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_7922<T> implements class_2378<T> {
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /**
     * The stand-in's own: registers value under id and returns it.
     */
    public T register(class_2960 id, T value) {
        ids.put(value, id);
        return value;
    }

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
