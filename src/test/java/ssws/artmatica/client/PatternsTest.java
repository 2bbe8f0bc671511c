/*
 * Checks pattern loading and tile colour lookup using .oxs charts written into an emptied config
 * folder. Loading goes through ArtmaticaClient's start-up or PatternLoader.loadAllPatterns, and
 * each test judges which files load, in what order, and the one message each rejected file gets.
 * Cells are judged by the PixelColor objects in the pattern's [x][y] grid. The last test builds
 * that grid by hand to pin down which cells belong to a tile.
 */
package ssws.artmatica.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ssws.artmatica.Game;

class PatternsTest {
    @Test
    void theStartLoadsTheGoodFilesInNameOrderAndTheFirstTilesColoursAreItsCells() throws Exception {
        Path folder = Game.emptyConfigFolder();
        // Written before a.oxs yet expected after it, so files load in name order, not in the
        // order they were written.
        Files.writeString(folder.resolve("b.oxs"), Game.chart(32, 32, Game.color(1, "stone", "Grey", "808080"), Game.stitch(0, 0, 1)));
        Files.writeString(folder.resolve("a.oxs"), Game.TWO_TILES);
        Files.writeString(folder.resolve("c.oxs"), "<chart><properties");

        new ArtmaticaClient().onInitializeClient();

        assertEquals(List.of("a.oxs", "b.oxs"), ArtmaticaClient.loadedPatterns.stream().map(pattern -> pattern.fileName).toList());
        assertEquals(List.of("c.oxs"), ArtmaticaClient.patternLoadErrors.stream().map(PatternLoadError::fileName).toList());
        Pattern pattern = ArtmaticaClient.getCurrentPattern();
        List<PixelColor> colors = ArtmaticaClient.getCurrentPatternColors();
        // The tile's three colours are the cells (0, 0), (1, 0) and (0, 2) in that order, row 0
        // before row 2. assertSame shows the list holds the grid's own objects.
        assertEquals(3, colors.size());
        assertSame(pattern.pixels[0][0], colors.get(0));
        assertSame(pattern.pixels[1][0], colors.get(1));
        assertSame(pattern.pixels[0][2], colors.get(2));
    }

    @Test
    void aFileIsRejectedWithWhatIsWrongWhileTheOthersLoad() throws Exception {
        Path folder = Game.emptyConfigFolder();
        Files.writeString(folder.resolve("good.oxs"), Game.TWO_TILES);
        Files.writeString(folder.resolve("notxml.oxs"), "<chart><properties");
        Files.writeString(folder.resolve("nowidth.oxs"), "<chart><properties chartheight=\"32\"/></chart>");
        Files.writeString(folder.resolve("zeroheight.oxs"), Game.chart(32, 0, "", ""));
        // x 32 is one past the last column of a 32-wide chart, which runs from 0 to 31.
        Files.writeString(folder.resolve("outside.oxs"), Game.chart(32, 32, Game.color(1, "stone", "Grey", "808080"), Game.stitch(32, 0, 1)));
        Files.writeString(folder.resolve("unknown.oxs"), Game.chart(32, 32, Game.color(1, "stone", "Grey", "808080"), Game.stitch(0, 0, 5)));

        PatternLoadResult result = PatternLoader.loadAllPatterns();

        assertEquals(List.of("good.oxs"), result.patterns().stream().map(pattern -> pattern.fileName).toList());
        // toMap throws on a repeated file name, so this also shows that each rejected file is
        // reported once.
        Map<String, String> errors = result.errors().stream().collect(Collectors.toMap(PatternLoadError::fileName, PatternLoadError::message));
        assertEquals(5, errors.size());
        assertEquals("The file is not well-formed XML: XML document structures must start and end within the same entity.", errors.get("notxml.oxs"));
        assertEquals("The chart's chartwidth is missing; it must be a positive whole number.", errors.get("nowidth.oxs"));
        assertEquals("The chart's chartheight is \"0\"; it must be a positive whole number.", errors.get("zeroheight.oxs"));
        assertEquals("A stitch at (32, 0) lies outside the 32x32 chart.", errors.get("outside.oxs"));
        assertEquals("A stitch at (0, 0) uses palette index 5, which the palette does not hold.", errors.get("unknown.oxs"));
    }

    @Test
    void coloursAreReadFromThePaletteAndTheClothAndUnstitchedCellsAreEmpty() throws Exception {
        Path folder = Game.emptyConfigFolder();
        // Adds a palette index 0 stitch at (5, 5) ahead of the file's first stitch; that cell is
        // expected to stay null below.
        Files.writeString(folder.resolve("a.oxs"), Game.TWO_TILES.replace("<stitch", "<stitch x=\"5\" y=\"5\" palindex=\"0\"/><stitch"));

        Pattern pattern = PatternLoader.loadAllPatterns().patterns().get(0);

        PixelColor white = pattern.pixels[0][0];
        assertEquals("White", white.name);
        assertEquals(0xFFF9FFFE, white.rgb);
        assertEquals("minecraft:white_wool", white.itemId);
        assertNull(pattern.pixels[0][2].itemId);
        assertEquals(0xFF000000, pattern.pixels[0][2].rgb);
        assertNull(pattern.pixels[5][5]);
        assertNull(pattern.pixels[2][0]);
    }

    @Test
    void withoutTheFolderNothingLoads() throws Exception {
        // Files.delete succeeds only because the folder is empty; a missing folder must then give
        // empty lists, not an exception.
        Files.delete(Game.emptyConfigFolder());

        PatternLoadResult result = PatternLoader.loadAllPatterns();

        assertEquals(List.of(), result.patterns());
        assertEquals(List.of(), result.errors());
    }

    @Test
    void aTilesColoursComeFromItsOwnAreaInReadingOrder() {
        PixelColor first = new PixelColor("First", 0xFF111111, null);
        PixelColor second = new PixelColor("Second", 0xFF222222, null);
        PixelColor third = new PixelColor("Third", 0xFF333333, null);
        PixelColor outside = new PixelColor("Outside", 0xFF444444, null);
        // 100 pixels wide gives 3 tiles a row: tile 4 is column 1, row 1, the area (32..63, 32..63).
        PixelColor[][] pixels = new PixelColor[100][64];
        // These sit one step past the tile's left, right and top edges: x 31, x 64 and y 31.
        pixels[31][32] = outside;
        pixels[64][32] = outside;
        pixels[40][31] = outside;
        pixels[40][32] = first;
        pixels[33][40] = second;
        // A repeat of first; it appears once in the result, so repeats are dropped and first-seen
        // order is kept.
        pixels[50][50] = first;
        pixels[32][63] = third;
        Pattern pattern = new Pattern("wide.oxs", 100, 64, pixels);

        // (40, 32) in row 32 comes before (33, 40) in row 40 despite its larger x, so cells are
        // read by row.
        assertEquals(List.of(first, second, third), PatternColorService.getTileColors(pattern, 4, 32));
        // Tile 6 is column 0 of row 2, which covers y 64 to 95 and lies wholly below this 64-high
        // grid.
        assertEquals(List.of(), PatternColorService.getTileColors(pattern, 6, 32));
        assertEquals(List.of(), PatternColorService.getTileColors(null, 0, 32));
    }
}
