/*
 * Runs an item search through a paged inventory as a state machine that advances one step per tick
 * call. After start, each tick does one of four things: it waits for the contents to change after
 * a page click, takes a matching slot into hand, clicks the next-page slot, or, once the item is
 * found or pages run out, clicks the previous-page slot until back at the start and then reports
 * the outcome. All reads, clicks and messages go through Environment, so only the phase, counters
 * and pre-click fingerprint live here.
 */
package ssws.artmatica;

import java.util.List;

public final class ColorPickerController {
    public static final int PREVIOUS_SLOT = 27;
    public static final int NEXT_SLOT = 35;

    /**
     * Forward clicks stop at 128 and all clicks at 256, which leaves at least 128 for the way
     * back; e.g., after 5 forward clicks up to 251 backward clicks remain.
     */
    private static final int MAX_FORWARD_ACTIONS = 128;
    private static final int MAX_TOTAL_ACTIONS = MAX_FORWARD_ACTIONS * 2;

    private final int inventoryTimeoutTicks;

    private Phase phase = Phase.IDLE;
    private String itemId = "";
    private String colorName = "";
    private boolean foundItem;
    private int pageActions;

    /**
     * Non-null while a page click is awaited; holds the contents captured just before that click.
     */
    private InventoryFingerprint pendingFingerprint;
    private int inventoryWaitTicks;

    public ColorPickerController(int inventoryTimeoutTicks) {
        if (inventoryTimeoutTicks <= 0) {
            throw new IllegalArgumentException("inventoryTimeoutTicks must be positive");
        }

        this.inventoryTimeoutTicks = inventoryTimeoutTicks;
    }

    /**
     * Discards any search in progress, including its counters and pending wait.
     */
    public void start(String itemId, String colorName) {
        this.itemId = itemId;
        this.colorName = colorName;
        this.foundItem = false;
        this.pageActions = 0;
        this.pendingFingerprint = null;
        this.inventoryWaitTicks = 0;
        this.phase = Phase.SEARCHING;
    }

    public void tick(Environment environment) {
        if (phase == Phase.IDLE) return;

        if (!environment.isAvailable()) {
            reset();
            return;
        }

        // After a page turn, wait until the inventory contents actually change
        if (pendingFingerprint != null) {
            InventoryFingerprint current = environment.captureFingerprint();

            // With a timeout of 100, the 100th consecutive unchanged tick ends the search with a
            // timeout message.
            if (current.equals(pendingFingerprint)) {
                inventoryWaitTicks++;

                if (inventoryWaitTicks >= inventoryTimeoutTicks) {
                    environment.showMessage("message.artmatica.selection_timed_out");
                    reset();
                }

                return;
            }

            // Contents differ, so the page turned; processing continues on the new page in this
            // same tick.
            pendingFingerprint = null;
            inventoryWaitTicks = 0;
        }

        if (phase == Phase.SEARCHING) {
            int matchingSlot = environment.findItemSlot(itemId);

            if (matchingSlot >= 0) {
                environment.moveSlotToHand(matchingSlot);
                foundItem = true;
                phase = Phase.RETURNING_TO_FIRST_PAGE;
                return;
            }

            if (environment.hasNextButton() && pageActions < MAX_FORWARD_ACTIONS) {
                // Captured before the click so the baseline is the page being left, not one that
                // may already be updating.
                beginInventoryWait(environment);
                environment.moveSlotToHand(NEXT_SLOT);
                pageActions++;
                return;
            }

            // No match and no further page (or the forward cap reached) falls through to the
            // return phase with foundItem still false.
            phase = Phase.RETURNING_TO_FIRST_PAGE;
            return;
        }

        // Return phase: steps back one page per observed change until no previous button remains
        // or the total cap is hit, then reports and resets.
        if (environment.hasPreviousButton() && pageActions < MAX_TOTAL_ACTIONS) {
            beginInventoryWait(environment);
            environment.moveSlotToHand(PREVIOUS_SLOT);
            pageActions++;
            return;
        }

        if (foundItem) {
            environment.showMessage("message.artmatica.selected", colorName);
        } else {
            environment.showMessage("message.artmatica.item_not_found", itemId);
        }

        reset();
    }

    public void reset() {
        phase = Phase.IDLE;
        itemId = "";
        colorName = "";
        foundItem = false;
        pageActions = 0;
        pendingFingerprint = null;
        inventoryWaitTicks = 0;
    }

    public boolean isActive() {
        return phase != Phase.IDLE;
    }

    private void beginInventoryWait(Environment environment) {
        pendingFingerprint = environment.captureFingerprint();
        inventoryWaitTicks = 0;
    }

    private enum Phase {
        IDLE,
        SEARCHING,
        RETURNING_TO_FIRST_PAGE
    }

    public interface Environment {
        boolean isAvailable();
        InventoryFingerprint captureFingerprint();
        int findItemSlot(String itemId);
        boolean hasNextButton();
        boolean hasPreviousButton();
        void moveSlotToHand(int slot);
        void showMessage(String translationKey, Object... arguments);
    }

    public record InventoryFingerprint(List<SlotFingerprint> contentSlots) {
        public InventoryFingerprint {
            contentSlots = List.copyOf(contentSlots);
        }
    }

    public record SlotFingerprint(int itemAndComponentsHash, int count) {
    }
}
