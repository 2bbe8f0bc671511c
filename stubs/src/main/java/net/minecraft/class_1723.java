// Stand-in for Minecraft's class_1723 (PlayerScreenHandler), which cannot be had here: the player's
// own inventory screen, sync id 0.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() {
        super(0);
    }
}
