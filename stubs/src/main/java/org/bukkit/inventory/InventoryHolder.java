package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's inventory holder: whatever owns an inventory.
 */
public interface InventoryHolder {

    /** @return the held inventory */
    Inventory getInventory();
}
