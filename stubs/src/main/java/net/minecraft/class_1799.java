// Stand-in for Minecraft's class_1799 (ItemStack), which cannot be had here: an item, a count and a
// custom name.
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0, null);

    private final class_1792 item;
    private final int count;
    private final class_2561 customName;

    /**
     * The stand-in's own: customName stands for the custom name component and may be null.
     */
    public class_1799(class_1792 item, int count, class_2561 customName) {
        this.item = item;
        this.count = count;
        this.customName = customName;
    }

    public static int method_57355(class_1799 stack) {
        if (stack.method_7960()) {
            return 0;
        }
        return Objects.hash(stack.item, stack.customName == null ? null : stack.customName.getString());
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_65130() {
        return customName;
    }
}
