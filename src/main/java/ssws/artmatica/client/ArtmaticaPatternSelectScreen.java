/*
 * Lists every loaded pattern as a scrollable column of rows in a 260-pixel panel centred across
 * the screen, and a click on a row makes that pattern the current one. Drawing, clicking and the
 * hover preview all turn a mouse y into a list index through getRowIndexAt and the shared
 * scrollOffset, so the row under the cursor is the row a click picks. A click sets
 * ArtmaticaClient.currentPatternIndex, resets the tile to index 0, saves the settings and returns
 * to the parent screen. Hovering a row previews that pattern's first tile with
 * ArtmaticaPreviewRenderer beside the panel.
 */
package ssws.artmatica.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ArtmaticaPatternSelectScreen extends class_437 {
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

    public ArtmaticaPatternSelectScreen(final class_437 parent) {
        super(class_2561.method_43471("screen.artmatica.pattern_select.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        final int left = this.getPanelLeft();
        // The back button spans the panel width 28 pixels above the screen bottom, below the
        // viewport that ends 34 pixels above it. It returns to the parent without touching the
        // selection.
        this.method_37063(
            class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.field_22787.method_1507(this.parent))
                .method_46434(left, this.field_22790 - 28, PANEL_WIDTH, 20)
                .method_46431()
        );

        // An offset kept from before this call is pulled back into the current limit; e.g. an
        // offset of 200 with a maximum of 130 becomes 130.
        this.scrollOffset = Math.clamp(this.scrollOffset, 0, this.getMaxScroll());
    }

    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);

        // Only the rows are drawn between method_44379 and method_44380, with bounds from TOP - 4
        // down to the viewport bottom. The scroll bar and preview come afterwards, outside that
        // pair.
        graphics.method_44379(0, TOP - 4, this.field_22789, this.getViewportBottom());
        this.renderRows(graphics, mouseX, mouseY);
        graphics.method_44380();

        this.renderScrollBar(graphics);
        this.renderHoverPreview(graphics, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(final double mouseX, final double mouseY, final int button) {
        // Only button 0 within the list's vertical band counts. The mouse x is not checked, so a
        // click at any x in that band picks the row at that height.
        if (button == 0 && mouseY >= TOP && mouseY < this.getViewportBottom()) {
            final int rowIndex = this.getRowIndexAt(mouseY);
            if (rowIndex >= 0 && rowIndex < ArtmaticaClient.loadedPatterns.size()) {
                ArtmaticaClient.currentPatternIndex = rowIndex;
                // Choosing a pattern resets the tile selection to index 0 before the settings are
                // saved.
                ArtmaticaClient.selectTile(0);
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
        // When all rows fit, the event goes to the superclass and scrollOffset stays 0.
        if (maxScroll <= 0) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }

        // Each scroll unit moves 18 pixels, and a positive scrollY lowers the offset; e.g. offset
        // 40 with scrollY 1.0 becomes 22.
        this.scrollOffset = Math.clamp(this.scrollOffset - (int) Math.round(scrollY * 18.0D), 0, maxScroll);
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderRows(final class_332 graphics, final int mouseX, final int mouseY) {
        final int left = this.getPanelLeft();
        final int right = left + PANEL_WIDTH;
        // Every row is drawn each frame, starting at TOP shifted up by scrollOffset, including
        // rows outside the viewport.
        int y = TOP - this.scrollOffset;

        for (int i = 0; i < ArtmaticaClient.loadedPatterns.size(); i++) {
            final Pattern pattern = ArtmaticaClient.loadedPatterns.get(i);
            final boolean selected = ArtmaticaClient.currentPatternIndex == i;
            this.renderRow(graphics, mouseX, mouseY, left, y, pattern, selected);
            y += ROW_HEIGHT;
        }

        if (ArtmaticaClient.loadedPatterns.isEmpty()) {
            graphics.method_27534(
                this.field_22793,
                class_2561.method_43471("message.artmatica.no_oxs_files_found"),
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
        final Pattern pattern,
        final boolean selected
    ) {
        final int right = left + PANEL_WIDTH;
        final boolean hovered = mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + ROW_HEIGHT;
        // The selected colour takes precedence over the hovered colour, which takes precedence
        // over the default.
        final int background = selected ? 0xAA4A6A8A : hovered ? 0x66404040 : 0x44202020;
        graphics.method_25294(left, y, right, y + ROW_HEIGHT - 2, background);
        // A 3-pixel strip on the row's left edge is white for the selected row and colour value 0
        // otherwise.
        graphics.method_25294(left, y, left + 3, y + ROW_HEIGHT - 2, selected ? 0xFFFFFFFF : 0);
        graphics.method_27535(this.field_22793, class_2561.method_43470(pattern.fileName), left + 10, y + 6, 0xFFFFFFFF);
        graphics.method_27535(
            this.field_22793,
            class_2561.method_43469("label.artmatica.dimensions", pattern.width, pattern.height),
            left + 10,
            y + 17,
            0xFFB8B8B8
        );
    }

    private int getRowIndexAt(final double mouseY) {
        // Maps a screen y to a list index; e.g. mouseY 100 with scrollOffset 20 gives (100 - 36 +
        // 20) / 30 = 2.8, truncated to 2. Both callers first require mouseY >= TOP, so the result
        // is never negative, but it can exceed the list size.
        return (int) ((mouseY - TOP + this.scrollOffset) / ROW_HEIGHT);
    }

    private void renderHoverPreview(final class_332 graphics, final int mouseX, final int mouseY) {
        // Like clicks, the preview checks only the vertical band, not the mouse x.
        if (mouseY < TOP || mouseY >= this.getViewportBottom()) {
            return;
        }

        final int rowIndex = this.getRowIndexAt(mouseY);
        if (rowIndex < 0 || rowIndex >= ArtmaticaClient.loadedPatterns.size()) {
            return;
        }

        final Pattern pattern = ArtmaticaClient.loadedPatterns.get(rowIndex);
        final int left = this.getPanelLeft();
        // Preview goes right of the panel, or to its left when there is no room
        int previewLeft = left + PANEL_WIDTH + 18;
        if (previewLeft + PREVIEW_SIZE + 2 > this.field_22789) {
            previewLeft = left - PREVIEW_SIZE - 18;
        }
        // Keeps the preview 6 pixels inside both screen edges; e.g. width 400 gives panel left 70
        // and a right-hand spot of 348, which overflows. The left-hand spot is -28, clamped to 6.
        previewLeft = Math.clamp(previewLeft, 6, this.field_22789 - PREVIEW_SIZE - 6);
        // The preview is centred on the cursor vertically, but held between TOP and 82 px above
        // the viewport bottom, or at TOP when the screen is too short for both.
        final int previewTop = Math.clamp(mouseY - PREVIEW_SIZE / 2, TOP, Math.max(TOP, this.getViewportBottom() - PREVIEW_SIZE - 2));
        // Tile 0 is previewed, the same tile a click on this row selects, with a label 12 pixels
        // above the box.
        ArtmaticaPreviewRenderer.render(graphics, pattern, 0, previewLeft, previewTop, PREVIEW_SIZE);
        graphics.method_27535(this.field_22793, class_2561.method_43469("label.artmatica.tile_number", 1), previewLeft, previewTop - 12, 0xFFFFFFFF);
    }

    private int getPanelLeft() {
        // Integer centring; e.g. width 427 gives (427 - 260) / 2 = 83.
        return (this.field_22789 - PANEL_WIDTH) / 2;
    }

    private int getViewportBottom() {
        return this.field_22790 - 34;
    }

    private int getContentHeight() {
        return ArtmaticaClient.loadedPatterns.size() * ROW_HEIGHT;
    }

    private int getMaxScroll() {
        // How far the rows overrun the viewport; e.g. 10 patterns make 300 pixels, and height 240
        // leaves 206 - 36 = 170 visible, so the maximum is 130. The result is 0 when the list
        // fits.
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
        // and content 300 give 166 * 166 / 300 = 91.
        final int thumbHeight = Math.max(24, trackHeight * trackHeight / contentHeight);
        // The thumb runs from trackTop at offset 0 to trackBottom - thumbHeight at maxScroll; e.g.
        // offset 65 of 130 gives 36 + 75 * 65 / 130 = 73.
        final int thumbTop = trackTop + (trackHeight - thumbHeight) * this.scrollOffset / maxScroll;

        // A 4-pixel-wide track sits 8 pixels right of the panel, with the thumb drawn over it.
        graphics.method_25294(trackX, trackTop, trackX + 4, trackBottom, 0x66303030);
        graphics.method_25294(trackX, thumbTop, trackX + 4, thumbTop + thumbHeight, 0xFFB0B0B0);
    }
}
