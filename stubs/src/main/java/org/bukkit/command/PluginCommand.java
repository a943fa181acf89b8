package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's plug-in command: a command from a plugin.yml, with its executor and
 * completer.
 */
public class PluginCommand extends Command {

    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    /**
     * @param name   command name
     * @param plugin the plug-in whose plugin.yml names it
     */
    public PluginCommand(final String name, final Plugin plugin) {
        super(name);
        this.plugin = plugin;
    }

    /** @return the owning plug-in */
    public Plugin getPlugin() {
        return this.plugin;
    }

    /** @param executor runs the command */
    public void setExecutor(final CommandExecutor executor) {
        // Null is kept, unlike Bukkit, which falls back to the plugin.
        this.executor = executor;
    }

    /** @return the executor, or null */
    public CommandExecutor getExecutor() {
        return this.executor;
    }

    /** @param tabCompleter completes the command's arguments */
    public void setTabCompleter(final TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** @return the completer, or null */
    public TabCompleter getTabCompleter() {
        return this.tabCompleter;
    }
}
