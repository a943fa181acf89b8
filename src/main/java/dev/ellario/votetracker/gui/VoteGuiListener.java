package dev.ellario.votetracker.gui;

import dev.ellario.votetracker.config.ConfigManager;
import dev.ellario.votetracker.data.VoteDataManager;
import dev.ellario.votetracker.data.VoteRecord;
import dev.ellario.votetracker.model.VoteSite;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.Instant;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Handles clicks inside the vote GUI, opening the chosen vote link and
 * enforcing per-site cooldowns before allowing the link to open.
 */
public final class VoteGuiListener implements Listener {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private final ConfigManager config;
    private final VoteDataManager data;

    /**
     * Creates the GUI click listener.
     *
     * @param config shared plugin configuration
     * @param data   shared vote persistence used for cooldown checks and logging
     */
    public VoteGuiListener(final ConfigManager config, final VoteDataManager data) {
        this.config = config;
        this.data = data;
    }

    @EventHandler
    public void onClick(final InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof VoteGuiHolder guiHolder)) {
            return;
        }

        // Cancel every interaction inside our GUI, even ones that don't match a
        // vote site (for example clicking on an empty slot or an item moving in).
        event.setCancelled(true);

        // Clicks in the player's own inventory below the GUI stop here, since their slot numbers
        // would match GUI slots.
        if (event.getClickedInventory() == null
                || !(event.getClickedInventory().getHolder() instanceof VoteGuiHolder)) {
            return;
        }

        String siteKey = guiHolder.siteKeyForSlot(event.getSlot());
        if (siteKey == null) {
            return;
        }

        VoteSite site = this.config.sites().get(siteKey);
        // The site may have been removed by a reload while this GUI was still open.
        if (site == null) {
            return;
        }

        // Closing first lets the player see the chat message that follows.
        Player player = (Player) event.getWhoClicked();
        player.closeInventory();

        VoteRecord record = this.data.getRecord(player.getUniqueId(), siteKey);
        // Cooldown runs only from confirmed votes; clicking the link alone never starts it.
        if (record.hasConfirmedVote()) {
            Instant readyAt = Instant.ofEpochMilli(record.lastConfirmedVoteMillis()).plus(site.cooldown());
            if (Instant.now().isBefore(readyAt)) {
                String timeLeft = VoteGui.formatDuration(Duration.between(Instant.now(), readyAt));
                String line = this.config.message("on-cooldown")
                        .replace("%site%", site.displayName())
                        .replace("%time%", timeLeft);
                player.sendMessage(LEGACY.deserialize(line));
                return;
            }
        }

        sendVoteLink(player, site);
        // The click is logged after the link is sent, and only when the site is off cooldown.
        logClick(player, site);
    }

    @EventHandler
    public void onDrag(final InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof VoteGuiHolder) {
            // Drags are cancelled even when they touch only the player's own slots, because any
            // drag while this GUI is open is blocked.
            event.setCancelled(true);
        }
    }

    /**
     * Sends the player a clickable chat message linking to the vote site.
     *
     * @param player the clicking player
     * @param site   the selected vote site
     */
    private void sendVoteLink(final Player player, final VoteSite site) {
        String prefix = this.config.message("link-prefix").replace("%site%", site.displayName());

        Component message = LEGACY.deserialize(prefix)
                .append(Component.text(site.url(), NamedTextColor.AQUA)
                        .clickEvent(ClickEvent.openUrl(site.url())));

        player.sendMessage(message);
    }

    /**
     * Records the vote link click (name + IP) in the player data.
     *
     * @param player the clicking player
     * @param site   the selected vote site
     */
    private void logClick(final Player player, final VoteSite site) {
        String ip = null;
        // getAddress can be null, so ip stays null, which clears the stored IP in recordClick.
        InetSocketAddress address = player.getAddress();
        if (address != null && address.getAddress() != null) {
            ip = address.getAddress().getHostAddress();
        }

        this.data.recordClick(player.getUniqueId(), player.getName(), site.key(), ip, System.currentTimeMillis());
    }
}
