package dev.ellario.votetracker.config;

import dev.ellario.votetracker.gui.VoteGuiType;
import dev.ellario.votetracker.model.VoteSite;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads and exposes the plugin's configuration ({@code config.yml}) as a set of
 * domain objects, so the rest of the plugin never needs to touch the
 * raw {@link FileConfiguration}.
 */
public final class ConfigManager {

    private final JavaPlugin plugin;

    /**
     * Insertion order decides GUI slot order: the first site listed in config.yml goes into slot
     * 0.
     */
    private final Map<String, VoteSite> sites = new LinkedHashMap<>();
    private String guiTitle = "Vote Tracker";
    private VoteGuiType guiType = VoteGuiType.CHEST;
    private int guiRows = 3;
    private final Map<String, String> messages = new LinkedHashMap<>();

    /**
     * Creates a configuration manager bound to the given plugin. Call
     * {@link #load()} before reading any values.
     *
     * @param plugin owning plugin instance
     */
    public ConfigManager(final JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** (Re)loads and validates all values from {@code config.yml}. */
    public void load() {
        // Writes the bundled default only when no config.yml exists yet; an existing file is not
        // overwritten.
        this.plugin.saveDefaultConfig();
        this.plugin.reloadConfig();
        FileConfiguration config = this.plugin.getConfig();

        // Cleared before re-reading so that sites or messages removed from the file do not survive
        // a reload.
        this.sites.clear();
        this.messages.clear();

        this.guiTitle = config.getString("gui.title", "Vote Tracker");
        // For example rows: 0 becomes 1 and rows: 10 becomes 6, giving chest sizes of 9 to 54
        // slots.
        this.guiRows = clampRows(config.getInt("gui.rows", 3));
        this.guiType = parseGuiType(config.getString("gui.type", "CHEST"));

        ConfigurationSection messageSection = config.getConfigurationSection("messages");
        if (messageSection != null) {
            for (String key : messageSection.getKeys(false)) {
                // A value that is not a string, such as a number, is used as its text.
                this.messages.put(key, messageSection.getString(key, ""));
            }
        }

        ConfigurationSection sitesSection = config.getConfigurationSection("sites");
        if (sitesSection == null) {
            this.plugin.getLogger().warning("No 'sites' section found in config.yml - the vote GUI will be empty.");
            // Returning here leaves the sites map empty; the messages read above are kept.
            return;
        }

        for (String key : sitesSection.getKeys(false)) {
            // Entries that are plain values rather than sections are skipped without a warning.
            ConfigurationSection sec = sitesSection.getConfigurationSection(key);
            if (sec == null) {
                continue;
            }

            String displayName = sec.getString("display-name", key);
            String url = sec.getString("url", "");
            long cooldownHours = sec.getLong("cooldown-hours", 24L);
            // Defaults to the display name, which may still contain ampersand colour codes.
            String votifierService = sec.getString("votifier-service-name", displayName);
            String materialName = sec.getString("material", "PAPER");

            // A site without a url is left out of the map, so it gets no GUI slot.
            if (url.isBlank()) {
                this.plugin.getLogger().warning("Vote site '" + key + "' has no url configured - skipping.");
                continue;
            }

            Material material = Material.matchMaterial(materialName);
            if (material == null) {
                this.plugin.getLogger().log(Level.WARNING,
                        "Vote site ''{0}'' has invalid material ''{1}'' - defaulting to PAPER.", new Object[]{key, materialName});
                material = Material.PAPER;
            }

            // A negative cooldown-hours gives a negative Duration, so the site is always ready.
            this.sites.put(key, new VoteSite(key, displayName, url,
                    Duration.ofHours(cooldownHours), votifierService, material));
        }
    }

    /** Clamps the configured row count to a valid chest inventory size. */
    private int clampRows(final int rows) {
        if (rows < 1) {
            return 1;
        }
        if (rows > 6) {
            return 6;
        }
        return rows;
    }

    /**
     * Parses the configured inventory type name, falling back to
     * {@link VoteGuiType#CHEST} when the value is blank or unrecognised.
     *
     * @param value configured value (for example {@code CHEST} or {@code HOPPER})
     * @return the resolved gui type, or {@code CHEST} as a safe default
     */
    private VoteGuiType parseGuiType(final String value) {
        try {
            // Matching ignores case and surrounding spaces, so " hopper " resolves to HOPPER; a
            // null value is not handled.
            return VoteGuiType.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            this.plugin.getLogger().warning("Invalid gui.type '" + value
                    + "' - defaulting to CHEST. Valid values: " + Arrays.toString(VoteGuiType.values()));
            return VoteGuiType.CHEST;
        }
    }

    /** @return all configured vote sites, keyed by site key (insertion order) */
    public Map<String, VoteSite> sites() {
        // Returns the live map, not a copy; callers see changes made by a later reload.
        return this.sites;
    }

    /** @return the GUI title, potentially containing legacy colour codes */
    public String guiTitle() {
        return this.guiTitle;
    }

    /** @return the GUI inventory type to use */
    public VoteGuiType guiType() {
        return this.guiType;
    }

    /** @return the number of rows in the vote GUI (only used for {@link VoteGuiType#CHEST}) */
    public int guiRows() {
        return this.guiRows;
    }

    /**
     * Looks up a configured chat message, falling back to the key itself so that
     * a missing entry is still visible rather than causing a crash.
     *
     * @param key message key from {@code config.yml}
     * @return the raw, colour-coded message template
     */
    public String message(final String key) {
        return this.messages.getOrDefault(key, key);
    }
}
