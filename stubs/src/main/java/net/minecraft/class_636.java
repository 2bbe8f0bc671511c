// Stand-in for Minecraft's class_636 (ClientPlayerInteractionManager), which cannot be had here:
// slot clicks go to the stand-in game's server.
package net.minecraft;

import net.minecraft.client.main.PaletteServer;

public class class_636 {
    private final PaletteServer server;

    public class_636(PaletteServer server) {
        this.server = server;
    }

    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        server.clickSlot(slotId, button, actionType);
    }
}
