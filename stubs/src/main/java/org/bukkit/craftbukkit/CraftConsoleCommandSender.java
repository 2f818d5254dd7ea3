// Stand-in for Paper's console sender, CraftConsoleCommandSender (not the real server).
package org.bukkit.craftbukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.util.CraftChatMessage;

/**
 * The console: named CONSOLE, has every permission, prints what it receives as
 * {@code [console] <text>}.
 */
public final class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    CraftConsoleCommandSender(CraftServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        // Paper's console keeps colour codes and adds no [console] prefix.
        server.println("[console] " + ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(CraftChatMessage.toPlainText(message));
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
