/*
 * Maps the three settings to and from a Java Properties file with fixed keys. load reads the file
 * once and falls back to the default key by key, parsing the numbers through one generic helper.
 * saveIfChanged builds the same Properties and compares them with the file's before writing, so an
 * unchanged selection leaves the file untouched.
 */
package ssws.artmatica.settings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Function;

/**
 * Keeps ArtmaticaSettings in a properties file, one key per record component.
 */
public final class ArtmaticaSettingsStore {
    private static final String SELECTED_PATTERN = "selectedPattern";
    private static final String SELECTED_TILE = "selectedTile";
    private static final String OVERLAY_OPACITY = "overlayOpacity";

    /**
     * A missing file gives the defaults; a missing or unreadable value gives that value's default.
     */
    public ArtmaticaSettings load(Path path, ArtmaticaSettings defaults) throws IOException {
        // Only a missing file is handled here; a file that exists but cannot be read throws
        // IOException to the caller.
        if (!Files.exists(path)) {
            return defaults;
        }

        Properties properties = read(path);
        return new ArtmaticaSettings(
                properties.getProperty(SELECTED_PATTERN, defaults.selectedPattern()),
                parse(properties, SELECTED_TILE, Integer::valueOf, defaults.selectedTile()),
                parse(properties, OVERLAY_OPACITY, Float::valueOf, defaults.overlayOpacity())
        );
    }

    /**
     * Writes the file, creating its folder, unless it already holds exactly these settings.
     */
    public void saveIfChanged(Path path, ArtmaticaSettings settings) throws IOException {
        Properties properties = new Properties();
        // Properties.setProperty rejects a null value, so selectedPattern must not be null when
        // saving.
        properties.setProperty(SELECTED_PATTERN, settings.selectedPattern());
        properties.setProperty(SELECTED_TILE, Integer.toString(settings.selectedTile()));
        properties.setProperty(OVERLAY_OPACITY, Float.toString(settings.overlayOpacity()));

        // The comparison is by key and value strings, so a file with extra keys, or one holding
        // 0.50 where the settings give 0.5, counts as changed and is rewritten.
        if (Files.exists(path) && read(path).equals(properties)) {
            return;
        }

        // getParent is used directly, so the path must have a parent folder.
        Files.createDirectories(path.getParent());
        try (Writer writer = Files.newBufferedWriter(path)) {
            properties.store(writer, "Artmatica settings");
        }
    }

    private static Properties read(Path path) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(path)) {
            properties.load(reader);
        }
        return properties;
    }

    private static <T> T parse(Properties properties, String key, Function<String, T> parser, T defaultValue) {
        String value = properties.getProperty(key);
        if (value == null) {
            return defaultValue;
        }

        try {
            // Values are trimmed before parsing. Integer::valueOf and Float::valueOf throw
            // NumberFormatException on bad text, which gives the default, so selectedTile=abc
            // loads the default tile.
            return parser.apply(value.trim());
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }
}
