package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Bukkit's item stack: a material with a name and lore.
 */
public class ItemStack {

    private final Material type;
    private ItemMeta meta = new ItemMeta();

    /** @param type the item's material */
    public ItemStack(final Material type) {
        this.type = type;
    }

    /** @return the item's material */
    public Material getType() {
        return this.type;
    }

    /** @return the item's name and lore */
    public ItemMeta getItemMeta() {
        // The live meta here; Bukkit returns a copy.
        return this.meta;
    }

    /** @param meta the item's new name and lore */
    public void setItemMeta(final ItemMeta meta) {
        this.meta = meta;
    }
}
