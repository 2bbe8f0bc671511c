package ssws.artmatica;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Runs the stand-in game as a player would, in a game folder of its own under the test working
 * directory: commands in, printed lines out.
 */
public final class Game {
    /**
     * Two tiles. Tile 1 reads White (0, 0), Red (1, 0), then Blank (0, 2), which has no item; tile 2
     * holds one Red cell at (33, 0).
     */
    public static final String TWO_TILES = chart(64, 32,
            color(1, "minecraft:white_wool", "White", "F9FFFE") + color(2, "red_wool", "Red", "A12722")
                    + color(3, "", "Blank", "000000"),
            stitch(0, 0, 1) + stitch(1, 0, 2) + stitch(0, 2, 3) + stitch(33, 0, 2));

    public final Path folder;

    public Game() throws IOException {
        folder = Files.createTempDirectory(Files.createDirectories(Path.of("games")), "game");
    }

    public static String chart(int width, int height, String paletteItems, String stitches) {
        return "<chart><properties chartwidth=\"" + width + "\" chartheight=\"" + height + "\"/><palette>"
                + color(0, "cloth", "cloth", "FFFFFF") + paletteItems + "</palette><fullstitches>" + stitches
                + "</fullstitches></chart>";
    }

    public static String color(int index, String number, String name, String rgb) {
        return "<palette_item index=\"" + index + "\" number=\"" + number + "\" name=\"" + name + "\" color=\"" + rgb + "\"/>";
    }

    public static String stitch(int x, int y, int paletteIndex) {
        return "<stitch x=\"" + x + "\" y=\"" + y + "\" palindex=\"" + paletteIndex + "\"/>";
    }

    /**
     * The config/artmatica folder of the tests' own process, emptied, for tests that run the mod's
     * code in that process.
     */
    public static Path emptyConfigFolder() throws IOException {
        Path folder = Files.createDirectories(Path.of("config", "artmatica"));
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.toList()) {
                Files.delete(file);
            }
        }
        return folder;
    }

    /**
     * Writes a file into the game's config/artmatica folder.
     */
    public Game file(String name, String content) throws IOException {
        Path path = folder.resolve("config/artmatica").resolve(name);
        Files.createDirectories(path.getParent());
        Files.writeString(path, content);
        return this;
    }

    public Properties settings() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(folder.resolve("config/artmatica/settings.properties"))) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * Starts the game, types the commands and quit, and returns every line it printed.
     */
    public List<String> run(String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(folder.toFile())
                .redirectErrorStream(true)
                .start();
        try (Writer input = process.outputWriter(StandardCharsets.UTF_8)) {
            input.write(String.join("\n", commands) + "\nquit\n");
        }
        List<String> lines;
        try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            lines = output.lines().toList();
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the game did not quit");
        return lines;
    }
}
