/*
 * Initializes the client side: loads patterns and the saved selection, registers key bindings, and
 * hooks tick, world render and disconnect events. Static fields hold the loaded patterns, the
 * current pattern index, the tile and color selection and the overlay settings. Key handlers
 * change them, and changes to pattern, tile or opacity are written back to the settings file. The
 * pick key turns the color OverlayRenderer reports as targeted into an item search run by
 * ColorPickerController, which is stepped every client tick through an Environment that clicks
 * inventory slots and compares slot contents.
 */
package ssws.artmatica.client;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ssws.artmatica.ArtmaticaSelectionState;
import ssws.artmatica.ColorPickerController;
import ssws.artmatica.settings.ArtmaticaSettings;
import ssws.artmatica.settings.ArtmaticaSettingsStore;

@Environment(EnvType.CLIENT)
public class ArtmaticaClient implements ClientModInitializer {
    /**
     * Pixel edge of one square tile; patterns are split into whole tiles of this size.
     */
    public static final int TILE_SIZE = 32;
    private static final Logger LOGGER = LoggerFactory.getLogger("artmatica");
    private static final ArtmaticaSettingsStore SETTINGS_STORE = new ArtmaticaSettingsStore();

    public static boolean overlayEnabled = false;
    public static float overlayOpacity = 0.2f;
    public static List<Pattern> loadedPatterns = new ArrayList<>();
    public static List<PatternLoadError> patternLoadErrors = List.of();
    /**
     * Indexes loadedPatterns; it is reset to 0 on reload and wrapped when cycling, so it stays in
     * range while the list is non-empty.
     */
    public static int currentPatternIndex = 0;
    private static final ArtmaticaSelectionState SELECTION = new ArtmaticaSelectionState();
    private static final Path SETTINGS_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("artmatica")
            .resolve("settings.properties");

    public static class_304 TOGGLE_OVERLAY;
    public static class_304 NEXT_PATTERN;
    public static class_304 NEXT_TILE;
    public static class_304 CHANGE_OPACITY;
    public static class_304 NEXT_COLOR;
    public static class_304 CLEAR_COLOR;
    public static class_304 PICK_TARGETED_COLOR;
    public static class_304 OPEN_CONFIG;

    /**
     * Null only when no patterns are loaded; otherwise relies on currentPatternIndex being in
     * range, since List.get throws past the end.
     */
    public static Pattern getCurrentPattern() {
        if (loadedPatterns.isEmpty()) return null;
        return loadedPatterns.get(currentPatternIndex);
    }

    public static List<PixelColor> getCurrentPatternColors() {
        return PatternColorService.getTileColors(getCurrentPattern(), getCurrentTileIndex(), TILE_SIZE);
    }

    /**
     * Returns null for no selection (-1) or for an index past this tile's color count, e.g. index
     * 5 when the tile has 3 colors.
     */
    public static PixelColor getSelectedColor() {
        List<PixelColor> colors = getCurrentPatternColors();
        if (getSelectedColorIndex() >= 0 && getSelectedColorIndex() < colors.size()) {
            return colors.get(getSelectedColorIndex());
        }
        return null;
    }

    /**
     * Integer division drops a partial tile: a 100-pixel width gives 3 tiles, and anything under
     * 32 gives 0.
     */
    public static int getTilesPerRow(Pattern pattern) {
        return pattern.width / TILE_SIZE;
    }

    public static int getTilesPerCol(Pattern pattern) {
        return pattern.height / TILE_SIZE;
    }

    public static int getTotalTiles(Pattern pattern) {
        return getTilesPerRow(pattern) * getTilesPerCol(pattern);
    }

    /**
     * Also clears the selected color, because color indices only mean something within one tile.
     */
    public static void selectTile(int tileIndex) {
        SELECTION.selectTile(tileIndex);
    }

    public static int getCurrentTileIndex() {
        return SELECTION.getTileIndex();
    }

    public static int getSelectedColorIndex() {
        return SELECTION.getColorIndex();
    }

    public static void selectColor(int colorIndex) { SELECTION.selectColor(colorIndex); }
    public static void clearSelectedColor() { SELECTION.clearColor(); }

