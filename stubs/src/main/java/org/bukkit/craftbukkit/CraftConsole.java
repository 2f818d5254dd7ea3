// Stand-in for Paper's server console (not the real server): the line protocol of the stand-in.
package org.bukkit.craftbukkit;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.RegionSelector;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryCustom;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.util.Vector;

/**
 * One console line at a time, e.g. from standard input or a test. The first word picks the
 * action; a line that starts with none of them (or with '/') is a command typed by the console.
 * A player named in a line joins at the spawn on first use.
 */
public final class CraftConsole {
    private static final String HELP = String.join("\n",
            "Console lines:",
            "  <command line>                       the console runs a command (a leading / forces it)",
            "  as <player> <command line>           the player runs a command",
            "  tab <player|console> <partial line>  prints the tab-completion suggestions",
            "  move <player> <x> <y> <z> [world]    moves the player (PlayerMoveEvent)",
            "  tp <player> <x> <y> <z> [world]      teleports the player",
            "  op <player> | deop <player>          grants or removes operator status",
            "  perm <player> <permission>           grants a permission",
            "  quit <player>                        the player leaves (PlayerQuitEvent)",
            "  gamemode <player> <mode>             survival, creative, adventure or spectator",
            "  tick [n]                             advances n ticks (default 1)",
            "  world <name>                         creates a world",
            "  setblock <world> <x> <y> <z> <block> sets a block, e.g. stone or chest[facing=north]",
            "  block <world> <x> <y> <z>            prints a block",
            "  pos1|pos2 <player> <x> <y> <z>       sets a corner of the player's WorldEdit selection",
            "  inv <player>                         prints the player's open inventory, else the player's own",
            "  click <player> <slot>                the player clicks a slot of the open inventory",
            "  rightclick <player> [<x> <y> <z>]    the player (turned to the block) right-clicks with the held item",
            "  rightclickentity <player> <x> <y> <z> the player right-clicks an entity in the block (no display, no player)",
            "  hold <player> <slot>                 the player holds the hotbar slot (0-8)",
            "  plugin <name>                        loads a stand-in plug-in shipped with the server: MapEngine",
            "  players                              lists the players",
            "  stop                                 stops the server");

    private final CraftServer server;

    public CraftConsole(CraftServer server) {
        this.server = server;
    }

    /**
     * Handles one line on the calling thread (which becomes the main thread) and returns all
     * that was printed meanwhile; it is printed to the server's output too.
     */
    public String run(String line) {
        StringBuilder capture = server.startCapture();
        server.enterMainThread();
        try {
            handle(line);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error while handling the console line '" + line + "'", t);
        } finally {
            server.stopCapture(capture);
        }
        return capture.toString();
    }

    private void handle(String line) {
        String text = line.stripLeading();
        if (text.isBlank()) {
            return;
        }
        if (text.startsWith("/")) {
            dispatch(server.getConsoleSender(), text.substring(1));
            return;
        }
        int space = text.indexOf(' ');
        String word = space == -1 ? text : text.substring(0, space);
        String rest = space == -1 ? "" : text.substring(space + 1);
        String[] args = rest.isBlank() ? new String[0] : rest.trim().split(" +");
        // Words such as op, deop, tp, gamemode, tick, help and stop, which a Paper console would
        // run as commands, are caught here as these actions, so a command of one of those names
        // runs only with a leading '/'.
        switch (word.toLowerCase(Locale.ROOT)) {
            case "as" -> as(rest);
            case "tab" -> tab(rest);
            case "move" -> move(args, false);
            case "tp" -> move(args, true);
            case "op" -> op(args, true);
            case "deop" -> op(args, false);
            case "perm" -> perm(args);
            case "quit" -> quit(args);
            case "gamemode" -> gamemode(args);
            case "tick" -> tick(args);
            case "world" -> world(args);
            case "setblock" -> setblock(args);
            case "block" -> block(args);
            case "pos1" -> position(args, true);
            case "pos2" -> position(args, false);
            case "inv" -> inv(args);
            case "click" -> click(args);
            case "rightclick" -> rightClick(args);
            case "rightclickentity" -> rightClickEntity(args);
            case "hold" -> hold(args);
            case "plugin" -> plugin(args);
            case "players" -> players();
            case "stop" -> server.stop();
            case "help", "?" -> server.println(HELP);
            default -> {
                // Where no command matches, these lines' help is printed instead of Paper's
                // unknown-command message.
                if (!dispatch(server.getConsoleSender(), text)) {
                    server.println(HELP);
                }
            }
        }
    }

