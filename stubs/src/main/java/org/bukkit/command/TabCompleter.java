package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for Bukkit's tab completer.
 */
public interface TabCompleter {

    /** @return the completions for the last argument */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
