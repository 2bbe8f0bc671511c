// Stand-in for Minecraft's class_746 (ClientPlayerEntity), which cannot be had here: its chat is
// printed to standard output.
package net.minecraft;

public class class_746 extends class_1657 {
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }
}
