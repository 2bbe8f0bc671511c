// Stand-in for Minecraft's class_304 (KeyBinding), which cannot be had here: it counts presses.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String method_1431() {
        return translationKey;
    }

    /**
     * The stand-in's own: one press of the bound key.
     */
    public void press() {
        timesPressed++;
    }
}
