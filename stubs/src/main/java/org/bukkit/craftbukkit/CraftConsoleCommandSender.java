// Stand-in for Paper's console sender, CraftConsoleCommandSender (not the real server).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.kyori.adventure.text.Component;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.util.CraftChatMessage;

/**
 * The console: named CONSOLE, has every permission, prints what it receives as
 * {@code [console] <text>} and records it (raw, § codes kept).
 */
public final class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;
    private final List<String> messages = new CopyOnWriteArrayList<>();

    CraftConsoleCommandSender(CraftServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.println("[console] " + ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(CraftChatMessage.toPlainText(message));
    }

    /** Every message received so far. */
    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public void clearMessages() {
        messages.clear();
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

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }
}
