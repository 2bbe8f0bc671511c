// Stand-in for Minecraft's class_1713 (SlotActionType), which cannot be had here.
package net.minecraft;

public enum class_1713 {
    field_7791
}