    /** Runs a command; an exception is logged and the sender told. */
    private boolean dispatch(CommandSender sender, String commandLine) {
        try {
            return server.dispatchCommand(sender, commandLine);
        } catch (CommandException e) {
            server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine
                    + "' for " + sender.getName(), e.getCause() != null ? e.getCause() : e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return true;
        }
    }

    private void as(String rest) {
        String[] parts = rest.stripLeading().split(" ", 2);
        if (parts.length < 2 || parts[0].isEmpty() || parts[1].isBlank()) {
            usage("as <player> <command line>");
            return;
        }
        String commandLine = parts[1].stripLeading();
        dispatch(server.join(parts[0]), commandLine.startsWith("/") ? commandLine.substring(1) : commandLine);
    }

    private void tab(String rest) {
        String[] parts = rest.stripLeading().split(" ", 2);
        if (parts[0].isEmpty()) {
            usage("tab <player|console> <partial line>");
            return;
        }
        CommandSender sender = parts[0].equalsIgnoreCase("console") ? server.getConsoleSender() : server.join(parts[0]);
        String partial = parts.length < 2 ? "" : parts[1];
        if (partial.startsWith("/")) {
            partial = partial.substring(1);
        }
        List<String> suggestions;
        try {
            suggestions = server.tabComplete(sender, partial);
        } catch (CommandException e) {
            server.getLogger().log(Level.SEVERE, "Unhandled exception completing '" + partial + "'",
                    e.getCause() != null ? e.getCause() : e);
            return;
        }
        server.println(suggestions.toString());
    }

