/*
 * Turns NuVotifier vote events into confirmed votes. Each vote's service name is matched against
 * the configured sites, the voter is looked up by name, and the data manager records the vote
 * under that site's key with the current time. A vote whose service name matches no site is logged
 * as a warning and dropped.
 */
package dev.ellario.votetracker.votifier;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;
import dev.ellario.votetracker.model.VoteSite;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class NuVotifierListener implements Listener {

    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final VoteDataManager data;

    public NuVotifierListener(JavaPlugin plugin, ConfigManager config, VoteDataManager data) {
        this.plugin = plugin;
        this.config = config;
        this.data = data;
    }


    @EventHandler
    public void onVote(VotifierEvent event) {
        Vote vote = event.getVote();
        if (vote == null) return;

        // The first site whose service name matches, ignoring case, is used. If two sites share a
        // service name, the one reached first in the map's iteration order wins.
        VoteSite matchedSite = null;
        for (VoteSite site : config.sites().values()) {
            if (site.votifierServiceName().equalsIgnoreCase(vote.getServiceName())) {
                matchedSite = site;
                break;
            }
        }

        if (matchedSite == null) {
            plugin.getLogger().warning("Received a vote for service '" + vote.getServiceName() +
                    "' which doesn't match any configured site's votifier-service-name.");
            return;
        }

        // NuVotifier gives us the player's name, not their UUID, so resolve offline.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(vote.getUsername());
        if (offlinePlayer.getUniqueId() == null) return;

        // The vote time is the moment the event is handled, in epoch milliseconds.
        data.recordConfirmedVote(offlinePlayer.getUniqueId(), vote.getUsername(), matchedSite.key(), System.currentTimeMillis());
        plugin.getLogger().info("Recorded confirmed vote for " + vote.getUsername() + " on " + matchedSite.displayName());
    }
}
