package ssws.artmatica.settings;

/**
 * The selection that outlives a session: the pattern's file name, the tile index and the overlay
 * opacity.
 */
public record ArtmaticaSettings(String selectedPattern, int selectedTile, float overlayOpacity) {
}
