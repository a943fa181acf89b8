package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit's inventory event: a player acting on the inventory open to them, which a
 * listener may cancel.
 */
public abstract class InventoryEvent extends Event {

    private final Player who;
    private final Inventory inventory;
    /**
     * All events here are cancellable; Bukkit's base InventoryEvent is not.
     */
    private boolean cancelled;

    /**
     * @param who       the acting player
     * @param inventory the inventory open on the player's screen
     */
    protected InventoryEvent(final Player who, final Inventory inventory) {
        this.who = who;
        this.inventory = inventory;
    }

    /** @return the inventory open on the player's screen */
    public Inventory getInventory() {
        return this.inventory;
    }

    /** @return the acting player */
    public HumanEntity getWhoClicked() {
        return this.who;
    }

    /** @return true when a listener cancelled the action */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /** @param cancelled whether the action is undone */
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }
}
