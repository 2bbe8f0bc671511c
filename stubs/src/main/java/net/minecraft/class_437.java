// Stand-in for Minecraft's class_437 (Screen), which cannot be had here: it holds and draws its
// widgets and passes clicks to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068, class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_4068> drawables = new ArrayList<>();
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * The stand-in's own: the title.
     */
    public class_2561 getTitle() {
        return field_22785;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    /**
     * Draws only the added drawables; the game's Screen draws its background first.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Unlike the game's Screen, the child that takes the click is not made focused or dragged.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25432() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected void method_37067() {
        drawables.clear();
        children.clear();
    }
}
