// Stand-in for Paper's org.bukkit.command.CommandSender (not the real server).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

/**
 * As in Paper, a sender is an Adventure Audience, so sendMessage(Component) works.
 */
public interface CommandSender extends Audience, Permissible {
    void sendMessage(String message);

    Server getServer();

    String getName();
}
