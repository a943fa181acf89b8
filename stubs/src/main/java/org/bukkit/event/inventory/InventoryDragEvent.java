package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit's inventory drag: an item dragged across slots while an inventory is open.
 */
public class InventoryDragEvent extends InventoryEvent {

    /**
     * @param who       the dragging player
     * @param inventory the inventory open on the player's screen
     */
    public InventoryDragEvent(final Player who, final Inventory inventory) {
        // No dragged slots or cursors are kept, unlike Bukkit's event.
        super(who, inventory);
    }
}
