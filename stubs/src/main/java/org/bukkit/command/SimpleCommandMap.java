// Stand-in for Paper's org.bukkit.command.SimpleCommandMap (not the real server).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Commands by lower-case label. Cloud reads and edits {@code knownCommands} by reflection.
 */
public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase(Locale.ROOT).trim();
        fallbackPrefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        boolean registered = register(label, command, fallbackPrefix);
        // An alias that fails to register stays in the command's alias list here, while Bukkit
        // removes it.
        for (String alias : command.getAliases()) {
            register(alias.toLowerCase(Locale.ROOT).trim(), command, fallbackPrefix);
        }
        if (!registered) {
            command.setLabel(fallbackPrefix + ":" + label);
        }
        command.register(this);
        return registered;
    }

    /** Puts {@code prefix:label} always, and {@code label} when it is still free. */
    private boolean register(String label, Command command, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        // Here any existing entry blocks the plain label, while Bukkit lets a non-alias command
        // take over a label held only as another command's alias.
        if (knownCommands.containsKey(label)) {
            return false;
        }
        knownCommands.put(label, command);
        return true;
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.split(" ");
        if (args.length == 0) {
            return false;
        }
        String sentCommandLabel = args[0].toLowerCase(Locale.ROOT);
        Command target = getCommand(sentCommandLabel);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, e);
        }
        return true;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Without a space, the labels starting with the line; otherwise the command's own
     * suggestions. The line is split with {@code split(" ", -1)} so a trailing space gives an
     * empty last argument.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException {
        int spaceIndex = cmdLine.indexOf(' ');
        if (spaceIndex == -1) {
            String prefix = cmdLine.toLowerCase(Locale.ROOT);
            List<String> completions = new ArrayList<>();
            for (Map.Entry<String, Command> entry : knownCommands.entrySet()) {
                // Labels come back without a leading slash even for players, unlike Bukkit, which
                // prefixes a slash when the sender is a player.
                if (entry.getKey().startsWith(prefix) && entry.getValue().testPermissionSilent(sender)) {
                    completions.add(entry.getKey());
                }
            }
            completions.sort(String.CASE_INSENSITIVE_ORDER);
            return completions;
        }
        String label = cmdLine.substring(0, spaceIndex);
        Command target = getCommand(label);
        if (target == null) {
            return null;
        }
        String[] args = cmdLine.substring(spaceIndex + 1).split(" ", -1);
        try {
            return target.tabComplete(sender, label, args);
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing tab-completer for '" + cmdLine + "' in " + target, e);
        }
    }
}
