package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Bukkit's offline player: a name with the UUID that an offline-mode server gives it.
 */
public class OfflinePlayer {

    private final String name;
    private final UUID uniqueId;

    /** @param name the player's name, from which the offline-mode UUID is derived */
    public OfflinePlayer(final String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** @return the player's UUID */
    public UUID getUniqueId() {
        return this.uniqueId;
    }

    /** @return the player's name */
    public String getName() {
        return this.name;
    }
}
