// Stand-in for Minecraft's class_1661 (PlayerInventory), which cannot be had here: 36 slots, 0 to 8
// the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[36];
    private int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public int method_5439() {
        return stacks.length;
    }

    public void method_61496(int slot) {
        selectedSlot = slot;
    }

    public int method_67532() {
        return selectedSlot;
    }
}
