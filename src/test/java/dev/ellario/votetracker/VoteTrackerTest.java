/*
 * Drives the VoteTracker plug-in end to end through StandInServer console lines, checking printed
 * messages, opened inventories and the YAML files in the plug-in folder. Each test gets a fresh
 * server in its own temporary folder, with NuVotifier present unless the constructor's flag is
 * false. The lines used here follow a small pattern: join takes a name, an address or '-', then
 * permissions; 'as' runs a command for a player; click, drag, tab and testvote drive events. type
 * returns only the output of its own lines, and editConfig changes config.yml before a
 * 'votetracker reload' applies it.
 */
package dev.ellario.votetracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs VoteTracker's jobs in the stand-in server, loaded from the test classpath, with the console
 * lines that an admin types.
 */
final class VoteTrackerTest {

    /**
     * Top Site's link message as printed: the URL, then its open_url click action in brackets.
     */
    private static final String LINK = "https://topsite.example.com/vote [open_url https://topsite.example.com/vote]";

    @TempDir
    private File folder;
    private StandInServer server;
    private Path dataFolder;

    @BeforeEach
    void start() throws Exception {
        // The true flag gives a server with NuVotifier, so testvote lines reach the plug-in, and
        // load enables VoteTracker, which writes its default config.yml.
        this.server = new StandInServer(this.folder, true);
        this.server.load(getClass().getClassLoader());
        // Folder that holds config.yml and playerdata.yml in every test.
        this.dataFolder = this.folder.toPath().resolve("plugins/VoteTracker");
    }

    /** Runs console lines and returns what they printed. */
    private String type(final String... lines) {
        // Output is only appended to, so its size before the lines marks where their output starts
        // and earlier output is left out.
        int from = this.server.output().size();
        for (String line : lines) {
            this.server.run(line);
        }
        List<String> output = this.server.output();
        return String.join("\n", output.subList(from, output.size()));
    }

    private String playerData() throws IOException {
        return Files.readString(this.dataFolder.resolve("playerdata.yml"));
    }

