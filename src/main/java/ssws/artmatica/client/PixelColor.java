package ssws.artmatica.client;

/**
 * One colour of a pattern's palette. rgb is opaque ARGB, so black still shows a swatch; itemId is
 * the block to place and may be null.
 */
public final class PixelColor {
    public final String name;
    public final int rgb;
    public final String itemId;

    public PixelColor(String name, int rgb, String itemId) {
        this.name = name;
        this.rgb = rgb;
        this.itemId = itemId;
    }

    /**
     * Opaque ARGB of the inverted RGB.
     */
    public int getNegativeColor() {
        return 0xFF000000 | (~rgb & 0x00FFFFFF);
    }
}