    private void move(String[] args, boolean teleport) {
        String syntax = (teleport ? "tp" : "move") + " <player> <x> <y> <z> [world]";
        if (args.length != 4 && args.length != 5) {
            usage(syntax);
            return;
        }
        double x;
        double y;
        double z;
        try {
            x = Double.parseDouble(args[1]);
            y = Double.parseDouble(args[2]);
            z = Double.parseDouble(args[3]);
        } catch (NumberFormatException e) {
            usage(syntax);
            return;
        }
        CraftPlayer player = server.join(args[0]);
        World world = args.length == 5 ? server.getWorld(args[4]) : player.getWorld();
        if (world == null) {
            server.println("Unknown world: " + args[4]);
            return;
        }
        Location from = player.getLocation();
        Location to = new Location(world, x, y, z, from.getYaw(), from.getPitch());
        if (teleport) {
            player.teleport(to);
            server.println("Teleported " + player.getName() + " to " + describe(player.getLocation()));
            return;
        }
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.println(player.getName() + "'s move was cancelled; stays at " + describe(from));
            return;
        }
        player.teleport(event.getTo());
        server.println(player.getName() + " moved to " + describe(player.getLocation()));
    }

    private void op(String[] args, boolean op) {
        if (args.length != 1) {
            usage(op ? "op <player>" : "deop <player>");
            return;
        }
        String name = playerName(args[0]);
        server.setOperator(CraftPlayer.offlineUuid(name), op);
        server.println(op ? "Made " + name + " a server operator" : "Made " + name + " no longer a server operator");
    }

    private void perm(String[] args) {
        if (args.length != 2) {
            usage("perm <player> <permission>");
            return;
        }
        String name = playerName(args[0]);
        server.grantPermission(CraftPlayer.offlineUuid(name), args[1]);
        server.println("Gave " + name + " the permission " + args[1]);
    }

    private void quit(String[] args) {
        if (args.length != 1) {
            usage("quit <player>");
            return;
        }
        Player player = server.getPlayerExact(args[0]);
        if (player == null || !server.quit(player)) {
            server.println(args[0] + " is not online");
        }
    }

    private void gamemode(String[] args) {
        GameMode mode = null;
        if (args.length == 2) {
            try {
                mode = GameMode.valueOf(args[1].toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                // usage below
            }
        }
        if (mode == null) {
            usage("gamemode <player> <survival|creative|adventure|spectator>");
            return;
        }
        CraftPlayer player = server.join(args[0]);
        player.setGameMode(mode);
        server.println("Set " + player.getName() + "'s game mode to " + mode);
    }

    private void tick(String[] args) {
        try {
            server.tick(args.length == 0 ? 1 : Integer.parseInt(args[0]));
        } catch (NumberFormatException e) {
            usage("tick [n]");
        }
    }

    private void world(String[] args) {
        if (args.length != 1) {
            usage("world <name>");
            return;
        }
        if (server.getWorld(args[0]) != null) {
            server.println("World " + args[0] + " already exists");
            return;
        }
        server.createWorld(args[0]);
        server.println("Created world " + args[0]);
    }

    private void setblock(String[] args) {
        if (args.length != 5) {
            usage("setblock <world> <x> <y> <z> <block>");
            return;
        }
        Block block = block(args, "setblock <world> <x> <y> <z> <block>");
        if (block == null) {
            return;
        }
        try {
            block.setBlockData(server.createBlockData(args[4]));
        } catch (IllegalArgumentException e) {
            server.println("Unknown block: " + args[4]);
            return;
        }
        server.println("Changed the block at " + describe(block) + " to " + block.getBlockData().getAsString());
    }

    private void block(String[] args) {
        if (args.length != 4) {
            usage("block <world> <x> <y> <z>");
            return;
        }
        Block block = block(args, "block <world> <x> <y> <z>");
        if (block != null) {
            server.println(describe(block) + ": " + block.getBlockData().getAsString());
        }
    }

    /** The block at args[0..3], or null after printing why not. */
    private Block block(String[] args, String syntax) {
        World world = server.getWorld(args[0]);
        if (world == null) {
            server.println("Unknown world: " + args[0]);
            return null;
        }
        try {
            return world.getBlockAt(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        } catch (NumberFormatException e) {
            usage(syntax);
            return null;
        }
    }

    /** Sets a corner of the player's selection (WorldEdit stand-in) in the player's world. */
    private void position(String[] args, boolean primary) {
        String syntax = (primary ? "pos1" : "pos2") + " <player> <x> <y> <z>";
        BlockVector3 position;
        try {
            position = BlockVector3.at(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            usage(syntax);
            return;
        }
        CraftPlayer player = server.join(args[0]);
        RegionSelector selector = WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player))
                .getRegionSelector(BukkitAdapter.adapt(player.getWorld()));
        if (primary) {
            selector.selectPrimary(position, null);
        } else {
            selector.selectSecondary(position, null);
        }
        server.println(player.getName() + "'s position " + (primary ? 1 : 2) + " set to " + position.x() + " "
                + position.y() + " " + position.z());
    }

    private void inv(String[] args) {
        if (args.length != 1) {
            usage("inv <player>");
            return;
        }
        CraftPlayer player = server.join(args[0]);
        Inventory top = player.getOpenInventory().getTopInventory();
        server.println(top instanceof CraftInventoryCustom custom
                ? player.getName() + "'s open inventory \"" + ChatColor.stripColor(custom.getTitle()) + "\":"
                : player.getName() + "'s inventory, held slot " + player.getInventory().getHeldItemSlot() + ":");
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                server.println("  " + slot + ": " + item.getType() + " x" + item.getAmount()
                        + (meta.hasDisplayName() ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "")
                        + (meta.hasLore() ? " " + meta.getLore().stream().map(ChatColor::stripColor).toList() : ""));
            }
        }
    }

    private void click(String[] args) {
        int slot;
        try {
            slot = Integer.parseInt(args[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            usage("click <player> <slot>");
            return;
        }
        // Only the event is fired: cancelled or not, no item moves, while on a Paper server a
        // click left uncancelled changes the inventory.
        server.getPluginManager().callEvent(new InventoryClickEvent(server.join(args[0]).getOpenInventory(), slot));
    }

    /**
     * Turns the player's eyes to the centre of the block given (kept in the air when it is air)
     * and fires PlayerInteractEvent with the item in the main hand and the block's face turned
     * most to the player's eyes.
     */
    private void rightClick(String[] args) {
        String syntax = "rightclick <player> [<x> <y> <z>]";
        if (args.length != 1 && args.length != 4) {
            usage(syntax);
            return;
        }
        CraftPlayer player = server.join(args[0]);
        Block block = null;
        BlockFace face = null;
        if (args.length == 4) {
            try {
                block = player.getWorld().getBlockAt(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            } catch (NumberFormatException e) {
                usage(syntax);
                return;
            }
            Vector centre = new Vector(block.getX() + 0.5, block.getY() + 0.5, block.getZ() + 0.5);
            Vector toEyes = player.getEyeLocation().toVector().subtract(centre);
            player.teleport(player.getLocation().setDirection(toEyes.clone().multiply(-1)));
            block = block.getType().isAir() ? null : block;
            face = block == null ? null : faceTowards(toEyes);
        }
        ItemStack item = player.getInventory().getItemInMainHand();
        // Fires for a right click in the air with an empty hand too, which on a real server gives
        // no event because the client sends nothing.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player,
                block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, item.getType().isAir() ? null : item, block, face));
    }

    private static BlockFace faceTowards(Vector direction) {
        double x = Math.abs(direction.getX());
        double y = Math.abs(direction.getY());
        double z = Math.abs(direction.getZ());
        if (y >= x && y >= z) {
            return direction.getY() > 0 ? BlockFace.UP : BlockFace.DOWN;
        }
        if (x >= z) {
            return direction.getX() > 0 ? BlockFace.EAST : BlockFace.WEST;
        }
        return direction.getZ() > 0 ? BlockFace.SOUTH : BlockFace.NORTH;
    }

    /** Fires PlayerInteractEntityEvent on the first entity in the block, not a display nor a player. */
    private void rightClickEntity(String[] args) {
        String syntax = "rightclickentity <player> <x> <y> <z>";
        int[] xyz = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                xyz[i] = Integer.parseInt(args[i + 1]);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            usage(syntax);
            return;
        }
        CraftPlayer player = server.join(args[0]);
        Entity clicked = player.getWorld().getEntities().stream()
                .filter(entity -> !(entity instanceof Display) && !(entity instanceof Player))
                .filter(entity -> entity.getLocation().getBlockX() == xyz[0]
                        && entity.getLocation().getBlockY() == xyz[1] && entity.getLocation().getBlockZ() == xyz[2])
                .findFirst().orElse(null);
        if (clicked == null) {
            server.println("No entity to click at " + xyz[0] + " " + xyz[1] + " " + xyz[2]);
            return;
        }
        // Only PlayerInteractEntityEvent fires here; on a Paper server a client's click on an
        // entity also brings a PlayerInteractAtEntityEvent.
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, clicked));
    }

    private void hold(String[] args) {
        try {
            server.join(args[0]).getInventory().setHeldItemSlot(Integer.parseInt(args[1]));
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            usage("hold <player> <slot 0-8>");
        }
    }

    /** Loads and enables the stand-in plug-in whose plugin.yml is standins/<name>/plugin.yml in the server. */
    private void plugin(String[] args) {
        URL description = args.length == 1 ? CraftConsole.class.getResource("/standins/" + args[0] + "/plugin.yml") : null;
        if (description == null || server.getPluginManager().getPlugin(args[0]) != null) {
            server.println(description == null ? "Usage: plugin MapEngine" : args[0] + " is already loaded");
            return;
        }
        ClassLoader classLoader = new ClassLoader(CraftConsole.class.getClassLoader()) {
            @Override
            public URL getResource(String name) {
                return name.equals("plugin.yml") ? description : super.getResource(name);
            }
        };
        try {
            server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(classLoader));
        } catch (InvalidPluginException e) {
            server.getLogger().log(Level.SEVERE, "Could not load the stand-in " + args[0], e);
        }
    }

    private void players() {
        List<CraftPlayer> players = server.getOnlinePlayers();
        if (players.isEmpty()) {
            server.println("No players online");
        }
        for (CraftPlayer player : players) {
            server.println(player.getName() + ": " + describe(player.getLocation()) + " " + player.getGameMode()
                    + (player.isOp() ? " op" : ""));
        }
    }

    /** The name of the online player with that name (any case), else the name as typed. */
    private String playerName(String name) {
        Player online = server.getPlayerExact(name);
        return online != null ? online.getName() : name;
    }

    private static String describe(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ();
    }

    private static String describe(Block block) {
        return block.getWorld().getName() + " " + block.getX() + " " + block.getY() + " " + block.getZ();
    }

    private void usage(String syntax) {
        server.println("Usage: " + syntax);
    }
}
