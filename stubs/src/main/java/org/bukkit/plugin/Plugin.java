package org.bukkit.plugin;

/**
 * Stand-in for Bukkit's plug-in interface.
 */
public interface Plugin {

    /** @return the name from plugin.yml */
    String getName();

    /** Called when the server stops. */
    void onDisable();
}
