/*
 * Lists every tile of the current pattern as a scrollable column of rows, and a click makes the
 * chosen tile the current one. Rows follow tile index in row-major order, and each shows its
 * 1-based number plus its column and row, derived from getTilesPerRow. As in the pattern list,
 * getRowIndexAt turns a mouse y into a tile index through the shared scrollOffset for drawing,
 * clicking and the hover preview, which draws the hovered tile with ArtmaticaPreviewRenderer.
 * Drawing, clicking and the size calculations read ArtmaticaClient.getCurrentPattern() each time
 * and treat null as an empty list. A click calls selectTile, saves the settings and returns to the
 * parent.
 */
package ssws.artmatica.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ArtmaticaTileSelectScreen extends class_437 {
    /**
     * Each row takes 30 pixels: a 28-pixel background and a 2-pixel gap. The hit test, scroll
     * limit and scroll bar all rely on this same pitch.
     */
    private static final int PANEL_WIDTH = 260;
    private static final int ROW_HEIGHT = 30;
    private static final int TOP = 36;
    private static final int PREVIEW_SIZE = 80;

    private final class_437 parent;
    /**
     * Pixels the list is shifted up. method_25426 and method_25401 keep it within
     * 0..getMaxScroll().
     */
    private int scrollOffset = 0;

    public ArtmaticaTileSelectScreen(final class_437 parent) {
        super(class_2561.method_43471("screen.artmatica.tile_select.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        final int left = this.getPanelLeft();
        // The back button spans the panel width 28 pixels above the screen bottom, below the
        // viewport that ends 34 pixels above it. It leaves the tile selection unchanged.
        this.method_37063(
            class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.field_22787.method_1507(this.parent))
                .method_46434(left, this.field_22790 - 28, PANEL_WIDTH, 20)
                .method_46431()
        );

        // An offset kept from before this call is pulled back into the current limit, which
        // shrinks to 0 when there is no current pattern.
        this.scrollOffset = Math.clamp(this.scrollOffset, 0, this.getMaxScroll());
    }

    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);

        // Only the rows are drawn between method_44379 and method_44380, with bounds from TOP - 4
        // to the viewport bottom. The scroll bar and preview come afterwards.
        graphics.method_44379(0, TOP - 4, this.field_22789, this.getViewportBottom());
        this.renderRows(graphics, mouseX, mouseY);
        graphics.method_44380();

        this.renderScrollBar(graphics);
        this.renderHoverPreview(graphics, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(final double mouseX, final double mouseY, final int button) {
        final Pattern pattern = ArtmaticaClient.getCurrentPattern();
        // Without a current pattern no row can be picked, so the click goes straight to the
        // superclass.
        if (pattern == null) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Only button 0 within the list's vertical band counts; the mouse x is not checked.
        if (button == 0 && mouseY >= TOP && mouseY < this.getViewportBottom()) {
            final int rowIndex = this.getRowIndexAt(mouseY);
            // Worked example: a click at mouseY 130 with offset 0 gives (130 - 36) / 30 = 3, the
            // fourth tile, if at least 4 tiles exist.
            final int totalTiles = ArtmaticaClient.getTotalTiles(pattern);
            if (rowIndex >= 0 && rowIndex < totalTiles) {
                // Only the tile index changes here; the current pattern stays as it is.
                ArtmaticaClient.selectTile(rowIndex);
                ArtmaticaClient.saveSelectionSettings();
                this.field_22787.method_1507(this.parent);
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        final int maxScroll = this.getMaxScroll();
        if (maxScroll <= 0) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }

        // Each scroll unit moves 18 pixels, and a positive scrollY lowers the offset; e.g. offset
        // 10 with scrollY 1.0 would be -8, clamped to 0.
        this.scrollOffset = Math.clamp(this.scrollOffset - (int) Math.round(scrollY * 18.0D), 0, maxScroll);
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderRows(final class_332 graphics, final int mouseX, final int mouseY) {
        final Pattern pattern = ArtmaticaClient.getCurrentPattern();
        final int left = this.getPanelLeft();
        final int right = left + PANEL_WIDTH;
        // With no pattern only this message is drawn. getContentHeight then returns 0, so no
        // scroll bar appears either.
        if (pattern == null) {
            graphics.method_27534(
                this.field_22793,
                class_2561.method_43471("message.artmatica.no_pattern_selected"),
                (left + right) / 2,
                66,
                0xFFFFFFFF
            );
            return;
        }

        final int totalTiles = ArtmaticaClient.getTotalTiles(pattern);
        final int tilesPerRow = ArtmaticaClient.getTilesPerRow(pattern);
        int y = TOP - this.scrollOffset;
        for (int i = 0; i < totalTiles; i++) {
            // The current tile index is read again for each row and compared with the row's index.
            final boolean selected = ArtmaticaClient.getCurrentTileIndex() == i;
            this.renderRow(graphics, mouseX, mouseY, left, y, i, tilesPerRow, selected);
            y += ROW_HEIGHT;
        }

        // A pattern with no tiles gets its own message at the same height.
        if (totalTiles == 0) {
            graphics.method_27534(
                this.field_22793,
                class_2561.method_43471("message.artmatica.no_tiles_found"),
                (left + right) / 2,
                66,
                0xFFFFFFFF
            );
        }
    }

    private void renderRow(
        final class_332 graphics,
        final int mouseX,
        final int mouseY,
        final int left,
        final int y,
        final int tileIndex,
        final int tilesPerRow,
        final boolean selected
    ) {
        final int right = left + PANEL_WIDTH;
        final boolean hovered = mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + ROW_HEIGHT;
        // The selected colour takes precedence over the hovered colour, which takes precedence
        // over the default.
        final int background = selected ? 0xAA4A6A8A : hovered ? 0x66404040 : 0x44202020;
        // Gives the tile's column and row; e.g. index 7 with 3 tiles per row is column 1, row 2,
        // labelled 2 and 3 because the labels add 1.
        final int tileX = tileIndex % tilesPerRow;
        final int tileY = tileIndex / tilesPerRow;

        graphics.method_25294(left, y, right, y + ROW_HEIGHT - 2, background);
        // A 3-pixel strip on the row's left edge is white for the selected row and colour value 0
        // otherwise.
        graphics.method_25294(left, y, left + 3, y + ROW_HEIGHT - 2, selected ? 0xFFFFFFFF : 0);
        graphics.method_27535(
            this.field_22793,
            class_2561.method_43469("label.artmatica.tile_number", tileIndex + 1),
            left + 10,
            y + 6,
            0xFFFFFFFF
        );
        graphics.method_27535(
            this.field_22793,
            class_2561.method_43469("label.artmatica.tile_position", tileX + 1, tileY + 1),
            left + 10,
            y + 17,
            0xFFB8B8B8
        );
    }

    private int getRowIndexAt(final double mouseY) {
        // Maps a screen y to a tile index; e.g. mouseY 100 with offset 20 gives (100 - 36 + 20) /
        // 30 = 2.8, truncated to 2. Callers require mouseY >= TOP first, so the result is never
        // negative.
        return (int) ((mouseY - TOP + this.scrollOffset) / ROW_HEIGHT);
    }

    private void renderHoverPreview(final class_332 graphics, final int mouseX, final int mouseY) {
        final Pattern pattern = ArtmaticaClient.getCurrentPattern();
        if (pattern == null) {
            return;
        }

        // Like clicks, the preview checks only the vertical band, not the mouse x.
        if (mouseY < TOP || mouseY >= this.getViewportBottom()) {
            return;
        }

        final int rowIndex = this.getRowIndexAt(mouseY);
        final int totalTiles = ArtmaticaClient.getTotalTiles(pattern);
        if (rowIndex < 0 || rowIndex >= totalTiles) {
            return;
        }

        final int left = this.getPanelLeft();
        // Preview goes right of the panel, or to its left when there is no room
        int previewLeft = left + PANEL_WIDTH + 18;
        if (previewLeft + PREVIEW_SIZE + 2 > this.field_22789) {
            previewLeft = left - PREVIEW_SIZE - 18;
        }
        // Keeps the preview 6 pixels inside both screen edges; e.g. width 400 gives a right-hand
        // spot of 348 that overflows, then -28 on the left, clamped to 6.
        previewLeft = Math.clamp(previewLeft, 6, this.field_22789 - PREVIEW_SIZE - 6);
        // The preview is centred on the cursor vertically, but kept between TOP and 82 px above
        // the viewport bottom, or at TOP when the screen is too short for both.
        final int previewTop = Math.clamp(mouseY - PREVIEW_SIZE / 2, TOP, Math.max(TOP, this.getViewportBottom() - PREVIEW_SIZE - 2));
        // The hovered row's index is passed as the tile index, so the preview shows the tile a
        // click would select, labelled with the same 1-based number.
        ArtmaticaPreviewRenderer.render(graphics, pattern, rowIndex, previewLeft, previewTop, PREVIEW_SIZE);
        graphics.method_27535(
            this.field_22793,
            class_2561.method_43469("label.artmatica.tile_number", rowIndex + 1),
            previewLeft,
            previewTop - 12,
            0xFFFFFFFF
        );
    }

    private int getPanelLeft() {
        return (this.field_22789 - PANEL_WIDTH) / 2;
    }

    private int getViewportBottom() {
        // The bottom 34 pixels are left for the back button.
        return this.field_22790 - 34;
    }

    private int getContentHeight() {
        final Pattern pattern = ArtmaticaClient.getCurrentPattern();
        if (pattern == null) {
            return 0;
        }

        // One 30-pixel row per tile; e.g. 12 tiles make 360 pixels.
        return ArtmaticaClient.getTotalTiles(pattern) * ROW_HEIGHT;
    }

    private int getMaxScroll() {
        // How far the rows overrun the viewport; e.g. 12 tiles make 360 pixels, and height 240
        // leaves 170 visible, so the maximum is 190. The result is 0 when all rows fit.
        return Math.max(0, this.getContentHeight() - (this.getViewportBottom() - TOP));
    }

    private void renderScrollBar(final class_332 graphics) {
        final int maxScroll = this.getMaxScroll();
        // No bar is drawn when nothing scrolls. This also keeps maxScroll nonzero for the division
        // below.
        if (maxScroll <= 0) {
            return;
        }

        final int trackX = this.getPanelLeft() + PANEL_WIDTH + 8;
        final int trackTop = TOP;
        final int trackBottom = this.getViewportBottom() - 4;
        final int trackHeight = trackBottom - trackTop;
        final int contentHeight = this.getContentHeight();
        // The thumb is the track scaled by the visible share, at least 24 pixels; e.g. track 166
        // and content 360 give 166 * 166 / 360 = 76.
        final int thumbHeight = Math.max(24, trackHeight * trackHeight / contentHeight);
        // The thumb runs from trackTop at offset 0 to trackBottom - thumbHeight at maxScroll; e.g.
        // offset 95 of 190 gives 36 + 90 * 95 / 190 = 81.
        final int thumbTop = trackTop + (trackHeight - thumbHeight) * this.scrollOffset / maxScroll;

        // A 4-pixel-wide track sits 8 pixels right of the panel, with the thumb drawn over it.
        graphics.method_25294(trackX, trackTop, trackX + 4, trackBottom, 0x66303030);
        graphics.method_25294(trackX, thumbTop, trackX + 4, thumbTop + thumbHeight, 0xFFB0B0B0);
    }
}
