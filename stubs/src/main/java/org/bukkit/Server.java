package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for Bukkit's server interface: the few members that plug-ins and the static
 * {@link Bukkit} calls reach.
 */
public interface Server {

    /** @return the plugin manager */
    PluginManager getPluginManager();

    /** @return the online player of that name, else an offline one */
    OfflinePlayer getOfflinePlayer(String name);

    /** @return the command of that name, or null */
    PluginCommand getPluginCommand(String name);
}
