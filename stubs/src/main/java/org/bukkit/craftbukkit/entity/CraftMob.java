// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftMob (not the real server).
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Mob;

/** A mob that is neither an animal nor an enemy (a villager, say). */
public class CraftMob extends CraftEntity implements Mob {
    public CraftMob(CraftServer server, Location location) {
        super(server, UUID.randomUUID(), location);
    }
}
