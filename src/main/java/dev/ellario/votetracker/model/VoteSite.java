package dev.ellario.votetracker.model;

import java.time.Duration;

import org.bukkit.Material;

/**
 * A configured vote site.
 */
public final class VoteSite {

    private final String key;               // unique identifier of the site
    private final String displayName;       // shown in GUI and messages
    private final String url;               // vote link shown to player
    /**
     * Every vote site carries its own cooldown; one site's cooldown does not depend on any other
     * site's.
     */
    private final Duration cooldown;        // per-site cooldown
    private final String votifierServiceName;   // matches the serviceName in NuVotifier votes
    private final Material material;        // icon material used in the GUI

    /**
     * Fields are assigned as given, with no null checks. A null votifierServiceName makes the vote
     * listener throw when it reaches this site.
     */
    public VoteSite(String key, String displayName, String url, Duration cooldown, String votifierServiceName, Material material) {
        this.key = key;
        this.displayName = displayName;
        this.url = url;
        this.cooldown = cooldown;
        this.votifierServiceName = votifierServiceName;
        this.material = material;
    }

    /**
     * The key is the id handed to the data layer when a confirmed vote is recorded.
     */
    public String key() { return key; }
    public String displayName() { return displayName; }
    public String url() { return url; }
    public Duration cooldown() { return cooldown; }

    /**
     * The {@code serviceName} that incoming NuVotifier votes carry for this
     * site. Votes are tied to a site by comparing this value, ignoring case.
     */
    public String votifierServiceName() { return votifierServiceName; }

    public Material material() { return material; }
}
