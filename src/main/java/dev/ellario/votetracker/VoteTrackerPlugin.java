package dev.ellario.votetracker;

import dev.ellario.votetracker.command.VoteCommand;
import dev.ellario.votetracker.command.VoteTrackerCommand;
import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;
import dev.ellario.votetracker.gui.VoteGuiListener;
import dev.ellario.votetracker.votifier.NuVotifierBridge;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point for the VoteTracker plugin.
 *
 * <p>Wires together the core services (config, persistence) and registers the
 * relevant event listeners, commands and optional NuVotifier integration on
 * enable, and saves player data on disable.</p>
 */
public final class VoteTrackerPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private VoteDataManager dataManager;

    @Override
    public void onEnable() {
        // Config must be loaded before anything reads it, since the GUI listener and commands read
        // sites and messages from it.
        this.configManager = new ConfigManager(this);
        this.configManager.load();

        // Player data is loaded before listeners and commands are registered, so no click can
        // reach the data manager before its store exists.
        this.dataManager = new VoteDataManager(this);
        this.dataManager.load();

        getServer().getPluginManager().registerEvents(
                new VoteGuiListener(this.configManager, this.dataManager), this);

        getCommand("vote").setExecutor(new VoteCommand(this.configManager, this.dataManager));

        // The reload callback only re-reads config.yml; player data is left as it is in memory.
        VoteTrackerCommand adminCommand = new VoteTrackerCommand(this.configManager, this.dataManager, this::reload);
        getCommand("votetracker").setExecutor(adminCommand);
        getCommand("votetracker").setTabCompleter(adminCommand);

        // Optional NuVotifier integration.
        NuVotifierBridge.tryRegister(this, this.configManager, this.dataManager);
    }

    @Override
    public void onDisable() {
        // Null when onEnable failed before the data manager was created; saving is skipped in that
        // case.
        if (this.dataManager != null) {
            this.dataManager.save();
        }
    }

    /** Reloads the plugin configuration from disk. Used by the admin command. */
    private void reload() {
        // Replaces sites and messages in place, so holders of the sites map see the new contents.
        this.configManager.load();
    }
}
