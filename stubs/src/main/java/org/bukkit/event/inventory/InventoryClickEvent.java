package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit's inventory click: a click on one slot of the open inventory or of the
 * player's own.
 */
public class InventoryClickEvent extends InventoryEvent {

    private final Inventory clickedInventory;
    private final int slot;

    /**
     * @param who              the clicking player
     * @param inventory        the inventory open on the player's screen
     * @param clickedInventory the inventory the clicked slot belongs to
     * @param slot             the slot within the clicked inventory
     */
    public InventoryClickEvent(final Player who, final Inventory inventory, final Inventory clickedInventory,
                               final int slot) {
        super(who, inventory);
        this.clickedInventory = clickedInventory;
        this.slot = slot;
    }

    /** @return the inventory the clicked slot belongs to */
    public Inventory getClickedInventory() {
        return this.clickedInventory;
    }

    /** @return the slot within the clicked inventory */
    public int getSlot() {
        return this.slot;
    }
}