    /**
     * Remembers the current pattern by file name before replacing the list, then looks it up in
     * the new one; if it is gone, the first pattern is used. The tile always restarts at 0 and the
     * color selection is cleared.
     */
    public static PatternLoadResult reloadPatternsPreservingSelection() {
        Pattern currentPattern = getCurrentPattern();
        String currentFileName = currentPattern == null ? null : currentPattern.fileName;
        PatternLoadResult loadResult = PatternLoader.loadAllPatterns();
        loadedPatterns = new ArrayList<>(loadResult.patterns());
        patternLoadErrors = loadResult.errors();
        currentPatternIndex = 0;
        selectTile(0);

        if (currentFileName != null) {
            for (int i = 0; i < loadedPatterns.size(); i++) {
                if (currentFileName.equals(loadedPatterns.get(i).fileName)) {
                    currentPatternIndex = i;
                    break;
                }
            }
        }

        saveSelectionSettings();
        return loadResult;
    }

    /**
     * Stores the pattern's file name (empty when there is none), the tile and the opacity; an
     * IOException is logged, not thrown, so key handlers keep running.
     */
    public static void saveSelectionSettings() {
        Pattern pattern = getCurrentPattern();

        try {
            SETTINGS_STORE.saveIfChanged(
                    SETTINGS_PATH,
                    new ArtmaticaSettings(
                            pattern == null ? "" : pattern.fileName,
                            getCurrentTileIndex(),
                            overlayOpacity
                    )
            );
        } catch (IOException exception) {
            LOGGER.error("Could not save Artmatica settings to {}", SETTINGS_PATH, exception);
        }
    }

    /**
     * Reads saved settings, using the current opacity, no pattern and tile 0 as defaults; on an
     * IOException nothing changes. It runs after patterns are loaded, since it matches the saved
     * file name against loadedPatterns, and it leaves the index unchanged when nothing matches.
     */
    private static void loadSelectionSettings() {
        ArtmaticaSettings settings;

        try {
            settings = SETTINGS_STORE.load(
                    SETTINGS_PATH,
                    new ArtmaticaSettings("", 0, overlayOpacity)
            );
        } catch (IOException exception) {
            LOGGER.error("Could not load Artmatica settings from {}", SETTINGS_PATH, exception);
            return;
        }

        overlayOpacity = settings.overlayOpacity();
        String selectedPattern = settings.selectedPattern();

        if (selectedPattern != null && !selectedPattern.isBlank()) {
            for (int i = 0; i < loadedPatterns.size(); i++) {
                if (selectedPattern.equals(loadedPatterns.get(i).fileName)) {
                    currentPatternIndex = i;
                    break;
                }
            }
        }

        Pattern pattern = getCurrentPattern();
        if (pattern == null) return;

        // Clamps the saved tile to the current pattern: a saved 12 with 4 tiles gives 3, a
        // negative value gives 0, and 0 tiles still yields 0 through Math.max.
        int totalTiles = getTotalTiles(pattern);
        selectTile(Math.clamp(settings.selectedTile(), 0, Math.max(0, totalTiles - 1)));
    }

    /**
     * Allows up to 100 ticks for each page click to change the inventory.
     */
    private static final ColorPickerController COLOR_PICKER = new ColorPickerController(100);

