/*
 * Checks the world overlay through a Game run: where the pinned tile is drawn, what colours its
 * cells take, which cell the crosshair picks, and when the pin is set and freed. Frame lines give
 * the cell count and the block ranges covered.
 */
package ssws.artmatica.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ssws.artmatica.Game;

class OverlayRendererTest {
    @Test
    void drawsTheCurrentTileFromThePlayersBlockAndStepsTilesWrappingAndSaving() throws Exception {
        Game game = new Game().file("a.oxs", Game.TWO_TILES);
        List<String> lines = game.run(
                "pos 10.5 64 -3.2", "press key.artmatica.toggle", "tick 2", "frame",
                "press key.artmatica.nexttile", "tick", "frame",
                "press key.artmatica.nexttile", "tick", "frame");

        // Default opacity 0.2 is alpha 0x33; the pattern's (x, y) lies at block (10 + x, 64, -4 + y).
        int first = lines.indexOf("frame: 3 cells, x 10..11, y 64..64, z -4..-2");
        // Blank is black 000000, so its line differs from the others in colour but keeps the same
        // 0x33 alpha.
        assertEquals(List.of("  #33F9FFFE x1", "  #33A12722 x1", "  #33000000 x1"), lines.subList(first + 1, first + 4));
        // Tile 2 starts at pattern x 32, so its one Red cell (33, 0) lands at block x 10 + 33 =
        // 43; a second step wraps back to tile 1.
        assertEquals("frame: 1 cells, x 43..43, y 64..64, z -4..-4", lines.get(first + 4));
        assertEquals("frame: 3 cells, x 10..11, y 64..64, z -4..-2", lines.get(first + 6));
        assertEquals("0", game.settings().getProperty("selectedTile"));
    }

    @Test
    void aSelectedColourShowsEveryOtherCellInItsNegative() throws Exception {
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "press key.artmatica.toggle", "press key.artmatica.nextcolor", "tick 2", "frame");

        int frame = lines.indexOf("frame: 1024 cells, x 0..31, y 64..64, z 0..31");
        // White's cell keeps its colour at alpha 33. The other 1023 cells, empty ones included,
        // take White's negative: F9FFFE inverted is 060001, drawn opaque.
        assertEquals(List.of("  #33F9FFFE x1", "  #FF060001 x1023"), lines.subList(frame + 1, frame + 3));
    }

    @Test
    void thePickKeySearchesForTheItemOfTheCurrentTilesCellUnderTheCrosshair() throws Exception {
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "press key.artmatica.toggle", "tick 2",
                "look 1 63 0", "tick", "press key.artmatica.picktargetedcolor", "tick 2",
                "look 33 63 0", "tick", "press key.artmatica.picktargetedcolor", "tick",
                "look none", "tick", "press key.artmatica.picktargetedcolor", "tick");

        // The pin is at block (0, 64, 0), so a look at y 63 aims at the block under a cell. (33,
        // 0) lies outside tile 1, and looking at nothing targets no block, so both leave no
        // targeted colour.
        assertEquals(List.of("[chat] Item not found: red_wool",
                "[chat] No pattern colour under the crosshair",
                "[chat] No pattern colour under the crosshair"), chat(lines));
    }

    @Test
    void offAndOnPinsAtTheNewBlockAndDisconnectFreesThePin() throws Exception {
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "press key.artmatica.toggle", "tick 2", "pos 5 70 5", "tick", "frame",
                "press key.artmatica.toggle", "tick", "press key.artmatica.toggle", "tick 2", "frame",
                "disconnect", "frame");

        // The pin is taken at the start position (0, 64, 0). Moving to (5, 70, 5) afterwards does
        // not move it; only toggling off and on pins it again there.
        int first = lines.indexOf("frame: 3 cells, x 0..1, y 64..64, z 0..2");
        assertTrue(first >= 0, lines::toString);
        assertTrue(lines.contains("frame: 3 cells, x 5..6, y 70..70, z 5..7"), lines::toString);
        // After the disconnect the pin is gone and the frame has no cells.
        assertEquals("frame: 0 cells", lines.get(lines.size() - 1));
        // The pinned frame is the first frame line printed at all.
        assertFalse(lines.subList(0, first).stream().anyMatch(line -> line.startsWith("frame")));
    }

    static List<String> chat(List<String> lines) {
        // Keeps only the chat lines, in order, so tests can compare the whole message sequence.
        return lines.stream().filter(line -> line.startsWith("[chat]")).toList();
    }
}
