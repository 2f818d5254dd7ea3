// Stand-in for Paper's org.bukkit.command.ConsoleCommandSender (not the real server).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
