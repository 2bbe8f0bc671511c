/*
 * Drives ColorPickerController tick by tick against a fake inventory that has a Next button on
 * every page and never holds the item. The first test checks the bounded search: after 128 forward
 * turns it pages back to page 0 and posts the not-found message once. The second checks that a
 * search ends with no message when the environment goes away in the middle of it.
 */
package ssws.artmatica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ColorPickerControllerTest {
    /**
     * A palette of many pages, none holding the item; every page turn shows at once.
     */
    private static final class EndlessPalette implements ColorPickerController.Environment {
        final List<String> messages = new ArrayList<>();
        boolean available = true;
        int page;
        int forwardTurns;
        int backwardTurns;

        @Override
        public boolean isAvailable() {
            return available;
        }

        @Override
        public ColorPickerController.InventoryFingerprint captureFingerprint() {
            // The fingerprint changes with the page, so each page turn shows up as a changed
            // inventory at the next capture.
            return new ColorPickerController.InventoryFingerprint(List.of(new ColorPickerController.SlotFingerprint(page, 1)));
        }

        @Override
        public int findItemSlot(String itemId) {
            return -1;
        }

        @Override
        public boolean hasNextButton() {
            return true;
        }

        @Override
        public boolean hasPreviousButton() {
            // A Previous button exists only away from the first page, which lets the backward
            // paging end at page 0.
            return page > 0;
        }

        @Override
        public void moveSlotToHand(int slot) {
            // Only the Next and Previous slots move the page; any other slot is ignored.
            if (slot == ColorPickerController.NEXT_SLOT) {
                page++;
                forwardTurns++;
            } else if (slot == ColorPickerController.PREVIOUS_SLOT) {
                page--;
                backwardTurns++;
            }
        }

        @Override
        public void showMessage(String translationKey, Object... arguments) {
            messages.add(translationKey);
        }
    }

    @Test
    void theSearchStopsAfter128ForwardTurnsAndPagesAllTheWayBack() {
        ColorPickerController controller = new ColorPickerController(100);
        EndlessPalette palette = new EndlessPalette();
        controller.start("minecraft:white_wool", "White");

        // The 1000-tick cap keeps a search that never ends from hanging the test; isActive ends
        // the loop sooner once the search finishes.
        for (int tick = 0; tick < 1000 && controller.isActive(); tick++) {
            controller.tick(palette);
        }

        assertEquals(128, palette.forwardTurns);
        assertEquals(128, palette.backwardTurns);
        assertEquals(0, palette.page);
        assertEquals(List.of("message.artmatica.item_not_found"), palette.messages);
    }

    @Test
    void theSearchEndsWithoutAMessageWhenTheEnvironmentGoesAway() {
        ColorPickerController controller = new ColorPickerController(100);
        EndlessPalette palette = new EndlessPalette();
        controller.start("minecraft:white_wool", "White");
        // One tick starts the search while the palette is available, so the next tick sees it
        // vanish mid-search.
        controller.tick(palette);

        palette.available = false;
        controller.tick(palette);

        assertFalse(controller.isActive());
        assertEquals(List.of(), palette.messages);
    }
}
