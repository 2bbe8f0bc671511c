// Stand-in for Minecraft's class_1657 (PlayerEntity), which cannot be had here.
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    public final class_1723 field_7498 = new class_1723();
    private final class_1661 inventory = new class_1661();

    public class_1661 method_31548() {
        return inventory;
    }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
