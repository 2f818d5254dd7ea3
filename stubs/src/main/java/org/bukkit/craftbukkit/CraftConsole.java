// Stand-in for Paper's server console (not the real server): the line protocol of the stand-in.
package org.bukkit.craftbukkit;

import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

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
            "  setblock <world> <x> <y> <z> <block> sets a block, e.g. stone or oak_stairs[facing=north]",
            "  block <world> <x> <y> <z>            prints a block",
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
            case "players" -> players();
            case "stop" -> server.stop();
            case "help", "?" -> server.println(HELP);
            default -> {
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
