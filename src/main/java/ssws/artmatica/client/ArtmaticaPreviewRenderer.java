/*
 * Draws one tile of a pattern, ArtmaticaClient.TILE_SIZE pattern pixels on a side, as a grid of
 * squares centred in a bordered square box. The tile is found by index in row-major order using
 * ArtmaticaClient.getTilesPerRow and getTotalTiles, and each pattern pixel becomes a square
 * pixelSize screen pixels wide. render goes straight to renderRaw, which draws the stored colours
 * fully opaque. renderOverlayStyle draws the same tile with ArtmaticaClient.overlayOpacity as
 * alpha, and when a colour is selected it paints every non-matching cell in that colour's
 * negative.
 */
package ssws.artmatica.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ArtmaticaPreviewRenderer {
    /**
     * The class holds only static methods, so it is never instantiated.
     */
    private ArtmaticaPreviewRenderer() {
    }

    public static void render(
        final class_332 graphics,
        final Pattern pattern,
        final int tileIndex,
        final int left,
        final int top,
        final int size
    ) {
        renderRaw(graphics, pattern, tileIndex, left, top, size);
    }

    public static void renderRaw(
        final class_332 graphics,
        final Pattern pattern,
        final int tileIndex,
        final int left,
        final int top,
        final int size
    ) {
        // Squares are the whole number of screen pixels that fits, at least 1; e.g. were TILE_SIZE
        // 24, a size of 80 gives squares of 3 and a 72-pixel tile with a 4-pixel margin on each
        // side. A box narrower than TILE_SIZE yields a tile wider than the box.
        final int pixelSize = Math.max(1, size / ArtmaticaClient.TILE_SIZE);
        final int tileSize = pixelSize * ArtmaticaClient.TILE_SIZE;
        final int tileLeft = left + (size - tileSize) / 2;
        final int tileTop = top + (size - tileSize) / 2;

        // A 2-pixel border and the box interior are drawn before the null check, so an empty box
        // appears even without a pattern.
        graphics.method_25294(left - 2, top - 2, left + size + 2, top + size + 2, 0xFF202020);
        graphics.method_25294(left, top, left + size, top + size, 0xFF101010);

        if (pattern == null) {
            return;
        }

        final int tilesPerRow = ArtmaticaClient.getTilesPerRow(pattern);
        // A non-positive tilesPerRow would break the modulo below, so only the empty box is drawn.
        if (tilesPerRow <= 0) {
            return;
        }

        // The index is clamped into range, so out-of-range indices show the first or last tile;
        // e.g. with 3 tiles per row, index 4 is column 1, row 1, starting at pattern pixel
        // (TILE_SIZE, TILE_SIZE).
        final int totalTiles = Math.max(1, ArtmaticaClient.getTotalTiles(pattern));
        final int clampedTileIndex = Math.clamp(tileIndex, 0, totalTiles - 1);
        final int tileX = clampedTileIndex % tilesPerRow;
        final int tileY = clampedTileIndex / tilesPerRow;
        final int startX = tileX * ArtmaticaClient.TILE_SIZE;
        final int startY = tileY * ArtmaticaClient.TILE_SIZE;

        for (int y = 0; y < ArtmaticaClient.TILE_SIZE; y++) {
            for (int x = 0; x < ArtmaticaClient.TILE_SIZE; x++) {
                final int realX = startX + x;
                final int realY = startY + y;
                // A tile on the right or bottom edge may extend past the pattern; those cells keep
                // the box background.
                if (realX >= pattern.width || realY >= pattern.height) {
                    continue;
                }

                // pixels is indexed [x][y], and null cells are skipped.
                final PixelColor pixel = pattern.pixels[realX][realY];
                if (pixel == null) {
                    continue;
                }

                final int drawX = tileLeft + x * pixelSize;
                final int drawY = tileTop + y * pixelSize;
                // The top byte is forced to 0xFF, keeping only the low 24 bits of rgb.
                graphics.method_25294(drawX, drawY, drawX + pixelSize, drawY + pixelSize, 0xFF000000 | (pixel.rgb & 0x00FFFFFF));
            }
        }
    }

    public static void renderOverlayStyle(
        final class_332 graphics,
        final Pattern pattern,
        final int tileIndex,
        final int left,
        final int top,
        final int size
    ) {
        final int pixelSize = Math.max(1, size / ArtmaticaClient.TILE_SIZE);
        final int tileSize = pixelSize * ArtmaticaClient.TILE_SIZE;
        final int tileLeft = left + (size - tileSize) / 2;
        final int tileTop = top + (size - tileSize) / 2;

        graphics.method_25294(left - 2, top - 2, left + size + 2, top + size + 2, 0xFF202020);
        graphics.method_25294(left, top, left + size, top + size, 0xFF101010);

        if (pattern == null) {
            return;
        }

        final int tilesPerRow = ArtmaticaClient.getTilesPerRow(pattern);
        if (tilesPerRow <= 0) {
            return;
        }

        final int totalTiles = Math.max(1, ArtmaticaClient.getTotalTiles(pattern));
        final int clampedTileIndex = Math.clamp(tileIndex, 0, totalTiles - 1);
        final int tileX = clampedTileIndex % tilesPerRow;
        final int tileY = clampedTileIndex / tilesPerRow;
        final int startX = tileX * ArtmaticaClient.TILE_SIZE;
        final int startY = tileY * ArtmaticaClient.TILE_SIZE;
        final PixelColor selectedColor = ArtmaticaClient.getSelectedColor();
        // Computed once per call; without a selection it is 0 and never used.
        final int negativeColor = selectedColor == null ? 0x00000000 : selectedColor.getNegativeColor();

        for (int y = 0; y < ArtmaticaClient.TILE_SIZE; y++) {
            for (int x = 0; x < ArtmaticaClient.TILE_SIZE; x++) {
                final int realX = startX + x;
                final int realY = startY + y;
                if (realX >= pattern.width || realY >= pattern.height) {
                    continue;
                }

                final PixelColor pixel = pattern.pixels[realX][realY];
                if (pixel == null && selectedColor == null) {
                    continue;
                }

                // With a colour selected, every other pixel is drawn in its negative colour
                final int color;
                // A null pixel never matches a selected colour, so it gets the negative colour.
                // With no selection this branch is skipped, and pixel is non-null here because of
                // the check above.
                if (selectedColor != null && !isSameColor(pixel, selectedColor)) {
                    color = negativeColor;
                } else {
                    color = withAlpha(pixel.rgb, ArtmaticaClient.overlayOpacity);
                }

                final int drawX = tileLeft + x * pixelSize;
                final int drawY = tileTop + y * pixelSize;
                graphics.method_25294(drawX, drawY, drawX + pixelSize, drawY + pixelSize, color);
            }
        }
    }

    public static void renderEmptyMessage(
        final class_332 graphics,
        final class_327 font,
        final class_2561 message,
        final int left,
        final int top,
        final int size
    ) {
        // The message is centred horizontally and placed 4 pixels above the box's vertical middle.
        graphics.method_27534(font, message, left + size / 2, top + size / 2 - 4, 0xFFFFFFFF);
    }

    /**
     * Compares references, so two PixelColor objects with equal rgb but different instances do not
     * match.
     */
    static boolean isSameColor(final PixelColor pixel, final PixelColor selectedColor) {
        return pixel == selectedColor;
    }

    static int withAlpha(final int argb, final float alpha) {
        // Opacity is clamped to 0..1 and scaled to a byte; e.g. 0.5 gives round(127.5) = 128, so
        // 0x80 goes in the top byte over the input's low 24 bits.
        final int alphaByte = Math.round(Math.clamp(alpha, 0.0F, 1.0F) * 255.0F);
        return (alphaByte << 24) | (argb & 0x00FFFFFF);
    }
}
