package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Paper server that hosts VoteTracker. It is not Paper: it loads one plug-in (its
 * plugin.yml, main class, data folder and commands), beside a NuVotifier stand-in, and takes console
 * lines in place of players: {@code join}, {@code as}, {@code click}, {@code drag}, {@code tab},
 * console commands and {@code stop}. Chat, inventories and log lines are printed, in Adventure's
 * legacy {@code &} form.
 */
public final class StandInServer implements Server {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<String> output = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(final String message) {
            print("[Console] " + message);
        }

        @Override
        public void sendMessage(final Component message) {
            sendMessage(text(message));
        }

        @Override
        public boolean hasPermission(final String permission) {
            return true;
        }
    };

    /**
     * @param folder     the server folder, which holds {@code plugins/}
     * @param nuVotifier whether the NuVotifier stand-in is installed
     */
    public StandInServer(final File folder, final boolean nuVotifier) {
        this.folder = folder;
        Bukkit.setServer(this);
        if (nuVotifier) {
            add(new NuVotifierStandIn(), "NuVotifier", Set.of("testvote"), getClass().getClassLoader()).onEnable();
        }
    }

    /**
     * Starts a server in a folder with a plug-in jar and reads console lines until {@code stop}.
     *
     * @param args {@code <folder> <plugin.jar> [--no-nuvotifier]}
     */
    public static void main(final String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), !Arrays.asList(args).contains("--no-nuvotifier"));
        server.load(new URLClassLoader(new URL[] {new File(args[1]).toURI().toURL()},
                StandInServer.class.getClassLoader()));
        server.console(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    @SuppressWarnings("unchecked")
    public void load(final ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        add(plugin, (String) description.get("name"),
                ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet(), loader);
        plugin.onEnable();
        print("Enabled " + plugin.getName());
    }

    private JavaPlugin add(final JavaPlugin plugin, final String name, final Set<String> commandNames,
                           final ClassLoader loader) {
        plugin.init(this, name, loader);
        commandNames.forEach(command -> this.commands.put(command, new PluginCommand(command, plugin)));
        this.pluginManager.addPlugin(plugin);
        return plugin;
    }

    /** Runs console lines until {@code stop} or the end of input, then stops the server. */
    public void console(final BufferedReader in) throws IOException {
        print("Stand-in server ready: join, as, click, drag, tab, testvote, a console command, or stop.");
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(line);
            } catch (RuntimeException ex) {
                print("Error: " + ex + (ex.getCause() == null ? "" : " caused by " + ex.getCause()));
            }
        }
        stop();
    }

    /** Runs one console line, as typed at the console; errors are thrown. */
    public void run(final String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1], words[2], Arrays.copyOfRange(words, 3, words.length));
            case "as" -> dispatch(player(words[1]), line.trim().split(" +", 3)[2]);
            case "click" -> print("click cancelled: " + click(player(words[1]), Integer.parseInt(words[2])).isCancelled());
            case "drag" -> print("drag cancelled: " + drag(player(words[1])).isCancelled());
            case "tab" -> print("tab: " + tab(line.stripLeading().substring(4)));
            default -> dispatch(this.console, line.trim());
        }
    }

    /** Disables every plug-in. */
    public void stop() {
        // Disabled in load order here; Bukkit disables in reverse load order.
        this.pluginManager.getPlugins().forEach(Plugin::onDisable);
        print("Stopped.");
    }

    /**
     * A player joins.
     *
     * @param ip          the address joined from, or {@code -} for none
     * @param permissions the permissions the player holds
     */
    private void join(final String name, final String ip, final String... permissions) {
        InetSocketAddress address = ip.equals("-") ? null : new InetSocketAddress(ip, 25565);
        Player player = new Player(name, address, Set.copyOf(Arrays.asList(permissions)), this::print);
        // No PlayerJoinEvent is fired here, unlike on Paper.
        this.players.put(name, player);
        print(name + " joined" + (address == null ? "" : " from " + ip));
    }

    private Player player(final String name) {
        Player player = this.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name);
        }
        return player;
    }

    /** Runs a command line, with or without its slash, as the sender. */
    private void dispatch(final CommandSender sender, final String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        PluginCommand command = this.commands.get(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // No permission check, and a false result is dropped; Bukkit tests the command's
        // permission first and sends its usage message on false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** @return the console's completions of a command line, whose last word may be empty */
    private List<String> tab(final String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = this.commands.get(words[0]);
        return command == null || command.getTabCompleter() == null ? List.of()
                : command.getTabCompleter().onTabComplete(this.console, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The player clicks a slot of the open inventory; a slot past its size is in the player's own.
     *
     * @return the event after the listeners had it
     */
    private InventoryClickEvent click(final Player player, final int slot) {
        Inventory top = openInventory(player);
        InventoryClickEvent event = slot < top.getSize()
                ? new InventoryClickEvent(player, top, top, slot)
                : new InventoryClickEvent(player, top, player.getInventory(), slot - top.getSize());
        this.pluginManager.callEvent(event);
        return event;
    }

    /** @return the player's drag in the open inventory, after the listeners had it */
    private InventoryDragEvent drag(final Player player) {
        InventoryDragEvent event = new InventoryDragEvent(player, openInventory(player));
        this.pluginManager.callEvent(event);
        return event;
    }

    private static Inventory openInventory(final Player player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        return player.getOpenInventory();
    }

    /** Prints a console line and keeps it for {@link #output()}. */
    public synchronized void print(final String line) {
        this.output.add(line);
        System.out.println(line);
    }

    /** @return every line printed so far */
    public synchronized List<String> output() {
        return new ArrayList<>(this.output);
    }

    /** @return the server folder */
    public File folder() {
        return this.folder;
    }

    @Override
    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(final String name) {
        // Names match case-sensitively here; Bukkit finds an online player by name regardless of
        // case.
        return this.players.containsKey(name) ? this.players.get(name) : new OfflinePlayer(name);
    }

    @Override
    public PluginCommand getPluginCommand(final String name) {
        // Case-sensitive here; Bukkit's command map lower-cases the name first.
        return this.commands.get(name);
    }

    /** @return the message in legacy {@code &} form, followed by its click events in brackets */
    public static String text(final Component message) {
        return LEGACY.serialize(message) + clicks(message);
    }

    private static String clicks(final Component component) {
        ClickEvent click = component.clickEvent();
        StringBuilder text = new StringBuilder(click == null ? "" : " [" + click.action() + " " + click.value() + "]");
        component.children().forEach(child -> text.append(clicks(child)));
        return text.toString();
    }

    /** @return the inventory's title and size, then a line for each item: slot, material, name and lore */
    public static String describe(final Inventory inventory) {
        StringBuilder text = new StringBuilder("\"" + text(inventory.title()) + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                text.append("\n  ").append(slot).append(": ").append(item.getType()).append(' ')
                        .append(text(item.getItemMeta().displayName()));
                item.getItemMeta().lore().forEach(line -> text.append(" | ").append(text(line)));
            }
        }
        return text.toString();
    }
}
