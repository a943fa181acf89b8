package dev.ellario.votetracker.data;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Owns all per-player vote data ({@code playerdata.yml}).
 *
 * <p>Reads and writes are {@code synchronized} and every mutator persists the
 * file immediately.</p>
 */
public final class VoteDataManager {

    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration data;

    /**
     * Creates a data manager backed by {@code playerdata.yml} in the plugin's
     * data folder.
     *
     * @param plugin owning plugin instance
     */
    public VoteDataManager(final JavaPlugin plugin) {
        this.plugin = plugin;
        // The file is only resolved here; nothing is read until load() is called.
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
    }

    /** Loads {@code playerdata.yml} from disk, creating an empty in-memory store if absent. */
    public void load() {
        // A missing file is not created here; it first appears on disk with the first save.
        if (!this.file.exists()) {
            this.data = new YamlConfiguration();
            return;
        }
        // Not synchronized, so it should run before any other thread uses this manager.
        this.data = YamlConfiguration.loadConfiguration(this.file);
    }

    /** Persists the in-memory data to {@code playerdata.yml}. */
    public synchronized void save() {
        try {
            this.data.save(this.file);
        } catch (IOException ex) {
            // A failed save is logged only; the in-memory data stays changed and is written on the
            // next save.
            this.plugin.getLogger().log(Level.SEVERE, "Failed to save playerdata.yml", ex);
        }
    }

    /** @return YAML path for a player's per-site record */
    private String basePath(final UUID uuid, final String siteKey) {
        // For example "players.<uuid>.sites.topsite"; a site key containing a dot would nest
        // further sections.
        return "players." + uuid + ".sites." + siteKey;
    }

    /**
     * Returns the recorded vote data for a player/site pair.
     *
     * @param uuid    player unique id
     * @param siteKey vote site key
     * @return the stored record, or {@link VoteRecord#EMPTY} if no data exists
     */
    public synchronized VoteRecord getRecord(final UUID uuid, final String siteKey) {
        ConfigurationSection sec = this.data.getConfigurationSection(basePath(uuid, siteKey));
        if (sec == null) {
            // The shared EMPTY instance reads as never voted and never clicked.
            return VoteRecord.EMPTY;
        }
        return new VoteRecord(
                sec.getLong("last-confirmed-vote", 0L),
                sec.getLong("last-click-time", 0L),
                sec.getString("last-click-ip", null));
    }

    /**
     * Records that a player clicked a vote link (pending confirmation).
     *
     * @param uuid       player unique id
     * @param playerName player name, stored for human-readable lookup
     * @param siteKey    vote site key
     * @param ip         IP address from which the click was made, or null
     * @param timeMillis epoch milliseconds of the click
     */
    public synchronized void recordClick(final UUID uuid, final String playerName,
                                         final String siteKey, final String ip, final long timeMillis) {
        this.data.set("players." + uuid + ".name", playerName);
        this.data.set(basePath(uuid, siteKey) + ".last-click-time", timeMillis);
        // A null ip removes the stored last-click-ip entry rather than keeping the previous value.
        this.data.set(basePath(uuid, siteKey) + ".last-click-ip", ip);
        // Every mutation writes the whole file at once.
        save();
    }

    /**
     * Records a confirmed vote. This is what starts the site's cooldown timer.
     *
     * @param uuid       player unique id
     * @param playerName player name, stored for human-readable lookup
     * @param siteKey    vote site key
     * @param timeMillis epoch milliseconds of the confirmed vote
     */
    public synchronized void recordConfirmedVote(final UUID uuid, final String playerName,
                                                 final String siteKey, final long timeMillis) {
        this.data.set("players." + uuid + ".name", playerName);
        // Only this method sets the timestamp that the GUI and listener measure the cooldown from.
        this.data.set(basePath(uuid, siteKey) + ".last-confirmed-vote", timeMillis);
        save();
    }
}
