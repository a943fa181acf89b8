package org.bukkit.command;

import net.kyori.adventure.text.Component;

/**
 * Stand-in for Bukkit's command sender: the console or a player.
 */
public interface CommandSender {

    /** @param message plain text to show the sender */
    void sendMessage(String message);

    /** @param message a chat component to show the sender */
    void sendMessage(Component message);

    /** @return true when the sender holds the permission */
    boolean hasPermission(String permission);
}
