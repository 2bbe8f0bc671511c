// Stand-in for a game server's paged palette menu, which cannot be had here: its pages of items are
// laid out in the player's main inventory (slots 9 to 34, but 27), turned by SWAP clicks on its Prev
// (27) and Next (35) buttons, both magenta glazed terracotta named Prev and Next.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public final class PaletteServer {
    private static final int PREVIOUS_SLOT = 27;
    private static final int NEXT_SLOT = 35;

    private final class_1661 inventory;
    private final List<List<class_1799>> pages = new ArrayList<>();
    private int page;

    PaletteServer(class_1661 inventory) {
        this.inventory = inventory;
    }

    void addPage(List<class_1799> items) {
        pages.add(items);
        layOut();
    }

    /**
     * A SWAP click on a palette button turns the page when there is one to turn to, and leaves the
     * hand alone; on any other slot it swaps that slot with the hotbar slot given as the button.
     */
    public void clickSlot(int slot, int button, class_1713 actionType) {
        if (actionType != class_1713.field_7791) {
            return;
        }
        if (!pages.isEmpty() && (slot == PREVIOUS_SLOT || slot == NEXT_SLOT)) {
            int target = page + (slot == NEXT_SLOT ? 1 : -1);
            if (target >= 0 && target < pages.size()) {
                page = target;
                layOut();
            }
            return;
        }
        class_1799 clicked = inventory.method_5438(slot);
        inventory.method_5447(slot, inventory.method_5438(button));
        inventory.method_5447(button, clicked);
    }

    private void layOut() {
        List<class_1799> items = pages.get(page);
        int next = 0;
        for (int slot = 9; slot <= NEXT_SLOT; slot++) {
            boolean itemSlot = slot != PREVIOUS_SLOT && slot != NEXT_SLOT && next < items.size();
            inventory.method_5447(slot, itemSlot ? items.get(next++) : class_1799.field_8037);
        }
        if (page > 0) {
            inventory.method_5447(PREVIOUS_SLOT, button("Prev"));
        }
        if (page < pages.size() - 1) {
            inventory.method_5447(NEXT_SLOT, button("Next"));
        }
    }

    private static class_1799 button(String name) {
        return new class_1799(Main.item("minecraft:magenta_glazed_terracotta"), 1, class_2561.method_43470(name));
    }
}
