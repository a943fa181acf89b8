package dev.ellario.votetracker.votifier;

import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Wires up the NuVotifier event listener only when NuVotifier is present on
 * the server. Without NuVotifier the plugin still loads, it just can't
 * listen for confirmed votes to drive cooldowns. The vote GUI and vote
 * links still work either way.
 */
public final class NuVotifierBridge {

    private NuVotifierBridge() {}

    /**
     * Returns true only when the listener was registered.
     */
    public static boolean tryRegister(JavaPlugin plugin, ConfigManager config, VoteDataManager data) {
        // Checking for the plugin first keeps the listener class, which refers to NuVotifier
        // types, from loading when NuVotifier is absent.
        if (Bukkit.getPluginManager().getPlugin("NuVotifier") == null) {
            plugin.getLogger().info("NuVotifier not found - vote confirmation/cooldowns are disabled. "
                    + "The /vote GUI will still deliver links and log click IPs.");
            return false;
        }
        try {
            Bukkit.getPluginManager().registerEvents(new NuVotifierListener(plugin, config, data), plugin);
            plugin.getLogger().info("NuVotifier detected - vote confirmations will drive cooldowns.");
            return true;
        } catch (NoClassDefFoundError e) {
            plugin.getLogger().warning("NuVotifier is installed but its API classes could not be loaded: " + e.getMessage());
            return false;
        }
    }
}
