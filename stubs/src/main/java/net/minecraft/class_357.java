// Stand-in for Minecraft's class_357 (SliderWidget), which cannot be had here: a click sets the
// value from its x.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    @Override
    void onClick(double mouseX, double mouseY) {
        field_22753 = Math.clamp((mouseX - (method_46426() + 4)) / (method_25368() - 8), 0.0, 1.0);
        // Both hooks run on each click here; the game's slider applies its value only when the
        // value changes.
        method_25344();
        method_25346();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (field_22764) {
            int handleX = method_46426() + (int) (field_22753 * (method_25368() - 8));
            context.method_25294(handleX, method_46427(), handleX + 8, method_46427() + method_25364(), 0xC0D0D0D0);
        }
    }

    protected abstract void method_25346();

    protected abstract void method_25344();
}