    private void editConfig(final String regex, final String to) throws IOException {
        // replaceAll takes a regex, so patterns such as (?s) can span lines; the plug-in sees the
        // change only after 'votetracker reload'.
        Path config = this.dataFolder.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replaceAll(regex, to));
    }

    @Test
    void enableWritesDefaultConfigAndRegistersAllPartsAndDisableSavesPlayerData() throws IOException {
        // The written config.yml must match the bundled resource exactly, so enabling copies the
        // default unchanged.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(this.dataFolder.resolve("config.yml")));
        assertTrue(String.join("\n", this.server.output()).contains("NuVotifier detected"));
        // Alice holds both permissions, so info, the vote GUI, a GUI click and a Votifier vote
        // must each answer rather than print Unknown command.
        String jobs = type("join Alice - votetracker.use votetracker.admin", "as Alice votetracker info Alice",
                "as Alice vote", "click Alice 0", "testvote Alice TopSite");
        assertFalse(jobs.contains("Unknown command"), jobs);
        assertTrue(jobs.contains("[open_url"));
        assertTrue(jobs.contains("Recorded confirmed vote"));
        // Each change saves at once, so the file is removed to see that disabling writes it too.
        Files.delete(this.dataFolder.resolve("playerdata.yml"));
        this.server.stop();
        assertTrue(playerData().contains("last-confirmed-vote"));
    }

    @Test
    void voteIsRefusedToConsoleAndPlayersWithoutPermissionAndElseOpensTheGui() {
        // From the console, vote has no player to open a GUI for.
        assertTrue(type("vote").contains("only be used by a player"));
        // Bob joins with no address and no permissions, so vote is refused and no inventory opens.
        String refused = type("join Bob -", "as Bob vote");
        assertTrue(refused.contains("[Bob] &cYou don't have permission"));
        assertFalse(refused.contains("opened"));

        String gui = type("join Alice -  votetracker.use", "as Alice /vote");
        assertTrue(gui.contains("[Alice] &7Click a site to get its vote link."));
        // With the default config the 27-slot GUI holds the two sites in slots 0 and 1, each
        // showing that it was never voted on.
        assertTrue(gui.contains("opened \"&6&lVote for us\" (27 slots)\n"
                + "  0: DIAMOND &bTop Site | &aYou have never voted here - click to vote!\n"
                + "  1: EMERALD &aServer List | &aYou have never voted here - click to vote!"), gui);
        assertFalse(gui.contains("  2: "));
    }

    @Test
    void guiClickSendsLinkAndRecordsClickWithoutStartingCooldownAndCancelsEverything() throws IOException {
        type("join Alice 203.0.113.7 votetracker.use", "as Alice vote");
        // Slot 4 holds no site and slot 30 lies past the 27 GUI slots, yet both clicks are
        // cancelled, as is any drag.
        assertEquals("click cancelled: true", type("click Alice 4"));
        assertEquals("click cancelled: true", type("click Alice 30"));
        assertEquals("drag cancelled: true", type("drag Alice"));

        String clicked = type("click Alice 0");
        assertTrue(clicked.contains("[Alice] &eVote on &bTop Site&e: &b" + LINK), clicked);
        assertTrue(clicked.endsWith("click cancelled: true"));
        // A click saves at once, storing the player's name and joining address in playerdata.yml.
        assertTrue(playerData().contains("name: Alice"));
        assertTrue(playerData().contains("last-click-ip: 203.0.113.7"));
        // Clicking is not voting: the site stays off cooldown and the link comes again.
        assertTrue(type("as Alice vote").contains("Top Site | &aYou have never voted here"));
        assertTrue(type("click Alice 0").contains(LINK));

        // A player with no address clears the stored IP.
        type("join Alice -  votetracker.use", "as Alice vote", "click Alice 0");
        // The key is gone entirely, not left with an empty value.
        assertFalse(playerData().contains("last-click-ip"));
    }

    @Test
    void votifierVoteStartsTheMatchingSitesCooldown() throws IOException {
        type("join Alice 203.0.113.7 votetracker.use");
        // The service name matches the site key topsite regardless of case.
        assertTrue(type("testvote Alice topSITE").contains("Recorded confirmed vote for Alice"));
        assertTrue(playerData().contains("last-confirmed-vote"));
        String gui = type("as Alice vote");
        // With the default 24-hour cooldown, a vote a few milliseconds ago leaves 23h 59m 59s and
        // a bit; seconds are dropped, giving 23h 59m.
        assertTrue(gui.contains("Top Site | &cTop Site is on cooldown: &e23h 59m &cleft."), gui);
        assertTrue(gui.contains("Server List | &aYou have never voted here"));

        String clicked = type("click Alice 0");
        assertTrue(clicked.contains("[Alice] &bTop Site &cis on cooldown: &e23h 59m &cleft."), clicked);
        assertFalse(clicked.contains("open_url"));
        // A click during cooldown sends no link and records no click time.
        assertFalse(playerData().contains("last-click-time"));
    }

    @Test
    void votesForUnknownServicesAreWarnedAndDropped() throws IOException {
        assertTrue(type("testvote Alice NoSuchSite").contains("WARNING: Received a vote for service 'NoSuchSite'"));
        this.server.stop();
        // After stop saves, there is no entry for Alice, since the dropped vote wrote nothing.
        assertFalse(playerData().contains("Alice"));
    }

    @Test
    void siteIsReadyAgainOnceTheCooldownHasPassed() throws IOException {
        // A zero-hour cooldown ends at once, so right after a vote the site reads Ready and the
        // link is sent again.
        editConfig("cooldown-hours: 24", "cooldown-hours: 0");
        type("votetracker reload", "join Alice - votetracker.use", "testvote Alice TopSite");
        assertTrue(type("as Alice vote").contains("Top Site | &aReady - click to vote!"));
        assertTrue(type("click Alice 0").contains(LINK));
    }

    @Test
    void withoutNuVotifierThePluginStillEnablesAndSaysSo() throws Exception {
        StandInServer bare = new StandInServer(new File(this.folder, "bare"), false);
        bare.load(getClass().getClassLoader());
        String output = String.join("\n", bare.output());
        assertTrue(output.contains("NuVotifier not found - vote confirmation/cooldowns are disabled."));
        assertTrue(output.contains("Enabled VoteTracker"));
    }

    @Test
    void reloadNeedsAdminAndReReadsSitesGuiAndMessages() throws IOException {
        // Alice lacks votetracker.admin; the console, answering as [Console], passes the check.
        assertTrue(type("join Alice - votetracker.use", "as Alice votetracker reload")
                .contains("[Alice] &cYou don't have permission"));
        editConfig("&6&lVote for us", "&2Votes");
        editConfig("&7Click a site", "&7Pick a site");
        // With (?s) the dot crosses newlines, so everything from the serverlist key to the end of
        // the file is removed.
        editConfig("(?s)  serverlist:.*", "");
        assertTrue(type("votetracker reload").contains("[Console] &aVoteTracker configuration reloaded."));

        String gui = type("as Alice vote");
        assertTrue(gui.contains("[Alice] &7Pick a site"));
        // Title, chat message and site list all come from the re-read file, which leaves one site,
        // in slot 0.
        assertTrue(gui.contains("opened \"&2Votes\" (27 slots)\n  0: DIAMOND &bTop Site"), gui);
        assertFalse(gui.contains("Server List"));
        // Completion keeps the subcommands that start with the typed prefix; an empty prefix keeps
        // both, in list order.
        assertEquals("tab: [reload]", type("tab votetracker re"));
        assertEquals("tab: [reload, info]", type("tab votetracker "));
    }

    @Test
    void clickOnASiteThatAReloadRemovedWhileTheGuiWasOpenDoesNothing() throws IOException {
        type("join Alice - votetracker.use", "as Alice vote");
        // Renaming the key drops topsite from the config while Alice's GUI stays open, so the
        // later click finds no site and is only cancelled.
        editConfig("  topsite:", "  renamed:");
        type("votetracker reload");
        assertEquals("click cancelled: true", type("click Alice 0"));
    }

    @Test
    void infoShowsLastVoteAndClickPerSiteAndElseUsage() {
        type("join Alice 203.0.113.7 votetracker.use", "as Alice vote", "click Alice 0", "testvote Alice TopSite");
        String info = type("votetracker info Alice");
        assertTrue(info.contains("[Console] &6Votes of Alice:"));
        // Times print as UTC instants truncated to seconds and ending in Z, followed by the
        // click's IP.
        assertTrue(info.matches("(?s).*&bTop Site&7: last vote 20\\d\\d-[-0-9T:]+Z, last click 20\\d\\d-[-0-9T:]+Z"
                + " from 203\\.0\\.113\\.7.*"), info);
        // A site never used shows the info-none text for both times and '-' for the missing IP.
        assertTrue(info.contains("&aServer List&7: last vote never, last click never from -"));
        // info without a name, or an unknown subcommand, falls through to the usage message.
        assertTrue(type("votetracker info").contains("&eUsage: /votetracker"));
        assertTrue(type("votetracker bogus").contains("&eUsage: /votetracker"));
        assertTrue(type("as Alice votetracker info Alice").contains("[Alice] &cYou don't have permission"));
    }

    @Test
    void configRulesClampRowsAndFallBackOnBadValues() throws IOException {
        // Rows above the maximum are clamped: 10 becomes 6 rows, so the GUI has 54 slots.
        editConfig("rows: 3", "rows: 10");
        editConfig("type: CHEST", "type: BOX");
        // Adds a site nourl with only a material, before serverlist, so it must be skipped rather
        // than take slot 1.
        editConfig("  serverlist:", "  nourl:\n    material: PAPER\n  serverlist:");
        editConfig("material: EMERALD", "material: NOPE");
        String warnings = type("votetracker reload");
        assertTrue(warnings.contains("WARNING: Invalid gui.type 'BOX' - defaulting to CHEST."));
        assertTrue(warnings.contains("WARNING: Vote site 'nourl' has no url configured - skipping."));
        assertTrue(warnings.contains("WARNING: Vote site 'serverlist' has invalid material 'NOPE' - defaulting to PAPER."));
        String gui = type("join Alice - votetracker.use", "as Alice vote");
        assertTrue(gui.contains("(54 slots)\n  0: DIAMOND &bTop Site | &aYou have never voted here - click to vote!\n"
                + "  1: PAPER &aServer List"), gui);

        // Rows 0 with a hopper type gives the hopper's fixed 5 slots, and the padded lower-case
        // name still parses; back on CHEST, rows 0 is raised to one row of 9 slots.
        editConfig("rows: 10", "rows: 0");
        editConfig("type: BOX", "type: ' hopper '");
        type("votetracker reload");
        assertTrue(type("as Alice vote").contains("(5 slots)"));
        editConfig("type: ' hopper '", "type: CHEST");
        type("votetracker reload");
        assertTrue(type("as Alice vote").contains("(9 slots)"));
    }
}
