package org.bukkit.command;

/**
 * Stand-in for Bukkit's command executor.
 */
public interface CommandExecutor {

    /** @return false when the command was used wrongly */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
