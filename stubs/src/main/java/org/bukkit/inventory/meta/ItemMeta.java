package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

/**
 * Stand-in for Paper's item meta: an item's display name and lore.
 */
public class ItemMeta {

    private Component displayName;
    private List<Component> lore;

    /** @param displayName the item's name */
    public void displayName(final Component displayName) {
        this.displayName = displayName;
    }

    /** @return the item's name, or null */
    public Component displayName() {
        return this.displayName;
    }

    /** @param lore the lines under the item's name */
    public void lore(final List<Component> lore) {
        this.lore = lore;
    }

    /** @return the lines under the item's name, or null */
    public List<Component> lore() {
        return this.lore;
    }
}
