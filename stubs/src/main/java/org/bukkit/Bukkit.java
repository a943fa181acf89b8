package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for Bukkit's static server access: forwards to the one stand-in server that is running.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /** @param server the server that the static calls go to from now on */
    public static void setServer(final Server server) {
        Bukkit.server = server;
    }

    /** @return the running server's plugin manager */
    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /** @return a chest-like inventory of the given size */
    public static Inventory createInventory(final InventoryHolder holder, final int size, final Component title) {
        // Takes any size, unlike Bukkit, which rejects one not a multiple of 9.
        return new Inventory(holder, size, title);
    }

    /** @return an inventory of the type's fixed size */
    public static Inventory createInventory(final InventoryHolder holder, final InventoryType type,
                                            final Component title) {
        return new Inventory(holder, type.getDefaultSize(), title);
    }

    /** @return the online player of that name, else an offline one */
    public static OfflinePlayer getOfflinePlayer(final String name) {
        return server.getOfflinePlayer(name);
    }
}
