package ssws.artmatica.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Draws the current tile over the world. The overlay is pinned where the player stands when it is
 * switched on: the pattern's top-left pixel at the player's block, pattern x along +X and pattern
 * y along +Z, each cell a flat quad just above the floor's top face. All state is static, like the
 * client's.
 */
@Environment(EnvType.CLIENT)
public final class OverlayRenderer {
    private static final float FLOOR_OFFSET = 0.01f;

    private static class_2338 pin;
    private static PixelColor targetedColor;

    private OverlayRenderer() {
    }

    /**
     * Pins the overlay the first time a tick finds it on with a player, frees the pin while it is
     * off, and sets the targeted colour from the crosshair's block hit.
     */
    public static void tick(class_310 client) {
        if (!ArtmaticaClient.overlayEnabled) {
            pin = null;
        } else if (pin == null && client.field_1724 != null) {
            pin = client.field_1724.method_24515();
        }

        targetedColor = null;
        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        int[] tile = PatternColorService.getTileBounds(pattern, ArtmaticaClient.getCurrentTileIndex(), ArtmaticaClient.TILE_SIZE);
        if (pin == null || tile == null
                || !(client.field_1765 instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            return;
        }

        // The hit's block column (x, z) picks the cell; its height does not matter.
        int x = hit.method_17777().method_10263() - pin.method_10263();
        int y = hit.method_17777().method_10260() - pin.method_10260();
        if (x >= tile[0] && x < tile[2] && y >= tile[1] && y < tile[3]) {
            targetedColor = pattern.pixels[x][y];
        }
    }

    /**
     * Draws each cell of the current tile camera-relative, in the colours of
     * ArtmaticaPreviewRenderer.renderOverlayStyle. Nothing is drawn before the pin is set.
     */
    public static void render(WorldRenderContext context) {
        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        int[] tile = PatternColorService.getTileBounds(pattern, ArtmaticaClient.getCurrentTileIndex(), ArtmaticaClient.TILE_SIZE);
        if (pin == null || tile == null) {
            return;
        }

        PixelColor selectedColor = ArtmaticaClient.getSelectedColor();
        class_243 camera = context.camera().method_19326();
        Matrix4f matrix = context.matrixStack().method_23760().method_23761();
        class_4588 buffer = context.consumers().getBuffer(class_1921.method_49042());
        float y = (float) (pin.method_10264() + FLOOR_OFFSET - camera.field_1351);

        for (int cellY = tile[1]; cellY < tile[3]; cellY++) {
            for (int cellX = tile[0]; cellX < tile[2]; cellX++) {
                PixelColor pixel = pattern.pixels[cellX][cellY];
                if (pixel == null && selectedColor == null) {
                    continue;
                }

                int color = selectedColor != null && !ArtmaticaPreviewRenderer.isSameColor(pixel, selectedColor)
                        ? selectedColor.getNegativeColor()
                        : ArtmaticaPreviewRenderer.withAlpha(pixel.rgb, ArtmaticaClient.overlayOpacity);
                float x = (float) (pin.method_10263() + cellX - camera.field_1352);
                float z = (float) (pin.method_10260() + cellY - camera.field_1350);
                buffer.method_22918(matrix, x, y, z).method_39415(color);
                buffer.method_22918(matrix, x, y, z + 1).method_39415(color);
                buffer.method_22918(matrix, x + 1, y, z + 1).method_39415(color);
                buffer.method_22918(matrix, x + 1, y, z).method_39415(color);
            }
        }
    }

    public static PixelColor getTargetedColor() {
        return targetedColor;
    }

    public static void clearTargetedColor() {
        targetedColor = null;
    }

    /**
     * Frees the pin and the targeted colour.
     */
    public static void reset() {
        pin = null;
        targetedColor = null;
    }
}
