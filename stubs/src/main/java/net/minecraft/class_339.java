// Stand-in for Minecraft's class_339 (ClickableWidget), which cannot be had here: a box with its
// message, clicked with the left button.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * The stand-in's own: what a left click inside the widget does.
     */
    abstract void onClick(double mouseX, double mouseY);

    /**
     * Draws flat boxes and the message itself, where the game's ClickableWidget leaves the drawing
     * to the subclass's renderWidget.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) {
            return;
        }
        boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, !field_22763 ? 0xFF2A2A2A : hovered ? 0xFF7A7A9A : 0xFF5A5A5A);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /**
     * A valid click reaches onClick without the click sound that the game's ClickableWidget plays.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0
                || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }
}
