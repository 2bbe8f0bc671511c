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
        if (pattern == null || pattern.width < tileSize) {
            return List.of();
        }

        int tilesPerRow = pattern.width / tileSize;
        int startX = tileIndex % tilesPerRow * tileSize;
        int startY = tileIndex / tilesPerRow * tileSize;
        Set<PixelColor> colors = new LinkedHashSet<>();

        for (int y = startY; y < Math.min(startY + tileSize, pattern.height); y++) {
            for (int x = startX; x < Math.min(startX + tileSize, pattern.width); x++) {
                if (pattern.pixels[x][y] != null) {
                    colors.add(pattern.pixels[x][y]);
                }
            }
        }

        return new ArrayList<>(colors);
    }
}
