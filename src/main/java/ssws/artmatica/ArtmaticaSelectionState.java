/*
 * Holds the current tile index and a color index within that tile, with -1 meaning no color;
 * selecting a tile always drops the color choice, while selectColor stores any index without
 * checking it.
 */
package ssws.artmatica;

public final class ArtmaticaSelectionState {
    private int tileIndex;
    private int colorIndex = -1;

    public int getTileIndex() {
        return tileIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void selectTile(int tileIndex) {
        this.tileIndex = tileIndex;
        this.colorIndex = -1;
    }

    public void selectColor(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void clearColor() {
        this.colorIndex = -1;
    }
}
