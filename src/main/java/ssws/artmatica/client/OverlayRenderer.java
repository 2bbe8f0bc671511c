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
        int[] tileStart = getTileStart(pattern);
        if (pin == null || tileStart == null
                || !(client.field_1765 instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            return;
        }

        // The hit's block column (x, z) picks the cell; its height does not matter.
        int x = hit.method_17777().method_10263() - pin.method_10263();
        int y = hit.method_17777().method_10260() - pin.method_10260();
        if (x >= tileStart[0] && x < Math.min(tileStart[0] + ArtmaticaClient.TILE_SIZE, pattern.width)
                && y >= tileStart[1] && y < Math.min(tileStart[1] + ArtmaticaClient.TILE_SIZE, pattern.height)) {
            targetedColor = pattern.pixels[x][y];
        }
    }

    /**
     * Draws each cell of the current tile camera-relative, in the colours of
     * ArtmaticaPreviewRenderer.renderOverlayStyle. Nothing is drawn before the pin is set.
     */
    public static void render(WorldRenderContext context) {
        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        int[] tileStart = getTileStart(pattern);
        if (pin == null || tileStart == null) {
            return;
        }

        PixelColor selectedColor = ArtmaticaClient.getSelectedColor();
        class_243 camera = context.camera().method_19326();
        Matrix4f matrix = context.matrixStack().method_23760().method_23761();
        class_4588 buffer = context.consumers().getBuffer(class_1921.method_49042());
        float y = (float) (pin.method_10264() + FLOOR_OFFSET - camera.field_1351);
        int endX = Math.min(tileStart[0] + ArtmaticaClient.TILE_SIZE, pattern.width);
        int endY = Math.min(tileStart[1] + ArtmaticaClient.TILE_SIZE, pattern.height);

        for (int cellY = tileStart[1]; cellY < endY; cellY++) {
            for (int cellX = tileStart[0]; cellX < endX; cellX++) {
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

    /**
     * The current tile's offset within the pattern as {x, y}, or null without a pattern or without a
     * whole tile across.
     */
    private static int[] getTileStart(Pattern pattern) {
        if (pattern == null || ArtmaticaClient.getTilesPerRow(pattern) <= 0) {
            return null;
        }

        int tilesPerRow = ArtmaticaClient.getTilesPerRow(pattern);
        int tileIndex = ArtmaticaClient.getCurrentTileIndex();
        return new int[] {
            tileIndex % tilesPerRow * ArtmaticaClient.TILE_SIZE,
            tileIndex / tilesPerRow * ArtmaticaClient.TILE_SIZE
        };
    }
}
