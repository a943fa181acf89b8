package dev.ellario.votetracker.command;

import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;
import dev.ellario.votetracker.data.VoteRecord;
import dev.ellario.votetracker.model.VoteSite;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles the admin command {@code /votetracker}: {@code reload} re-reads config.yml and
 * {@code info <player>} shows a player's votes and clicks per site.
 */
public final class VoteTrackerCommand implements CommandExecutor, TabCompleter {

    /**
     * Config messages use & colour codes; this serializer turns each into a component.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();
    /**
     * Tab completion keeps this order, so an empty argument offers reload before info.
     */
    private static final List<String> SUBCOMMANDS = List.of("reload", "info");

    private final ConfigManager config;
    private final VoteDataManager data;
    private final Runnable reload;

    /**
     * Creates the {@code /votetracker} command handler.
     *
     * @param config shared plugin configuration
     * @param data   shared vote persistence, read by {@code info}
     * @param reload re-reads the configuration
     */
    public VoteTrackerCommand(final ConfigManager config, final VoteDataManager data, final Runnable reload) {
        this.config = config;
        this.data = data;
        this.reload = reload;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command,
                             final String label, final String[] args) {
        // Checked first, so a sender without votetracker.admin is refused even for a wrong or
        // missing subcommand.
        if (!sender.hasPermission("votetracker.admin")) {
            sender.sendMessage(LEGACY.deserialize(this.config.message("no-permission")));
            return true;
        }

        // Argument counts must match exactly; info without a name or reload with extra words falls
        // through to usage.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            this.reload.run();
            sender.sendMessage(LEGACY.deserialize(this.config.message("reloaded")));
            return true;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("info")) {
            sendInfo(sender, args[1]);
            return true;
        }

        sender.sendMessage(LEGACY.deserialize(this.config.message("usage")));
        // Always true, so Bukkit does not also send the plugin.yml usage text.
        return true;
    }

    /**
     * Sends the player's last confirmed vote and last click, with its IP, for each configured site.
     *
     * @param sender     the admin asking
     * @param playerName the player to look up, online or not
     */
    private void sendInfo(final CommandSender sender, final String playerName) {
        // Resolved the same way as incoming votes, so a player who never joined still finds the votes
        // recorded under their name.
        UUID uuid = Bukkit.getOfflinePlayer(playerName).getUniqueId();
        sender.sendMessage(LEGACY.deserialize(this.config.message("info-header").replace("%player%", playerName)));
        for (VoteSite site : this.config.sites().values()) {
            VoteRecord record = this.data.getRecord(uuid, site.key());
            String line = this.config.message("info-line")
                    .replace("%site%", site.displayName())
                    .replace("%vote%", formatTime(record.lastConfirmedVoteMillis()))
                    .replace("%click%", formatTime(record.lastClickMillis()))
                    .replace("%ip%", record.lastClickIp() == null ? "-" : record.lastClickIp());
            sender.sendMessage(LEGACY.deserialize(line));
        }
    }

    /** @return the time in UTC to the second, or the {@code info-none} message for 0 (never) */
    private String formatTime(final long millis) {
        // 0 means never; any non-positive value shows info-none instead of a time near the epoch.
        if (millis <= 0L) {
            return this.config.message("info-none");
        }
        // Milliseconds are dropped: 1234 ms prints as one second past the epoch, in ISO-8601 form
        // ending in Z.
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command,
                                      final String alias, final String[] args) {
        // An empty list rather than null, so Bukkit offers no player names, including for the info
        // name.
        if (args.length != 1) {
            return List.of();
        }
        String prefix = args[0].toLowerCase(Locale.ROOT);
        return SUBCOMMANDS.stream().filter(sub -> sub.startsWith(prefix)).toList();
    }
}
