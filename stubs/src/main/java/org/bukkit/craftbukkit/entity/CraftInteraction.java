// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftInteraction (not the real server).
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Interaction;

public class CraftInteraction extends CraftEntity implements Interaction {
    public CraftInteraction(CraftServer server, Location location) {
        super(server, UUID.randomUUID(), location);
    }
}
