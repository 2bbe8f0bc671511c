/*
 * Checks ArtmaticaSettingsStore against real files in a JUnit temporary folder. load falls back to
 * the given defaults field by field, and saveIfChanged writes only when the stored settings
 * differ.
 */
package ssws.artmatica.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArtmaticaSettingsStoreTest {
    private static final ArtmaticaSettings DEFAULTS = new ArtmaticaSettings("", 0, 0.2f);
    private final ArtmaticaSettingsStore store = new ArtmaticaSettingsStore();

    @Test
    void aMissingFileMissingValueOrUnreadableValueGivesTheDefault(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("settings.properties");
        assertEquals(DEFAULTS, store.load(file, DEFAULTS));

        Files.writeString(file, "selectedTile=3\n");
        assertEquals(new ArtmaticaSettings("", 3, 0.2f), store.load(file, DEFAULTS));

        Files.writeString(file, "selectedPattern=a.oxs\nselectedTile=three\noverlayOpacity=half\n");
        // Each unreadable value falls back on its own: the readable selectedPattern is kept, while
        // the tile and the opacity take the defaults.
        assertEquals(new ArtmaticaSettings("a.oxs", 0, 0.2f), store.load(file, DEFAULTS));
    }

    @Test
    void saveIfChangedCreatesTheFolderAndRewritesOnlyChangedSettings(@TempDir Path folder) throws Exception {
        // The artmatica folder does not exist yet, so the first save must create it.
        Path file = folder.resolve("artmatica/settings.properties");
        ArtmaticaSettings settings = new ArtmaticaSettings("a.oxs", 2, 0.5f);
        store.saveIfChanged(file, settings);
        // Appending a comment marks the file: the comment survives only if the next save leaves
        // the file alone.
        Files.writeString(file, Files.readString(file) + "# untouched\n");

        store.saveIfChanged(file, settings);
        assertTrue(Files.readString(file).contains("# untouched"));

        store.saveIfChanged(file, new ArtmaticaSettings("a.oxs", 3, 0.5f));
        assertFalse(Files.readString(file).contains("# untouched"));
        assertEquals(new ArtmaticaSettings("a.oxs", 3, 0.5f), store.load(file, DEFAULTS));
    }
}
