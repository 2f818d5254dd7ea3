// Stand-in for Paper's org.bukkit.OfflinePlayer (not the real server).
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();
}
