// Stand-in for Paper's org.bukkit.craftbukkit.CraftOfflinePlayer (not the real server).
package org.bukkit.craftbukkit;

import java.util.UUID;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** A player known by name only, with the offline-mode UUID. */
public final class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;

    public CraftOfflinePlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = CraftPlayer.offlineUuid(name);
    }

    /** A player known by UUID, with the name the server remembers; null for a player never seen. */
    public CraftOfflinePlayer(CraftServer server, UUID uuid, String name) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uuid);
    }

    @Override
    public boolean isOp() {
        return server.isOperator(uuid);
    }
}
