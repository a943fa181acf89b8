package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's file configuration: a root section that can be saved as YAML.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    /** Creates an empty configuration. */
    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** Writes the configuration to the file as block-style YAML, creating its folder. */
    public void save(final File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(this.map));
    }
}
