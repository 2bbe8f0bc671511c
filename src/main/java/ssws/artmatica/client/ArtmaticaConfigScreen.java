/*
 * Builds the overlay settings panel from buttons, an opacity slider and a preview of the current
 * pattern tile, and lets that content scroll between the title and a fixed done button. Each
 * scrolling widget is recorded in contentWidgets with a base position; layoutContent places the
 * widgets using scrollOffset and disables any widget outside the visible band. The settings
 * themselves are static fields on ArtmaticaClient: button actions change them, refreshButtons
 * copies them back into the labels, and method_25432 saves the selection settings. Some buttons
 * open sub-screens for patterns, tiles, colors and errors, passing this screen along so those
 * sub-screens can return to it.
 */
package ssws.artmatica.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings screen for the pattern overlay.
 */
@Environment(EnvType.CLIENT)
public class ArtmaticaConfigScreen extends class_437 {
    private static final Logger LOGGER = LoggerFactory.getLogger("artmatica");
    private static final int PANEL_WIDTH = 260;
    private static final int BASE_TOP = 34;
    /**
     * The preview starts 10 px below the generator button's bottom edge, which leaves room for its
     * label at 12 px above; getPreviewBaseTop moves it down 28 px when the errors button is
     * present.
     */
    private static final int PREVIEW_BASE_TOP = 232;
    private static final int PREVIEW_SIZE = 128;
    private static final int CONTENT_BOTTOM_PADDING = 18;

    /**
     * Holds every scrolling widget; the done button is left out, so it never moves.
     */
    private final List<PositionedWidget> contentWidgets = new ArrayList<>();
    /**
     * These four buttons are kept in fields because refreshButtons relabels them; they are created
     * with empty messages.
     */
    private class_4185 overlayButton;
    private class_4185 patternButton;
    private class_4185 tileButton;
    private class_4185 colorButton;
    private int scrollOffset = 0;

    public ArtmaticaConfigScreen() {
        super(class_2561.method_43471("screen.artmatica.config.title"));
    }

