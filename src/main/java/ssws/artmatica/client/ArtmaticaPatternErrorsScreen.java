/*
 * Shows each entry of ArtmaticaClient.patternLoadErrors as a fixed-height card with the file name
 * and up to three wrapped lines of its message, inside a clipped band that scrolls. The refresh
 * button reloads the patterns and reopens this screen with the same parent; the back button
 * returns to that parent. The scroll limit, the clip band and the scroll bar all share TOP,
 * ROW_HEIGHT and scrollOffset, and the error list is read again on every draw.
 */
package ssws.artmatica.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Shows why rejected patterns failed to load.
 */
@Environment(EnvType.CLIENT)
public class ArtmaticaPatternErrorsScreen extends class_437 {
    private static final int PANEL_WIDTH = 320;
    private static final int TOP = 42;
    /**
     * Each card holds the file name at +7 and three message lines at +21, +31 and +41, and its
     * fill ends at +54, which leaves a 4 px gap between cards.
     */
    private static final int ROW_HEIGHT = 58;

    private final class_437 parent;
    private int scrollOffset;

    public ArtmaticaPatternErrorsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.artmatica.pattern_errors.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int left = getPanelLeft();
        // Two 156 px buttons with an 8 px gap fill the 320 px panel exactly.
        int buttonWidth = 156;
        method_37063(class_4185.method_46430(class_2561.method_43471("button.artmatica.refresh"), button -> {
            // The reload always runs; the summary message and the rebuilt screen both need
            // field_1724, so without it this screen stays open and still picks up the new error
            // list on its next draw.
            ArtmaticaClient.reloadPatternsPreservingSelection();
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43469("message.artmatica.pattern_load_summary", ArtmaticaClient.loadedPatterns.size(), ArtmaticaClient.patternLoadErrors.size()), false);
                this.field_22787.method_1507(new ArtmaticaPatternErrorsScreen(this.parent));
            }
        }).method_46434(left, this.field_22790 - 28, buttonWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.field_22787.method_1507(this.parent))
            .method_46434(left + buttonWidth + 8, this.field_22790 - 28, buttonWidth, 20)
            .method_46431());

        // Re-clamped because the error count or the height may have changed since the last build.
        scrollOffset = Math.clamp(scrollOffset, 0, getMaxScroll());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);
        // The error count is drawn at y 27, above TOP, so the clipping below never hides it.
        graphics.method_27534(this.field_22793, class_2561.method_43469("label.artmatica.rejected_patterns", ArtmaticaClient.patternLoadErrors.size()), this.field_22789 / 2, 27, 0xFFB8B8B8);

        graphics.method_44379(0, TOP, this.field_22789, getViewportBottom());
        renderErrors(graphics);
        graphics.method_44380();
        renderScrollBar(graphics);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        // Each scroll notch moves this list 22 px, compared with 18 px on the other screens.
        scrollOffset = Math.clamp(scrollOffset - (int) Math.round(scrollY * 22.0), 0, maxScroll);
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderErrors(class_332 graphics) {
        List<PatternLoadError> errors = ArtmaticaClient.patternLoadErrors;
        int left = getPanelLeft();
        // With no errors, a message is drawn instead; getMaxScroll() is then 0, so no scroll bar
        // appears either.
        if (errors.isEmpty()) {
            graphics.method_27534(this.field_22793, class_2561.method_43471("message.artmatica.no_pattern_errors"), this.field_22789 / 2, TOP + 24, 0xFFFFFFFF);
            return;
        }

        int y = TOP - scrollOffset;
        for (PatternLoadError error : errors) {
            graphics.method_25294(left, y, left + PANEL_WIDTH, y + ROW_HEIGHT - 4, 0x66202020);
            graphics.method_27535(this.field_22793, class_2561.method_43470(error.fileName()), left + 8, y + 7, 0xFFFFA0A0);
            // Messages wrap to the panel width minus 16, which leaves 8 px of padding on each
            // side; any lines beyond the third are not drawn.
            List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(error.message()), PANEL_WIDTH - 16);
            for (int lineIndex = 0; lineIndex < Math.min(3, lines.size()); lineIndex++) {
                graphics.method_35720(this.field_22793, lines.get(lineIndex), left + 8, y + 21 + lineIndex * 10, 0xFFD0D0D0);
            }
            y += ROW_HEIGHT;
        }
    }

    private int getPanelLeft() {
        return (this.field_22789 - PANEL_WIDTH) / 2;
    }

    private int getViewportBottom() {
        return this.field_22790 - 34;
    }

    private int getContentHeight() {
        return ArtmaticaClient.patternLoadErrors.size() * ROW_HEIGHT;
    }

    private int getMaxScroll() {
        // With a height of 240, the viewport is 206 - 42 = 164 px; 4 errors need 232 px, so the
        // maximum scroll is 68.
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
        // With those numbers, the track is 202 - 42 = 160 px, so the thumb is 160 * 160 / 232 =
        // 110 px and its top moves from 42 to 92 as the offset goes from 0 to 68.
        int thumbHeight = Math.max(24, trackHeight * trackHeight / contentHeight);
        int thumbTop = trackTop + (trackHeight - thumbHeight) * scrollOffset / maxScroll;

        graphics.method_25294(trackX, trackTop, trackX + 4, trackBottom, 0x66303030);
        graphics.method_25294(trackX, thumbTop, trackX + 4, thumbTop + thumbHeight, 0xFFB0B0B0);
    }
}