    @Override
    public void onInitializeClient() {
        PatternLoadResult loadResult = PatternLoader.loadAllPatterns();
        loadedPatterns = new ArrayList<>(loadResult.patterns());
        patternLoadErrors = loadResult.errors();
        loadSelectionSettings();

        // Key code -1 is GLFW_KEY_UNKNOWN, so these bindings start unbound; only OPEN_CONFIG gets
        // a default key, N.
        TOGGLE_OVERLAY = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.toggle",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        NEXT_PATTERN = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.nextpattern",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        NEXT_TILE = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.nexttile",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        CHANGE_OPACITY = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.opacity",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        NEXT_COLOR = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.nextcolor",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        CLEAR_COLOR = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.clearcolor",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        PICK_TARGETED_COLOR = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.picktargetedcolor",
                        class_3675.class_307.field_1668,
                        -1,
                        "category.artmatica"
                )
        );

        OPEN_CONFIG = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.artmatica.config",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_N,
                        "category.artmatica"
                )
        );

        // Runs every client tick. The overlay ticks first, then each binding's loop repeats its
        // action while method_1436 returns true. The color picker steps last, so a pick started
        // this tick takes its first step immediately.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            OverlayRenderer.tick(client);

            while (OPEN_CONFIG.method_1436()) {
                client.method_1507(new ArtmaticaConfigScreen());
            }

            while (TOGGLE_OVERLAY.method_1436()) {
                overlayEnabled = !overlayEnabled;
                LOGGER.debug("Overlay enabled: {}", overlayEnabled);
            }

            // Wraps to the first pattern after the last; the tile resets to 0, which also clears
            // the color.
            while (NEXT_PATTERN.method_1436()) {
                if (!loadedPatterns.isEmpty()) {
                    currentPatternIndex++;

                    if (currentPatternIndex >= loadedPatterns.size()) {
                        currentPatternIndex = 0;
                    }

                    selectTile(0);
                    saveSelectionSettings();
                    LOGGER.debug("Pattern switched to {}", loadedPatterns.get(currentPatternIndex).fileName);
                }
            }

            while (NEXT_TILE.method_1436()) {
                Pattern pattern = getCurrentPattern();

                if (pattern == null) {
                    continue;
                }

                int total = getTotalTiles(pattern);

                // Zero or one tile leaves nothing to cycle. Otherwise the index wraps: with 4
                // tiles, tile 3 goes to 0, and the log shows it 1-based.
                if (total <= 1) {
                    continue;
                }

                selectTile((getCurrentTileIndex() + 1) % total);
                saveSelectionSettings();
                LOGGER.debug("Tile switched to {} of {}", getCurrentTileIndex() + 1, total);
            }

            while (CHANGE_OPACITY.method_1436()) {
                // Steps by 0.1 and wraps to 0 once the value exceeds 1.0; the new value is saved
                // after each step.
                overlayOpacity += 0.1f;

                if (overlayOpacity > 1.0f) {
                    overlayOpacity = 0.0f;
                }

                saveSelectionSettings();
                LOGGER.debug("Overlay opacity changed to {}", overlayOpacity);
            }

            while (NEXT_COLOR.method_1436()) {
                List<PixelColor> colors = getCurrentPatternColors();

                if (colors.isEmpty()) continue;

                // From no selection (-1) this picks 0; with 3 colors, index 2 wraps to 0, as does
                // a stale index past the list.
                int nextColorIndex = getSelectedColorIndex() + 1;
                if (nextColorIndex >= colors.size()) {
                    nextColorIndex = 0;
                }

                selectColor(nextColorIndex);
                PixelColor selectedColor = colors.get(getSelectedColorIndex());

                // Chat feedback is skipped when field_1724 is null, but the selection still
                // changes.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                            class_2561.method_43469("message.artmatica.selected_color", selectedColor.name),
                            false
                    );
                }

                LOGGER.debug("Selected color {}", selectedColor.name);
            }

            while (CLEAR_COLOR.method_1436()) {
                clearSelectedColor();
                LOGGER.debug("Color filter cleared");
            }

            while (PICK_TARGETED_COLOR.method_1436()) {
                startColorPicker(client);
            }

            // A new environment wraps the client each tick; tick returns at once when no search is
            // active.
            COLOR_PICKER.tick(new MinecraftColorPickerEnvironment(client));
        });

        // Clearing the targeted color when nothing is drawn keeps the pick key from acting on a
        // color from an earlier frame.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            if (overlayEnabled && getCurrentPattern() != null) {
                OverlayRenderer.render(context);
            } else {
                OverlayRenderer.clearTargetedColor();
            }
        });

        // Abandons any search in progress and resets the overlay state when the connection ends.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            COLOR_PICKER.reset();
            OverlayRenderer.reset();
        });
    }

    /**
     * Needs both field_1724 and field_1761, as the environment does; a missing target or a blank
     * item id only produces a chat message. Starting again while a search runs replaces that
     * search.
     */
    private static void startColorPicker(class_310 client) {
        if (client.field_1724 == null || client.field_1761 == null) {
            return;
        }

        PixelColor targetedColor = OverlayRenderer.getTargetedColor();

        if (targetedColor == null) {
            client.field_1724.method_7353(class_2561.method_43471("message.artmatica.no_color_targeted"), false);
            return;
        }

        // A null id counts as empty, and surrounding whitespace is trimmed before matching.
        String itemId = targetedColor.itemId == null ? "" : targetedColor.itemId.trim();

        if (itemId.isEmpty()) {
            client.field_1724.method_7353(
                    class_2561.method_43469("message.artmatica.no_item_assigned", targetedColor.name),
                    false
            );
            return;
        }

        COLOR_PICKER.start(itemId, targetedColor.name);
    }

    /**
     * Adapts ColorPickerController to the client. Apart from isAvailable, its methods read
     * client.field_1724 without null checks; the controller calls isAvailable first on every tick,
     * before any of them.
     */
    @Environment(EnvType.CLIENT)
    private record MinecraftColorPickerEnvironment(class_310 client)
            implements ColorPickerController.Environment {

        @Override
        public boolean isAvailable() {
            return client.field_1724 != null && client.field_1761 != null;
        }

        @Override
        public ColorPickerController.InventoryFingerprint captureFingerprint() {
            class_1661 inventory = client.field_1724.method_31548();
            List<ColorPickerController.SlotFingerprint> contentSlots = new ArrayList<>();

            // Main inventory slots, excluding the page navigation buttons
            for (int slot = 9; slot <= 35; slot++) {
                // Leaves 25 slots in ascending order, so two fingerprints compare slot by slot.
                if (slot == ColorPickerController.PREVIOUS_SLOT
                        || slot == ColorPickerController.NEXT_SLOT) {
                    continue;
                }

                class_1799 stack = inventory.method_5438(slot);
                contentSlots.add(new ColorPickerController.SlotFingerprint(
                        class_1799.method_57355(stack),
                        stack.method_7947()
                ));
            }

            return new ColorPickerController.InventoryFingerprint(contentSlots);
        }

        @Override
        public int findItemSlot(String itemId) {
            return ArtmaticaClient.findItemSlot(client, itemId);
        }

        @Override
        public boolean hasNextButton() {
            // Only the fixed button slot is checked, by item id and exact custom name.
            return isNavigationItem(
                    client.field_1724.method_31548().method_5438(ColorPickerController.NEXT_SLOT),
                    "Next"
            );
        }

        @Override
        public boolean hasPreviousButton() {
            return isNavigationItem(
                    client.field_1724.method_31548().method_5438(ColorPickerController.PREVIOUS_SLOT),
                    "Prev"
            );
        }

        @Override
        public void moveSlotToHand(int slot) {
            moveInventorySlotToHand(client, slot);
        }

        @Override
        public void showMessage(String translationKey, Object... arguments) {
            client.field_1724.method_7353(class_2561.method_43469(translationKey, arguments), false);
        }
    }

    /**
     * Scans every slot from 0 upward, skipping stacks where method_7960 is true, and returns the
     * first match, so the lowest slot wins; -1 means no match. Navigation buttons are skipped even
     * when the searched id is their own item.
     */
    private static int findItemSlot(class_310 client, String itemId) {
        class_1661 inventory = client.field_1724.method_31548();

        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);

            if (stack.method_7960()) continue;
            if (!matchesItemId(stack, itemId)) continue;
            if (isNavigationItem(stack, "Next")) continue;
            if (isNavigationItem(stack, "Prev")) continue;

            return slot;
        }

        return -1;
    }

    /**
     * Slots below 9 go through method_61496 directly; slots 9 to 35 use method_2906 with the slot
     * and the value of method_67532; 36 and above do nothing.
     */
    private static void moveInventorySlotToHand(class_310 client, int slot) {
        class_1661 inventory = client.field_1724.method_31548();

        if (slot < 9) {
            inventory.method_61496(slot);
            return;
        }

        if (slot < 36) {
            int selectedSlot = inventory.method_67532();

            client.field_1761.method_2906(
                    client.field_1724.field_7498.field_7763,
                    slot,
                    selectedSlot,
                    class_1713.field_7791,
                    client.field_1724
            );
        }
    }

    /**
     * True only when method_7960 is false, the item is magenta glazed terracotta and the name from
     * method_65130 equals the expected text exactly; a null name or a different case fails.
     */
    private static boolean isNavigationItem(class_1799 itemStack, String expectedName) {
        if (itemStack.method_7960()) {
            return false;
        }

        if (!matchesItemId(itemStack, "minecraft:magenta_glazed_terracotta")) {
            return false;
        }

        class_2561 customName = itemStack.method_65130();

        return customName != null && customName.getString().equals(expectedName);
    }

    /**
     * Ids without a namespace get minecraft: prepended, so red_wool and minecraft:red_wool both
     * match that item; the comparison is exact against the string form of the id from
     * class_7923.field_41178.
     */
    private static boolean matchesItemId(class_1799 itemStack, String configuredItemId) {
        String expectedId = configuredItemId.contains(":")
                ? configuredItemId
                : "minecraft:" + configuredItemId;

        return class_7923.field_41178.method_10221(itemStack.method_7909()).toString().equals(expectedId);
    }
}
