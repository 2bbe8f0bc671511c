// Stand-in for Fabric API's KeyBindingHelper, which cannot be had here: it keeps the registered
// bindings so that the stand-in game can press them.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    /**
     * The stand-in's own: the registered binding with this translation key, or null.
     */
    public static class_304 getRegistered(String translationKey) {
        for (class_304 keyBinding : REGISTERED) {
            if (keyBinding.method_1431().equals(translationKey)) {
                return keyBinding;
            }
        }
        return null;
    }
}
