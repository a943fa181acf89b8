package dev.ellario.votetracker.gui;

import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Custom {@link InventoryHolder} attached to the vote GUI, allowing event
 * handlers to reliably detect our inventory and resolve which vote site a
 * clicked slot refers to.
 */
public final class VoteGuiHolder implements InventoryHolder {

    private Inventory inventory;
    /**
     * Shared with the map that VoteGui fills, so it is not copied.
     */
    private final Map<Integer, String> slotToSiteKey;

    /**
     * Creates a holder that records which site lives in each slot.
     *
     * @param slotToSiteKey mapping from inventory slot to site key (must be the
     *                      same map applied to the built inventory)
     */
    public VoteGuiHolder(final Map<Integer, String> slotToSiteKey) {
        this.slotToSiteKey = slotToSiteKey;
    }

    /**
     * Associates the holder back to the inventory it backs, used because
     * {@code Bukkit.createInventory} needs the holder before the inventory
     * exists.
     *
     * @param inventory the freshly created inventory
     */
    public void attachInventory(final Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        // Null until attachInventory has been called.
        return this.inventory;
    }

    /**
     * Resolves the vote site key assigned to a clicked slot.
     *
     * @param slot clicked inventory slot
     * @return the site key, or null if the slot is empty/not part of this GUI
     */
    public String siteKeyForSlot(final int slot) {
        // Null for slots that have no site, including slots beyond the last site.
        return this.slotToSiteKey.get(slot);
    }
}