    @Override
    protected void method_25426() {
        // Cleared first, so a rebuild does not keep the positions of widgets from an earlier
        // build.
        contentWidgets.clear();
        int left = getPanelLeft();
        int top = BASE_TOP;
        // Two 124 px buttons with an 8 px gap span 256 of the 260 px panel; rows are spaced 28 px
        // apart.
        int buttonWidth = 124;
        int gap = 8;

        overlayButton = class_4185.method_46430(class_2561.method_43473(), button -> {
            ArtmaticaClient.overlayEnabled = !ArtmaticaClient.overlayEnabled;
            refreshButtons();
        }).method_46434(left, top, PANEL_WIDTH, 20).method_46431();
        addContentWidget(overlayButton, 0, top);

        patternButton = class_4185.method_46430(class_2561.method_43473(), button -> this.field_22787.method_1507(new ArtmaticaPatternSelectScreen(this)))
            .method_46434(left, top + 28, PANEL_WIDTH, 20)
            .method_46431();
        addContentWidget(patternButton, 0, top + 28);

        tileButton = class_4185.method_46430(class_2561.method_43473(), button -> this.field_22787.method_1507(new ArtmaticaTileSelectScreen(this)))
            .method_46434(left, top + 56, PANEL_WIDTH, 20)
            .method_46431();
        addContentWidget(tileButton, 0, top + 56);

        addContentWidget(new OpacitySlider(left, top + 84, PANEL_WIDTH, 20), 0, top + 84);

        addContentWidget(class_4185.method_46430(class_2561.method_43471("button.artmatica.clear_color"), button -> {
            ArtmaticaClient.clearSelectedColor();
            refreshButtons();
        }).method_46434(left, top + 112, buttonWidth, 20).method_46431(), 0, top + 112);

        colorButton = class_4185.method_46430(class_2561.method_43473(), button -> this.field_22787.method_1507(new ArtmaticaColorSelectScreen(this)))
            .method_46434(left + buttonWidth + gap, top + 112, buttonWidth, 20)
            .method_46431();
        // The x position is stored as an offset from the panel left, so layoutContent can
        // recompute it when the width changes.
        addContentWidget(colorButton, buttonWidth + gap, top + 112);

        addContentWidget(class_4185.method_46430(class_2561.method_43471("button.artmatica.refresh"), button -> reloadPatterns())
            .method_46434(left, top + 140, buttonWidth, 20)
            .method_46431(), 0, top + 140);

        addContentWidget(class_4185.method_46430(class_2561.method_43471("button.artmatica.open_folder"), button -> openPatternsFolder())
            .method_46434(left + buttonWidth + gap, top + 140, buttonWidth, 20)
            .method_46431(), buttonWidth + gap, top + 140);

        // When the errors button takes the row at 168, the generator button drops to 196; the same
        // 28 px shift appears in getPreviewBaseTop, so the two must change together.
        int generatorOffset = 168;
        if (!ArtmaticaClient.patternLoadErrors.isEmpty()) {
            addContentWidget(class_4185.method_46430(class_2561.method_43469("button.artmatica.pattern_errors", ArtmaticaClient.patternLoadErrors.size()), button -> this.field_22787.method_1507(new ArtmaticaPatternErrorsScreen(this)))
                .method_46434(left, top + 168, PANEL_WIDTH, 20)
                .method_46431(), 0, top + 168);
            generatorOffset = 196;
        }

        addContentWidget(class_4185.method_46430(class_2561.method_43471("button.artmatica.generate_blockmap"), button -> openBlockmapGenerator())
            .method_46434(left, top + generatorOffset, PANEL_WIDTH, 20)
            .method_46431(), 0, top + generatorOffset);

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.field_22787.method_1507(null))
            .method_46434(left, this.field_22790 - 28, PANEL_WIDTH, 20)
            .method_46431());

        // The offset is clamped before the layout runs, because the maximum scroll depends on the
        // error count and the height; refreshButtons must run after the four button fields are
        // assigned above.
        scrollOffset = Math.clamp(scrollOffset, 0, getMaxScroll());
        layoutContent();
        refreshButtons();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        int left = getPanelLeft();
        // The preview and its label move with scrollOffset, just like the widgets.
        int previewTop = getPreviewBaseTop() - scrollOffset;

        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFF);
        graphics.method_44379(0, BASE_TOP - 8, this.field_22789, getViewportBottom());
        graphics.method_27535(this.field_22793, class_2561.method_43471("label.artmatica.preview"), left, previewTop - 12, 0xA0A0A0);
        renderPreview(graphics, left, previewTop, PREVIEW_SIZE);
        graphics.method_44380();
        renderScrollBar(graphics);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25432() {
        // The selection settings are saved before the base handling runs.
        ArtmaticaClient.saveSelectionSettings();
        super.method_25432();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        scrollOffset = Math.clamp(scrollOffset - (int) Math.round(scrollY * 18.0), 0, maxScroll);
        // The content consists of real widgets rather than drawn rows, so they must be moved here;
        // otherwise they would stay put while the preview scrolls.
        layoutContent();
        return true;
    }

    private int getPanelLeft() {
        return (this.field_22789 - PANEL_WIDTH) / 2;
    }

    private int getViewportBottom() {
        return this.field_22790 - 34;
    }

    private int getContentBottom() {
        // With no errors, the content ends at 232 + 128 + 18 = 378.
        return getPreviewBaseTop() + PREVIEW_SIZE + CONTENT_BOTTOM_PADDING;
    }

    private int getPreviewBaseTop() {
        return PREVIEW_BASE_TOP + (ArtmaticaClient.patternLoadErrors.isEmpty() ? 0 : 28);
    }

    private int getMaxScroll() {
        // Positions are absolute from the top of the screen, so the maximum scroll is the content
        // bottom minus the viewport bottom; at a height of 300, that is 378 - 266 = 112.
        return Math.max(0, getContentBottom() - getViewportBottom());
    }

    private void addContentWidget(class_339 widget, int baseXOffset, int baseY) {
        contentWidgets.add(new PositionedWidget(widget, baseXOffset, baseY));
        method_37063(widget);
    }

    private void layoutContent() {
        int left = getPanelLeft();
        int viewportBottom = getViewportBottom();
        for (PositionedWidget positionedWidget : contentWidgets) {
            class_339 widget = positionedWidget.widget;
            // The x is recomputed from the panel left on each layout, and the y is the base
            // position minus the scroll offset.
            widget.method_46421(left + positionedWidget.baseXOffset);
            widget.method_46419(positionedWidget.baseY - scrollOffset);
            // Both flags are true only while the widget lies wholly inside the band from BASE_TOP - 8
            // to the viewport bottom, the same band passed to method_44379 when rendering, so no
            // widget draws over the title or takes the done button's clicks.
            widget.field_22764 = widget.method_46427() >= BASE_TOP - 8 && widget.method_46427() + widget.method_25364() <= viewportBottom;
            widget.field_22763 = widget.field_22764;
        }
    }

    private void renderScrollBar(class_332 graphics) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return;
        }

        int trackX = getPanelLeft() + PANEL_WIDTH + 8;
        int trackTop = BASE_TOP;
        int trackBottom = getViewportBottom() - 4;
        int trackHeight = trackBottom - trackTop;
        // The content bottom serves as the content height here; at a height of 300, the track is
        // 262 - 34 = 228 px and the thumb is 228 * 228 / 378 = 137 px.
        int thumbHeight = Math.max(24, trackHeight * trackHeight / getContentBottom());
        int thumbTop = trackTop + (trackHeight - thumbHeight) * scrollOffset / maxScroll;

        graphics.method_25294(trackX, trackTop, trackX + 4, trackBottom, 0x66303030);
        graphics.method_25294(trackX, thumbTop, trackX + 4, thumbTop + thumbHeight, 0xFFB0B0B0);
    }

    private void refreshButtons() {
        overlayButton.method_25355(class_2561.method_43469("button.artmatica.overlay", ArtmaticaClient.overlayEnabled ? class_2561.method_43471("options.on") : class_2561.method_43471("options.off")));

        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        // With no pattern loaded, the pattern, tile and color buttons show placeholder labels, and
        // the method stops there.
        if (pattern == null) {
            patternButton.method_25355(class_2561.method_43471("button.artmatica.no_patterns"));
            tileButton.method_25355(class_2561.method_43471("button.artmatica.no_tiles"));
            colorButton.method_25355(class_2561.method_43471("button.artmatica.no_colors"));
            return;
        }

        patternButton.method_25355(class_2561.method_43469("button.artmatica.pattern", pattern.fileName));
        // The total is raised to at least 1, so the label never reads "of 0"; the tile index is
        // shown 1-based.
        int totalTiles = Math.max(1, ArtmaticaClient.getTotalTiles(pattern));
        tileButton.method_25355(class_2561.method_43469("button.artmatica.tile", ArtmaticaClient.getCurrentTileIndex() + 1, totalTiles));
        PixelColor selectedColor = ArtmaticaClient.getSelectedColor();
        // A null selected color means no filter is set, so the button shows "all colors".
        colorButton.method_25355(selectedColor == null
            ? class_2561.method_43471("button.artmatica.all_colors")
            : class_2561.method_43470(selectedColor.name));
    }

    private void changePattern(int direction) {
        if (ArtmaticaClient.loadedPatterns.isEmpty()) {
            return;
        }

        int count = ArtmaticaClient.loadedPatterns.size();
        // floorMod wraps in both directions; for example, index 0 with direction -1 and 3 patterns
        // gives 2.
        ArtmaticaClient.currentPatternIndex = Math.floorMod(ArtmaticaClient.currentPatternIndex + direction, count);
        // The tile is reset to 0 because tile indices belong to the previous pattern.
        ArtmaticaClient.selectTile(0);
        ArtmaticaClient.saveSelectionSettings();
        refreshButtons();
    }

    private void reloadPatterns() {
        ArtmaticaClient.reloadPatternsPreservingSelection();
        // The message needs field_1724; the rebuild does not. A new screen is built so the labels,
        // errors button and preview offset follow the reloaded patterns.
        if (this.field_22787 != null) {
            if (this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43469("message.artmatica.pattern_load_summary", ArtmaticaClient.loadedPatterns.size(), ArtmaticaClient.patternLoadErrors.size()), false);
            }
            this.field_22787.method_1507(new ArtmaticaConfigScreen());
        }
    }

    private void openPatternsFolder() {
        // The artmatica folder under the config directory is created if it is missing, so there is
        // always a folder to open; an IOException is logged and never shown to the player.
        Path patternsPath = FabricLoader.getInstance().getConfigDir().resolve("artmatica");
        try {
            Files.createDirectories(patternsPath);
            class_156.method_668().method_60932(patternsPath);
        } catch (IOException e) {
            LOGGER.error("Could not open Artmatica pattern folder {}", patternsPath, e);
        }
    }

    private void openBlockmapGenerator() {
        class_156.method_668().method_670("https://blockmap-generator.example");
    }

    private void changeTile(int direction) {
        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        if (pattern == null) {
            return;
        }

        int totalTiles = ArtmaticaClient.getTotalTiles(pattern);
        // This guard keeps floorMod from dividing by zero when a pattern reports no tiles.
        if (totalTiles <= 0) {
            return;
        }

        ArtmaticaClient.selectTile(Math.floorMod(ArtmaticaClient.getCurrentTileIndex() + direction, totalTiles));
        ArtmaticaClient.saveSelectionSettings();
        refreshButtons();
    }

    private void renderPreview(class_332 graphics, int left, int top, int size) {
        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        // The preview renderer is called even when there is no pattern; the empty message is then
        // drawn over it.
        ArtmaticaPreviewRenderer.renderOverlayStyle(graphics, pattern, ArtmaticaClient.getCurrentTileIndex(), left, top, size);
        if (pattern == null) {
            ArtmaticaPreviewRenderer.renderEmptyMessage(graphics, this.field_22793, class_2561.method_43471("message.artmatica.no_oxs_files"), left, top, size);
        }
    }

    @Environment(EnvType.CLIENT)
    private class OpacitySlider extends class_357 {
        OpacitySlider(int x, int y, int width, int height) {
            // The slider starts from the current opacity, and its label is set right away so it
            // shows before the first move.
            super(x, y, width, height, class_2561.method_43473(), ArtmaticaClient.overlayOpacity);
            method_25346();
        }

        @Override
        protected void method_25346() {
            // The opacity is shown as a rounded percentage; for example, 0.375 displays as 38.
            method_25355(class_2561.method_43469("button.artmatica.opacity", Math.round(ArtmaticaClient.overlayOpacity * 100.0f)));
        }

        @Override
        protected void method_25344() {
            // Each slider move writes its value straight into the shared opacity field, then
            // rebuilds the label from that field.
            ArtmaticaClient.overlayOpacity = (float) this.field_22753;
            method_25346();
        }
    }

    @Environment(EnvType.CLIENT)
    private static class PositionedWidget {
        final class_339 widget;
        final int baseXOffset;
        final int baseY;

        PositionedWidget(class_339 widget, int baseXOffset, int baseY) {
            this.widget = widget;
            this.baseXOffset = baseXOffset;
            this.baseY = baseY;
        }
    }
}
