package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

/**
 * Stand-in for Bukkit's inventory: a titled row of slots with a holder.
 */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    /**
     * @param holder the owner, or null
     * @param size   number of slots
     * @param title  title shown above the slots
     */
    public Inventory(final InventoryHolder holder, final int size, final Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** @return the number of slots */
    public int getSize() {
        return this.items.length;
    }

    /** Puts an item into a slot. */
    public void setItem(final int slot, final ItemStack item) {
        // Keeps this very object; Bukkit stores a copy, so later edits don't show.
        this.items[slot] = item;
    }

    /** @return the item in a slot, or null */
    public ItemStack getItem(final int slot) {
        return this.items[slot];
    }

    /** @return the owner, or null */
    public InventoryHolder getHolder() {
        return this.holder;
    }

    /** @return the title shown above the slots */
    public Component title() {
        return this.title;
    }
}
