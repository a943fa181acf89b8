package org.bukkit;

import java.util.Locale;

/**
 * Stand-in for Bukkit's materials: PAPER and the icons that the default config.yml names.
 */
public enum Material {
    PAPER, DIAMOND, EMERALD, GOLD_INGOT;

    /**
     * @param name a material name, any case, with or without the {@code minecraft:} namespace
     * @return the material, or null when there is none of that name
     */
    public static Material matchMaterial(final String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
