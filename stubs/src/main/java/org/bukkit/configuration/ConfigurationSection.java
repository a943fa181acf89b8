package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's configuration section: a live view of nested YAML maps, read and written by
 * dotted paths such as {@code sites.topsite.url}.
 */
public class ConfigurationSection {

    /** The section's own map; nested sections are maps inside it. */
    protected final Map<String, Object> map;

    /** @param map the map this section reads and writes */
    public ConfigurationSection(final Map<String, Object> map) {
        this.map = map;
    }

    /** @return the keys directly in this section, in file order ({@code deep} is not supported) */
    public Set<String> getKeys(final boolean deep) {
        return new LinkedHashSet<>(this.map.keySet());
    }

    /** @return the value at the path, or null */
    public Object get(final String path) {
        // Defaults are never consulted, unlike Bukkit, which falls back to any set defaults.
        Object value = this.map;
        // An empty path is looked up as a key; Bukkit returns this section.
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) {
                return null;
            }
            value = section.get(key);
        }
        return value;
    }

    /** @return the value at the path as text ({@code "5"} for a number), or {@code def} when there is none */
    public String getString(final String path, final String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    /** @return the number at the path as an int, or {@code def} when there is none */
    public int getInt(final String path, final int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    /** @return the number at the path as a long, or {@code def} when there is none */
    public long getLong(final String path, final long def) {
        return get(path) instanceof Number value ? value.longValue() : def;
    }

    /** @return the section at the path, or null when the path holds no section */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(final String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /** Sets the value at the path, creating sections on the way; a null value removes the entry. */
    @SuppressWarnings("unchecked")
    public void set(final String path, final Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = this.map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }
}
