// Stand-in for Paper's org.bukkit.command.CommandMap (not the real server).
package org.bukkit.command;

import java.util.List;

public interface CommandMap {
    /** Registers the command under {@code label} and {@code fallbackPrefix:label}. */
    boolean register(String label, String fallbackPrefix, Command command);

    boolean register(String fallbackPrefix, Command command);

    /** Runs the command line; false when no command has that label. */
    boolean dispatch(CommandSender sender, String cmdLine) throws CommandException;

    Command getCommand(String name);

    List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException;
}
