/*
 * Handles /vote for players only. It rejects other senders with a plain reply, checks the
 * votetracker.use permission, then sends a configured hint and opens a freshly built vote GUI from
 * the shared config and data. Each branch returns true, so Bukkit never prints the command's usage
 * text.
 */
package dev.ellario.votetracker.command;

import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;
import dev.ellario.votetracker.gui.VoteGui;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the player-facing {@code /vote} command, which simply opens the GUI.
 */
public final class VoteCommand implements CommandExecutor {

    /**
     * Turns ampersand colour codes in configured messages into chat components.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private final ConfigManager config;
    private final VoteDataManager data;

    /**
     * Creates the {@code /vote} command handler.
     *
     * @param config shared plugin configuration
     * @param data   shared vote persistence
     */
    public VoteCommand(final ConfigManager config, final VoteDataManager data) {
        this.config = config;
        this.data = data;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command,
                             final String label, final String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        if (!player.hasPermission("votetracker.use")) {
            // If "no-permission" is missing from the config, message() returns the key itself, so
            // the player sees that literal text.
            player.sendMessage(LEGACY.deserialize(this.config.message("no-permission")));
            return true;
        }

        player.sendMessage(LEGACY.deserialize(this.config.message("gui-open-hint")));
        // The GUI reads this player's record for each site on every open, so its cooldown lore is
        // current.
        VoteGui.open(player, this.config, this.data);
        return true;
    }
}
