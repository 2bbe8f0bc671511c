// Stand-in for Minecraft's class_310 (MinecraftClient), which cannot be had here.
package net.minecraft;

/**
 * Switches screens at the GUI size 427x240: the old screen is told it was removed, the new one is
 * initialised.
 */
public class class_310 {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static class_310 instance;

    public class_746 field_1724;
    public class_636 field_1761;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
