/*
 * Checks each Artmatica key binding end to end by running a Game process with scripted commands
 * and reading what it prints. Frame lines give the cells drawn, colour lines give ARGB and count,
 * and [chat] lines give the messages. settings.properties shows what was saved. The charts are
 * small .oxs files built with Game's helpers, most often TWO_TILES.
 */
package ssws.artmatica.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ssws.artmatica.client.OverlayRendererTest.chat;

import java.util.List;

import org.junit.jupiter.api.Test;

import ssws.artmatica.Game;

/**
 * What each key binding does, through the stand-in game.
 */
class ArtmaticaClientTest {
    /**
     * The command that presses the key that looks up the item for the colour under the crosshair.
     */
    private static final String PICK = "press key.artmatica.picktargetedcolor";

    @Test
    void theStartRestoresTheSavedSelectionClampingTheTileAndATileKeySavesIt() throws Exception {
        Game game = new Game()
                .file("a.oxs", Game.chart(32, 32, Game.color(1, "stone", "Grey", "808080"), Game.stitch(0, 0, 1)))
                .file("b.oxs", Game.chart(128, 128, Game.color(1, "red_wool", "Red", "A12722"), Game.stitch(100, 100, 1)))
                .file("settings.properties", "selectedPattern=b.oxs\nselectedTile=20\noverlayOpacity=0.5\n");
        List<String> lines = game.run("press key.artmatica.toggle", "tick 2", "frame", "press key.artmatica.nexttile", "tick");

        // Tile 16 of b.oxs holds (100, 100); opacity 0.5 is alpha 0x80.
        int frame = lines.indexOf("frame: 1 cells, x 100..100, y 64..64, z 100..100");
        assertEquals("  #80A12722 x1", lines.get(frame + 1));
        // b.oxs has 4 by 4 tiles of 32, indices 0 to 15, so the saved 20 is clamped to the last
        // tile. The next-tile key then wraps it to 0, and that index is saved.
        assertEquals("0", game.settings().getProperty("selectedTile"));
        assertEquals("b.oxs", game.settings().getProperty("selectedPattern"));
    }

    @Test
    void nextPatternWrapsAndSaves() throws Exception {
        Game game = new Game()
                .file("a.oxs", Game.chart(32, 32, Game.color(1, "stone", "Grey", "808080"), Game.stitch(0, 0, 1)))
                .file("b.oxs", Game.chart(32, 32, Game.color(1, "dirt", "Brown", "6B4A2F"), Game.stitch(0, 0, 1)));
        List<String> lines = game.run("press key.artmatica.toggle", "press key.artmatica.nextpattern", "tick 2", "frame",
                "press key.artmatica.nextpattern", "tick", "frame");

        // The first frame is b.oxs (Brown) because one nextpattern press moved on from a.oxs. The
        // second press wraps back to a.oxs, whose Grey line follows the next frame header.
        int frame = lines.indexOf("  #336B4A2F x1");
        assertEquals("  #33808080 x1", lines.get(frame + 2));
        assertEquals("a.oxs", game.settings().getProperty("selectedPattern"));
    }

    @Test
    void opacityStepsByATenthAndWrapsToZeroPastOne() throws Exception {
        Game game = new Game().file("a.oxs", Game.TWO_TILES).file("settings.properties", "overlayOpacity=0.9\n");
        List<String> lines = game.run("press key.artmatica.toggle", "press key.artmatica.opacity", "tick 2", "frame",
                "press key.artmatica.opacity", "tick", "frame");

        // Opacity 0.9 plus one step is 1.0, alpha FF; one more step passes 1 and wraps to 0.0,
        // alpha 00. Each TWO_TILES frame prints a header and three colour lines, so the next
        // frame's White line is four lines on.
        int frame = lines.indexOf("  #FFF9FFFE x1");
        assertEquals("  #00F9FFFE x1", lines.get(frame + 4));
        assertEquals("0.0", game.settings().getProperty("overlayOpacity"));
    }

    @Test
    void nextColourStepsThroughTheTilesColoursInReadingOrderAndClearColourShowsAllAgain() throws Exception {
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "press key.artmatica.toggle", "press key.artmatica.nextcolor", "press key.artmatica.nextcolor",
                "press key.artmatica.nextcolor", "press key.artmatica.nextcolor", "tick 2",
                "press key.artmatica.clearcolor", "tick", "frame");

        // With only White, Red and Blank in the tile, the fourth press wraps back to White.
        // clearcolor then draws only the three stitched cells again, not the whole 32 by 32 tile.
        assertEquals(List.of("[chat] Selected colour: White", "[chat] Selected colour: Red",
                "[chat] Selected colour: Blank", "[chat] Selected colour: White"), chat(lines));
        assertTrue(lines.contains("frame: 3 cells, x 0..1, y 64..64, z 0..2"), lines::toString);
    }

    @Test
    void thePickKeyFetchesAnItemFromTheSecondPageAndPagesBack() throws Exception {
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "page stone dirt red_wool", "page minecraft:white_wool", "press key.artmatica.toggle", "tick 2",
                "look 0 63 0", "tick", PICK, "tick 10", "hand",
                // Red is on the first page: found there only if the palette went back to it.
                "look 1 63 0", "tick", PICK, "tick 10", "hand");

        // White sits on the second page, so the first pick has to turn a page; each pick gives one
        // selection message.
        assertEquals(List.of("[chat] Selected White", "[chat] Selected Red"), chat(lines));
        assertTrue(lines.contains("hand: minecraft:white_wool x1"), lines::toString);
        assertTrue(lines.contains("hand: minecraft:red_wool x1"), lines::toString);
    }

    @Test
    void thePickKeyReportsAMissingItemAndAColourWithoutAnItem() throws Exception {
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "page stone", "page dirt", "press key.artmatica.toggle", "tick 2",
                "look 0 63 0", "tick", PICK, "tick 10",
                "look 0 63 2", "tick", PICK, "tick");

        // (0, 0) is White, which no page holds; (0, 2) is Blank, whose empty number gives no item.
        assertEquals(List.of("[chat] Item not found: minecraft:white_wool", "[chat] No item is assigned to Blank"), chat(lines));
    }

    @Test
    void aSearchWaitingForAPageEndsSilentlyOnDisconnectAndTimesOutAfter100Ticks() throws Exception {
        // A Next button on the only page turns no page, so the search waits for the inventory to change.
        List<String> lines = new Game().file("a.oxs", Game.TWO_TILES).run(
                "page stone", "slot 35 minecraft:magenta_glazed_terracotta Next", "press key.artmatica.toggle", "tick 2",
                "look 0 63 0", "tick", PICK, "tick", "disconnect", "tick 200",
                PICK, "tick", "tick 99", "screen", "tick");

        // The pick made before the disconnect ends without a message. Only the second pick, left
        // waiting 100 ticks, reports the timeout, and that message is the last line printed.
        assertEquals(List.of("[chat] The inventory did not change in time; selection stopped"), chat(lines));
        assertEquals("[chat] The inventory did not change in time; selection stopped", lines.get(lines.size() - 1));
    }
}
