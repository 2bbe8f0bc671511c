// Stand-in for Minecraft's class_1792 (Item), which cannot be had here.
package net.minecraft;

public class class_1792 {
}
