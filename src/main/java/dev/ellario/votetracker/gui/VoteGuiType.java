package dev.ellario.votetracker.gui;

import org.bukkit.event.inventory.InventoryType;

/**
 * Supported inventory layouts for the vote GUI.
 *
 * <p>Anything other than {@link #CHEST} uses a fixed {@link InventoryType}
 * instead of a configurable row count, so {@code gui.rows} is ignored for
 * those types. Vote sites always fill the inventory's natural slots for the
 * chosen type rather than being spaced out, and any overflow beyond the
 * inventory's capacity is automatically ignored.</p>
 */
public enum VoteGuiType {
    /** A normal chest with a configurable number of rows (the default). */
    CHEST(null),
    /** A five-slot hopper panel. */
    HOPPER(InventoryType.HOPPER),
    /** A nine-slot dispenser panel. */
    DISPENSER(InventoryType.DISPENSER),
    /** A nine-slot dropper panel. */
    DROPPER(InventoryType.DROPPER),
    /** A 27-slot (three row) barrel panel. */
    BARREL(InventoryType.BARREL),
    /** A 27-slot (three row) shulker box panel. */
    SHULKER_BOX(InventoryType.SHULKER_BOX);

    /**
     * Null only for CHEST, which is created by size instead of by type.
     */
    private final InventoryType bukkitType;

    VoteGuiType(final InventoryType bukkitType) {
        this.bukkitType = bukkitType;
    }

    /**
     * @return the Bukkit inventory type backing this layout, or {@code null}
     *         for {@link #CHEST}, which is created as a standard chest with a
     *         configurable number of rows
     */
    public InventoryType bukkitType() {
        return this.bukkitType;
    }
}
