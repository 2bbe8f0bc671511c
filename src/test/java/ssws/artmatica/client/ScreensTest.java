/*
 * Drives the settings screen and the screens it opens in two ways: through Game.run, which turns
 * scripted key presses, ticks, clicks and scrolls into printed lines, or by building a class_310
 * and calling screen methods directly. Assertions read those lines, the saved settings, the
 * strings a draw call receives, or pixels painted into an image.
 */
package ssws.artmatica.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.junit.jupiter.api.Test;

import ssws.artmatica.Game;

/**
 * The settings screen (GUI 427x240: its panel runs from x 83 to 343) and the screens it opens.
 */
class ScreensTest {
    @Test
    void theSettingsButtonsSwitchTheOverlayClearTheColourRefreshAndOpenTheFolderAndTheGenerator() throws Exception {
        Game game = new Game().file("a.oxs", Game.TWO_TILES);
        List<String> lines = game.run(
                "press key.artmatica.config", "tick", "screen", "click 200 40", "tick 2", "frame",
                "press key.artmatica.nextcolor", "tick", "click 100 150", "frame",
                "click 100 180", "click 300 180",
                // The generator button, partly below the viewport, is hidden until scrolled into it.
                "click 200 215", "screen", "press key.artmatica.config", "tick", "scroll 200 100 -1", "click 200 190");

        assertTrue(lines.contains("screen: Artmatica settings"), lines::toString);
        // On, drawing the tile's three cells; the colour selected by key and cleared by the button.
        assertEquals(2, lines.stream().filter("frame: 3 cells, x 0..1, y 64..64, z 0..2"::equals).count(), lines::toString);
        // Only these two chat lines are expected, so clearing the colour and opening the folder or
        // the link post nothing to chat.
        assertEquals(List.of("[chat] Selected colour: White", "[chat] Patterns loaded: 1, rejected: 0"), OverlayRendererTest.chat(lines));
        assertTrue(lines.contains("[open] " + game.folder.toRealPath().resolve("config/artmatica")), lines::toString);
        // No screen is open by the second "screen" command, which is why the config key is pressed
        // again before scrolling.
        assertTrue(lines.contains("screen: none"), lines::toString);
        // Exactly one opening shows that the click at y 215, made before scrolling, reached
        // nothing.
        assertEquals(1, lines.stream().filter("[open] https://blockmap-generator.example"::equals).count(), lines::toString);
    }

    @Test
    void rowsOfThePatternTileAndColourScreensSelect() throws Exception {
        // b.oxs is 64 by 32, so it holds two tiles side by side; in reading order tile 1 starts
        // with Red at (32, 0), then White at (33, 0).
        Game game = new Game().file("a.oxs", Game.TWO_TILES).file("b.oxs", Game.chart(64, 32,
                Game.color(1, "white_wool", "White", "F9FFFE") + Game.color(2, "red_wool", "Red", "A12722"),
                Game.stitch(32, 0, 2) + Game.stitch(33, 0, 1)));
        List<String> lines = game.run("press key.artmatica.toggle", "press key.artmatica.config", "tick 2",
                // Pattern button, second row; tile button, second row; colour button, first colour.
                "click 200 70", "click 200 80", "screen", "click 200 98", "click 200 80", "click 300 150", "click 200 70",
                "screen", "frame");

        // Picking a row returns to the settings screen, so both "screen" commands, after the
        // pattern pick and after the colour pick, print it.
        assertEquals(2, lines.stream().filter("screen: Artmatica settings"::equals).count(), lines::toString);
        // Tile 1 of b.oxs covers x 32..63 and z 0..31, which is 32 by 32 = 1024 cells, stitched or
        // not.
        int frame = lines.indexOf("frame: 1024 cells, x 32..63, y 64..64, z 0..31");
        // The Red stitch is drawn at alpha 0x33 (51 of 255); the other 1023 cells share one
        // colour.
        assertEquals(List.of("  #33A12722 x1", "  #FF5ED8DD x1023"), lines.subList(frame + 1, frame + 3));
        assertEquals("b.oxs", game.settings().getProperty("selectedPattern"));
        // Tiles count from 0, so the second row is stored as "1".
        assertEquals("1", game.settings().getProperty("selectedTile"));
    }

    @Test
    void thePatternErrorsButtonOpensTheListOfRejectedFiles() throws Exception {
        Path folder = Game.emptyConfigFolder();
        Files.writeString(folder.resolve("good.oxs"), Game.TWO_TILES);
        Files.writeString(folder.resolve("broken.oxs"), "<chart>");
        ArtmaticaClient.reloadPatternsPreservingSelection();
        // The class_310 constructor stores itself as the instance method_1551 returns; method_1507
        // then initialises the screen at 427x240.
        class_310 client = new class_310();
        client.method_1507(new ArtmaticaConfigScreen());

        // With an error the errors button takes the row at y 202, reached by one turn of the wheel.
        client.field_1755.method_25401(200, 100, 0, -1);
        client.field_1755.method_25402(200, 190, 0);
        List<String> texts = new ArrayList<>();
        // The overrides record each Text or class_5481 string in draw order instead of painting
        // it, so only fills reach the 1x1 image.
        client.field_1755.method_25394(new class_332(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), 1) {
            @Override
            public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
                texts.add(text.getString());
                return x;
            }

            @Override
            public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
                texts.add(text.text());
                return x;
            }
        }, 0, 0, 0.0F);

        assertInstanceOf(ArtmaticaPatternErrorsScreen.class, client.field_1755);
        // The first string drawn is the rejected file's name, and the next is the start of its
        // message.
        assertEquals("broken.oxs", texts.get(0));
        assertTrue(texts.get(1).startsWith("The file is not well-formed XML"), texts::toString);
    }

    @Test
    void theTileAndPatternListsDrawTheirHoverPreviewOnAShortScreen() throws Exception {
        Files.writeString(Game.emptyConfigFolder().resolve("a.oxs"), Game.TWO_TILES);
        ArtmaticaClient.reloadPatternsPreservingSelection();
        class_310 client = new class_310();
        BufferedImage image = new BufferedImage(427, 140, BufferedImage.TYPE_INT_ARGB);

        // Both screens paint into one image, and only the pixel left after both have drawn is
        // checked.
        for (class_437 screen : List.of(new ArtmaticaTileSelectScreen(null), new ArtmaticaPatternSelectScreen(null))) {
            // method_25423 initialises the screen at this short size directly, bypassing the
            // 240-high size that class_310.method_1507 uses.
            screen.method_25423(client, 427, 140);
            // The mouse on the first row; the preview goes to the list's top.
            screen.method_25394(new class_332(image, 1), 200, 50, 0.0F);
        }
        // The preview box starts at (6, 36); its tile, inset by 8, begins with White.
        assertEquals(0xFFF9FFFE, image.getRGB(14, 44));
    }
}
