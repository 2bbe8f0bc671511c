// Stand-in for Minecraft's class_634 (ClientPlayNetworkHandler), which cannot be had here.
package net.minecraft;

public class class_634 {
}
