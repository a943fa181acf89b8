package org.bukkit.event.inventory;

/**
 * Stand-in for Bukkit's inventory types: the fixed-size ones that the vote GUI may use.
 */
public enum InventoryType {
    HOPPER(5), DISPENSER(9), DROPPER(9), BARREL(27), SHULKER_BOX(27);

    private final int defaultSize;

    InventoryType(final int defaultSize) {
        this.defaultSize = defaultSize;
    }

    /** @return the number of slots */
    public int getDefaultSize() {
        return this.defaultSize;
    }
}
