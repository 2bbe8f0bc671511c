package ssws.artmatica.client;

/**
 * A loaded chart. pixels is indexed [x][y] and holds null where nothing is stitched; cells of one
 * colour share one PixelColor instance.
 */
public final class Pattern {
    public final String fileName;
    public final int width;
    public final int height;
    public final PixelColor[][] pixels;

    public Pattern(String fileName, int width, int height, PixelColor[][] pixels) {
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
