// Stand-in for Paper's org.bukkit.craftbukkit.CraftServer (not the real server).
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryCustom;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The stand-in server: worlds, players, commands, plug-ins and a tick-driven scheduler, all in
 * memory. The constructor makes it {@link Bukkit#getServer()} and creates the world "world".
 * Cloud finds the command map by reflection on this exact class, so it cannot be subclassed
 * or mocked, and it must not declare getMinecraftVersion.
 */
public final class CraftServer implements Server {
    private final File serverDirectory;
    private final PrintStream out;
    private final Logger logger;
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final CraftPluginManager pluginManager;
    private final CraftScheduler scheduler;
    private final CraftConsoleCommandSender console;
    private final CraftServicesManager servicesManager = new CraftServicesManager();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    /**
     * Operators and granted permissions are kept in memory only and are lost with this server,
     * whereas Paper keeps operators in ops.json.
     */
    private final Set<UUID> operators = new HashSet<>();
    private final Map<UUID, Set<String>> permissions = new HashMap<>();
    /**
     * The name of each player who has joined, by UUID, kept in the server folder (the server
     * keeps usercache.json).
     */
    private final Properties names = new Properties();
    private final Path namesFile;
    private final List<StringBuilder> captures = new CopyOnWriteArrayList<>();
    private volatile Thread primaryThread = Thread.currentThread();
    private boolean stopped;

    /**
     * @param serverDirectory the server folder; plug-ins get their data folder in its plugins/
     * @param out where the console output goes (log lines, messages to players and console)
     */
    public CraftServer(File serverDirectory, PrintStream out) {
        this.serverDirectory = serverDirectory;
        this.out = out;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleHandler());
        this.console = new CraftConsoleCommandSender(this);
        this.scheduler = new CraftScheduler();
        this.pluginManager = new CraftPluginManager(this);
        this.namesFile = serverDirectory.toPath().resolve("usercache.properties");
        if (Files.exists(namesFile)) {
            try (Reader reader = Files.newBufferedReader(namesFile)) {
                names.load(reader);
            } catch (IOException ex) {
                logger.log(Level.SEVERE, "Could not read " + namesFile, ex);
            }
        }
        Bukkit.setServer(this);
        createWorld("world");
    }

    /** Prints {@code [LEVEL] message} (and the stack trace) through {@link #println(String)}. */
    private final class ConsoleHandler extends Handler {
        private final SimpleFormatter formatter = new SimpleFormatter();

        ConsoleHandler() {
            setLevel(Level.INFO);
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }
            println("[" + record.getLevel().getName() + "] " + formatter.formatMessage(record));
            if (record.getThrown() != null) {
                StringWriter trace = new StringWriter();
                record.getThrown().printStackTrace(new PrintWriter(trace));
                println(trace.toString().stripTrailing());
            }
        }

        @Override
        public void flush() {
            out.flush();
        }

        @Override
        public void close() {
        }
    }

    // ---- output

    /** Prints a line to the server's output and to every capture in progress. */
    public synchronized void println(String line) {
        out.println(line);
        out.flush();
        for (StringBuilder capture : captures) {
            capture.append(line).append('\n');
        }
    }

    StringBuilder startCapture() {
        StringBuilder capture = new StringBuilder();
        captures.add(capture);
        return capture;
    }

    void stopCapture(StringBuilder capture) {
        captures.remove(capture);
    }

    /** Makes the calling thread the main thread. */
    void enterMainThread() {
        primaryThread = Thread.currentThread();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    @Override
    public File getPluginsFolder() {
        return new File(serverDirectory, "plugins");
    }

    // ---- plug-ins, scheduler, commands

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    /** Cloud reads {@code knownCommands} of this map by reflection. */
    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public CraftConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs the command line (no leading '/'); an unknown command gets the usual reply. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** The suggestions for a partial command line (no leading '/'); empty when there are none. */
    public List<String> tabComplete(CommandSender sender, String partialLine) {
        List<String> completions = commandMap.tabComplete(sender, partialLine);
        return completions == null ? List.of() : completions;
    }

    /** Advances one tick: runs the scheduled tasks that are due, on the calling thread. */
    public void tick() {
        enterMainThread();
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Disables the plug-ins (last loaded first) and stops the scheduler. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        logger.info("Stopping the server");
        pluginManager.disablePlugins();
        scheduler.shutdown();
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---- worlds and blocks

    /** Creates a world, or returns the one with that name. */
    public CraftWorld createWorld(String name) {
        return worlds.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new CraftWorld(this, name));
    }

    @Override
    public CraftWorld getWorld(String name) {
        return worlds.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public CraftWorld getWorld(UUID uid) {
        for (CraftWorld world : worlds.values()) {
            if (world.getUID().equals(uid)) {
                return world;
            }
        }
        return null;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public BlockData createBlockData(String data) throws IllegalArgumentException {
        return CraftBlockData.parse(data);
    }

    /** A chest of size slots, a multiple of 9 up to 54. */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        return new CraftInventoryCustom(owner, size, title);
    }

    @Override
    public CraftServicesManager getServicesManager() {
        return servicesManager;
    }

    // ---- players

    /**
     * The online player with that name; otherwise the player joins at the first world's spawn
     * (PlayerJoinEvent is fired).
     */
    public CraftPlayer join(String name) {
        CraftPlayer online = getPlayerExact(name);
        if (online != null) {
            return online;
        }
        CraftPlayer player = new CraftPlayer(this, name, worlds.values().iterator().next().getSpawnLocation());
        players.put(player.getUniqueId(), player);
        names.setProperty(player.getUniqueId().toString(), name);
        try (Writer writer = Files.newBufferedWriter(namesFile)) {
            names.store(writer, null);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + namesFile, ex);
        }
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            logger.info(ChatColor.stripColor(event.getJoinMessage()));
        }
        return player;
    }

    /** Fires PlayerQuitEvent, then removes the player; false when not online. */
    public boolean quit(Player player) {
        if (players.get(player.getUniqueId()) != player) {
            return false;
        }
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getUniqueId());
        if (event.getQuitMessage() != null) {
            logger.info(ChatColor.stripColor(event.getQuitMessage()));
        }
        return true;
    }

    /** The online player with exactly that name, ignoring case. */
    public CraftPlayer getPlayerExact(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** The online player with that name, or else the one whose name starts with it (shortest first). */
    @Override
    public CraftPlayer getPlayer(String name) {
        CraftPlayer found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String prefix = name.toLowerCase(Locale.ROOT);
        for (CraftPlayer player : players.values()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(prefix)
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public CraftPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    /**
     * A snapshot: later joins and quits do not show in it, unlike Paper's live read-only view.
     */
    @Override
    public List<CraftPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(players.values()));
    }

    /**
     * An offline player always gets the offline-mode UUID here; Paper in online mode looks the
     * name up to find the account's UUID.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        CraftPlayer online = getPlayerExact(name);
        return online != null ? online : new CraftOfflinePlayer(this, name);
    }

    /** The online player, else one with the name it last joined with (null for a player never seen). */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        CraftPlayer online = getPlayer(id);
        return online != null ? online : new CraftOfflinePlayer(this, id, names.getProperty(id.toString()));
    }

    // ---- operators and permissions (kept by UUID, so they survive a rejoin)

    public boolean isOperator(UUID id) {
        return operators.contains(id);
    }

    public void setOperator(UUID id, boolean op) {
        if (op) {
            operators.add(id);
        } else {
            operators.remove(id);
        }
    }

    public void grantPermission(UUID id, String permission) {
        permissions.computeIfAbsent(id, key -> new HashSet<>()).add(permission);
    }

    public boolean hasGrantedPermission(UUID id, String permission) {
        return permissions.getOrDefault(id, Set.of()).contains(permission);
    }

    @Override
    public String toString() {
        return "CraftServer{" + serverDirectory + "}";
    }
}
