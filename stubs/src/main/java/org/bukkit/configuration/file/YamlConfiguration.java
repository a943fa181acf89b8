package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for Bukkit's YAML configuration, read with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * Reads a YAML file; a file that cannot be read or parsed is reported and gives an empty
     * configuration.
     *
     * @param file the file to read
     * @return its contents
     */
    public static YamlConfiguration loadConfiguration(final File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            if (new Yaml().load(reader) instanceof Map<?, ?> root) {
                config.map.putAll(stringKeys(root));
            }
        } catch (IOException | YAMLException ex) {
            // A missing file is reported here too, unlike Bukkit, which ignores it silently.
            System.err.println("Cannot load " + file + ": " + ex);
        }
        return config;
    }

    /** YAML keys such as {@code 1} or {@code yes} load as numbers or booleans; paths are strings. */
    private static Map<String, Object> stringKeys(final Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, value) -> copy.put(String.valueOf(key),
                value instanceof Map<?, ?> section ? stringKeys(section) : value));
        return copy;
    }
}
