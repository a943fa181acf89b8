package dev.ellario.votetracker.gui;

import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;
import dev.ellario.votetracker.data.VoteRecord;
import dev.ellario.votetracker.model.VoteSite;

import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds and opens the per-player vote GUI.
 *
 * <p>Each configured vote site gets one item, laid out as a simple left-to-right
 * sequence filling the inventory (CHEST layout uses rows; non-CHEST layouts use
 * the inventory's natural slots). The item's lore reflects the player's
 * persisted cooldown state for that site.</p>
 */
public final class VoteGui {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private VoteGui() {
    }

    /**
     * Opens a freshly built vote GUI for the given player.
     *
     * @param player the player opening the GUI
     * @param config shared plugin configuration
     * @param data   shared vote persistence, used to render cooldown lore
     */
    public static void open(final Player player, final ConfigManager config, final VoteDataManager data) {
        // Filled after the holder is created; the holder keeps a reference to this same map, so
        // later entries are visible to it.
        Map<Integer, String> slotToSiteKey = new LinkedHashMap<>();
        VoteGuiHolder holder = new VoteGuiHolder(slotToSiteKey);

        Component title = LEGACY.deserialize(config.guiTitle());
        VoteGuiType type = config.guiType();

        // A CHEST size is rows times 9, so 3 rows gives 27 slots; other types take their fixed
        // Bukkit size.
        Inventory inventory = type == VoteGuiType.CHEST
                ? Bukkit.createInventory(holder, config.guiRows() * 9, title)
                : Bukkit.createInventory(holder, type.bukkitType(), title);
        // The holder needs the inventory, but the inventory is created with the holder, so the
        // link is made afterwards.
        holder.attachInventory(inventory);

        int size = inventory.getSize();
        int slot = 0;
        for (VoteSite site : config.sites().values()) {
            // Sites beyond the inventory capacity get no slot; for example a HOPPER shows only the
            // first 5.
            if (slot >= size) {
                break;
            }

            // One lookup in the loaded player data per site each time the GUI opens.
            VoteRecord record = data.getRecord(player.getUniqueId(), site.key());
            inventory.setItem(slot, buildItem(site, record, config));
            slotToSiteKey.put(slot, site.key());
            slot++;
        }

        player.openInventory(inventory);
    }

    /**
     * Builds a single {@link ItemStack} representing a vote site, with lore
     * describing how long until the player's cooldown expires.
     *
     * @param site   the vote site to render
     * @param record the player's stored vote data for this site
     * @param config shared plugin configuration
     * @return the configured item stack
     */
    private static ItemStack buildItem(final VoteSite site, final VoteRecord record, final ConfigManager config) {
        ItemStack item = new ItemStack(site.material());
        ItemMeta meta = item.getItemMeta();

        // A null item meta from an AIR material would fail here.
        meta.displayName(LEGACY.deserialize(site.displayName()));

        List<Component> lore;
        Instant now = Instant.now();

        if (!record.hasConfirmedVote()) {
            lore = List.of(LEGACY.deserialize(config.message("never-voted")));
        } else {
            // Example: a vote at 10:00 with a 24h cooldown is ready at 10:00 the next day.
            Instant readyAt = Instant.ofEpochMilli(record.lastConfirmedVoteMillis()).plus(site.cooldown());
            if (now.isBefore(readyAt)) {
                String timeLeft = formatDuration(Duration.between(now, readyAt));
                String line = config.message("on-cooldown")
                        .replace("%site%", stripLegacy(site.displayName()))
                        .replace("%time%", timeLeft);
                lore = List.of(LEGACY.deserialize(line));
            } else {
                lore = List.of(LEGACY.deserialize(config.message("ready")));
            }
        }

        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Strips legacy formatting codes so a display name can be embedded in a
     * plain chat message placeholder.
     *
     * @param legacy raw colour-coded string
     * @return the string without colour codes
     */
    private static String stripLegacy(final String legacy) {
        // Only lowercase codes are matched; "&A" is left in the text.
        return legacy.replaceAll("&[0-9a-fk-or]", "");
    }

    /**
     * Formats a positive {@link Duration} as a concise human-readable string,
     * for example {@code "5h 32m"} or {@code "0m"}.
     *
     * @param duration the duration to format
     * @return compact human-readable representation
     */
    static String formatDuration(final Duration duration) {
        // toMinutes truncates, so 59 seconds left shows "0m"; negative durations are clamped to 0.
        long totalMinutes = Math.max(0L, duration.toMinutes());
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;

        if (hours > 0L) {
            // For example 332 minutes gives "5h 32m".
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }
}
