// Stand-in for Paper's org.bukkit.command.CommandException (not the real server).
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
