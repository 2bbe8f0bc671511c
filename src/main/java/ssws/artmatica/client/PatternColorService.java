package ssws.artmatica.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PatternColorService {
    private PatternColorService() {
    }

    /**
     * The distinct colours of a tile, in the order they first appear reading the tile row by row.
     * Tiles run left to right, then top to bottom; a null pattern or a tile with no colour gives an
     * empty list.
     */
    public static List<PixelColor> getTileColors(Pattern pattern, int tileIndex, int tileSize) {
        int[] tile = getTileBounds(pattern, tileIndex, tileSize);
        if (tile == null) {
            return List.of();
        }

        Set<PixelColor> colors = new LinkedHashSet<>();
        for (int y = tile[1]; y < tile[3]; y++) {
            for (int x = tile[0]; x < tile[2]; x++) {
                if (pattern.pixels[x][y] != null) {
                    colors.add(pattern.pixels[x][y]);
                }
            }
        }

        return new ArrayList<>(colors);
    }

    /**
     * The tile's cells within the pattern as {startX, startY, endX, endY}, the ends exclusive and
     * inside the pattern; null without a pattern or without a whole tile across.
     */
    static int[] getTileBounds(Pattern pattern, int tileIndex, int tileSize) {
        int tilesPerRow = pattern == null ? 0 : pattern.width / tileSize;
        if (tilesPerRow <= 0) {
            return null;
        }

        int startX = tileIndex % tilesPerRow * tileSize;
        int startY = tileIndex / tilesPerRow * tileSize;
        return new int[] {
            startX,
            startY,
            Math.min(startX + tileSize, pattern.width),
            Math.min(startY + tileSize, pattern.height)
        };
    }
}
