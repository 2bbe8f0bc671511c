/*
 * Lists the current pattern's colors as clickable rows beneath an "all colors" row, and returns to
 * the parent screen once the player picks a color or clears the choice. The row positions, the
 * click hit-test, the scroll limit and the scroll bar all derive from TOP, ROW_HEIGHT and the
 * shared scrollOffset, so the row a click resolves to always matches the row drawn there. The
 * color list and the current selection are read again from ArtmaticaClient on every draw and click
 * rather than cached.
 */
package ssws.artmatica.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Color selection list for the currently loaded pattern.
 */
@Environment(EnvType.CLIENT)
public class ArtmaticaColorSelectScreen extends class_437 {
    /**
     * Each row is 24 px tall, but its background is filled only 22 px deep, which leaves a 2 px
     * gap between rows; TOP is where row 0 starts when the offset is zero.
     */
    private static final int PANEL_WIDTH = 260;
    private static final int ROW_HEIGHT = 24;
    private static final int TOP = 36;

    private final class_437 parent;
    /**
     * Pixels the list is shifted up, kept between 0 and getMaxScroll().
     */
    private int scrollOffset = 0;

    public ArtmaticaColorSelectScreen(class_437 parent) {
        super(class_2561.method_43471("screen.artmatica.color_select.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int left = getPanelLeft();
        // The back button sits 28 px from the bottom, below the list band that ends 34 px from the
        // bottom, so rows never cover it.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.field_22787.method_1507(this.parent))
            .method_46434(left, this.field_22790 - 28, PANEL_WIDTH, 20)
            .method_46431());
        // Re-clamped because the color count or the screen height may differ from the last build;
        // when everything fits, getMaxScroll() is 0 and the offset resets to 0.
        scrollOffset = Math.clamp(scrollOffset, 0, getMaxScroll());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);
        // Rows are clipped to the band from TOP - 4 down to the viewport bottom, so rows scrolled
        // past either edge are cut off rather than drawn over the title or the back button.
        graphics.method_44379(0, TOP - 4, this.field_22789, getViewportBottom());
        renderRows(graphics, mouseX, mouseY);
        graphics.method_44380();
        renderScrollBar(graphics);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks inside the list band are handled here; anything else falls through to
        // the base handling, which is how the back button still receives clicks.
        if (button == 0 && mouseY >= TOP && mouseY < getViewportBottom()) {
            // For example, mouseY 100 with no scroll gives (100 - 36) / 24 = 2, which is row 2 and
            // therefore color index 1.
            int rowIndex = getRowIndexAt(mouseY);
            List<PixelColor> colors = ArtmaticaClient.getCurrentPatternColors();
            if (rowIndex == 0) {
                ArtmaticaClient.clearSelectedColor();
                this.field_22787.method_1507(parent);
                return true;
            }

            // Rows past the last color, in the empty space below the list, fail this bounds check
            // and fall through to the base handling.
            int colorIndex = rowIndex - 1;
            if (colorIndex >= 0 && colorIndex < colors.size()) {
                ArtmaticaClient.selectColor(colorIndex);
                this.field_22787.method_1507(parent);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        // Each scroll notch moves the list 18 px, and positive scrollY lowers the offset; for
        // example, scrollY 1.0 at offset 40 gives 22.
        scrollOffset = Math.clamp(scrollOffset - (int) Math.round(scrollY * 18.0), 0, maxScroll);
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderRows(class_332 graphics, int mouseX, int mouseY) {
        int left = getPanelLeft();
        int right = left + PANEL_WIDTH;
        int y = TOP - scrollOffset;
        // Passing 0 as the left makes renderRow use the panel left, and passing 0 as the color
        // skips the swatch; this row is highlighted whenever the selected index is negative.
        renderRow(graphics, mouseX, mouseY, 0, y, class_2561.method_43471("button.artmatica.all_colors"), 0, ArtmaticaClient.getSelectedColorIndex() < 0);

        y += ROW_HEIGHT;
        List<PixelColor> colors = ArtmaticaClient.getCurrentPatternColors();
        for (int i = 0; i < colors.size(); i++) {
            PixelColor color = colors.get(i);
            renderRow(graphics, mouseX, mouseY, left, y, class_2561.method_43470(color.name), color.rgb, ArtmaticaClient.getSelectedColorIndex() == i);
            y += ROW_HEIGHT;
        }

        if (colors.isEmpty()) {
            // Drawn at TOP + 30, just below the "all colors" row, which spans 36 to 58.
            graphics.method_27534(this.field_22793, class_2561.method_43471("message.artmatica.no_colors_in_pattern"), (left + right) / 2, TOP + 30, 0xFFFFFFFF);
        }
    }

    private void renderRow(class_332 graphics, int mouseX, int mouseY, int leftOverride, int y, class_2561 label, int argb, boolean selected) {
        int left = leftOverride == 0 ? getPanelLeft() : leftOverride;
        int right = left + PANEL_WIDTH;
        boolean hovered = mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + ROW_HEIGHT;
        // The selected highlight takes precedence over the hover shade.
        int background = selected ? 0xAA4A6A8A : hovered ? 0x66404040 : 0x44202020;
        graphics.method_25294(left, y, right, y + ROW_HEIGHT - 2, background);
        if (argb != 0) {
            // The alpha byte is replaced with FF so the swatch is always opaque; for example,
            // 0x00336699 becomes 0xFF336699.
            int swatchColor = 0xFF000000 | (argb & 0x00FFFFFF);
            // A 14 px black square with a 12 px swatch inset 1 px inside it, which forms a border.
            graphics.method_25294(left + 6, y + 5, left + 20, y + 19, 0xFF000000);
            graphics.method_25294(left + 7, y + 6, left + 19, y + 18, swatchColor);
            graphics.method_27535(this.field_22793, label, left + 28, y + 8, 0xFFFFFFFF);
        } else {
            graphics.method_27535(this.field_22793, label, left + 8, y + 8, 0xFFFFFFFF);
        }
    }

    /**
     * Integer division truncates the result; callers pass only mouseY values at or above TOP, so
     * the result is never negative.
     */
    private int getRowIndexAt(double mouseY) {
        return (int) ((mouseY - TOP + scrollOffset) / ROW_HEIGHT);
    }

    private int getPanelLeft() {
        return (this.field_22789 - PANEL_WIDTH) / 2;
    }

    private int getViewportBottom() {
        return this.field_22790 - 34;
    }

    private int getContentHeight() {
        // The + 1 accounts for the "all colors" row that sits above the colors.
        return ROW_HEIGHT * (ArtmaticaClient.getCurrentPatternColors().size() + 1);
    }

    private int getMaxScroll() {
        // With a height of 240, the viewport is 206 - 36 = 170 px; 10 colors give 24 * 11 = 264 px
        // of content, so the maximum scroll is 94.
        return Math.max(0, getContentHeight() - (getViewportBottom() - TOP));
    }

    private void renderScrollBar(class_332 graphics) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return;
        }

        int trackX = getPanelLeft() + PANEL_WIDTH + 8;
        int trackTop = TOP;
        int trackBottom = getViewportBottom() - 4;
        int trackHeight = trackBottom - trackTop;
        int contentHeight = getContentHeight();
        // The thumb shrinks in proportion to the visible share of the content, but never below 24
        // px; with the numbers above, the track is 202 - 36 = 166 px and the thumb is 166 * 166 /
        // 264 = 104 px.
        int thumbHeight = Math.max(24, trackHeight * trackHeight / contentHeight);
        // At offset 94 this gives 36 + 62 = 98, so the thumb ends at 202, exactly at the track
        // bottom.
        int thumbTop = trackTop + (trackHeight - thumbHeight) * scrollOffset / maxScroll;

        graphics.method_25294(trackX, trackTop, trackX + 4, trackBottom, 0x66303030);
        graphics.method_25294(trackX, thumbTop, trackX + 4, thumbTop + thumbHeight, 0xFFB0B0B0);
    }
}
