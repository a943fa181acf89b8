package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, set up by the stand-in
 * server with its name, data folder {@code plugins/<name>/}, class loader and logger.
 */
public abstract class JavaPlugin implements Plugin {

    private StandInServer server;
    private String name;
    private ClassLoader loader;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /**
     * Called by the stand-in server once, before {@link #onEnable()}.
     *
     * @param server the hosting server
     * @param name   the name from plugin.yml
     * @param loader the class loader that holds the plug-in's classes and resources
     */
    public final void init(final StandInServer server, final String name, final ClassLoader loader) {
        this.server = server;
        this.name = name;
        this.loader = loader;
        this.dataFolder = new File(server.folder(), "plugins/" + name);
        this.logger = Logger.getAnonymousLogger();
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new Handler() {
            @Override
            public void publish(final LogRecord record) {
                server.print("[" + name + "] " + record.getLevel() + ": " + new SimpleFormatter().formatMessage(record)
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Called when the plug-in is enabled. */
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String getName() {
        return this.name;
    }

    /** @return the hosting server */
    public Server getServer() {
        return this.server;
    }

    /** @return the command of that name from this plug-in's plugin.yml, or null */
    public PluginCommand getCommand(final String name) {
        // Exact name only; Bukkit lower-cases it and also tries <plugin>:<name>.
        PluginCommand command = this.server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** @return the plug-in's logger, printed to the server console */
    public Logger getLogger() {
        return this.logger;
    }

    /** @return {@code plugins/<name>/} */
    public File getDataFolder() {
        return this.dataFolder;
    }

    /** @return config.yml as last read */
    public FileConfiguration getConfig() {
        if (this.config == null) {
            reloadConfig();
        }
        return this.config;
    }

    /** Copies the config.yml that the plug-in ships into the data folder, unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(this.dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        this.dataFolder.mkdirs();
        // A jar without config.yml throws NullPointerException here; Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = this.loader.getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Reads config.yml from the data folder again. */
    public void reloadConfig() {
        // Bukkit also takes the jar's config.yml as defaults; here absent keys have none.
        this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
    }
}
