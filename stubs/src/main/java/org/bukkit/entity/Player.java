package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's online player: prints what it is sent and the inventories it opens.
 */
public class Player extends OfflinePlayer implements CommandSender, HumanEntity, InventoryHolder {

    private final InetSocketAddress address;
    private final Set<String> permissions;
    private final Consumer<String> out;
    private final Inventory inventory = new Inventory(this, 36, Component.text("Inventory"));
    private Inventory openInventory;

    /**
     * @param name        player name
     * @param address     address the player joined from, or null
     * @param permissions the permissions the player holds
     * @param out         where the player's screen is printed
     */
    public Player(final String name, final InetSocketAddress address, final Set<String> permissions,
                  final Consumer<String> out) {
        super(name);
        this.address = address;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public void sendMessage(final String message) {
        this.out.accept("[" + getName() + "] " + message);
    }

    @Override
    public void sendMessage(final Component message) {
        sendMessage(StandInServer.text(message));
    }

    @Override
    public boolean hasPermission(final String permission) {
        // Only listed permissions count, unlike Bukkit, where operator status and permission
        // defaults also grant them.
        return this.permissions.contains(permission);
    }

    /** @param inventory the inventory to show, printed as the player would see it */
    public void openInventory(final Inventory inventory) {
        this.openInventory = inventory;
        this.out.accept("[" + getName() + "] opened " + StandInServer.describe(inventory));
    }

    /** Closes the open inventory, if any. */
    public void closeInventory() {
        if (this.openInventory != null) {
            this.out.accept("[" + getName() + "] closed the inventory");
        }
        this.openInventory = null;
    }

    /** @return the inventory open on screen, or null */
    public Inventory getOpenInventory() {
        return this.openInventory;
    }

    @Override
    public Inventory getInventory() {
        return this.inventory;
    }

    /** @return the address the player joined from, or null */
    public InetSocketAddress getAddress() {
        return this.address;
    }
}
