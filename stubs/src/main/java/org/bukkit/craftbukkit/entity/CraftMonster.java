// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftMonster (not the real server).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Enemy;

/** A hostile mob. */
public class CraftMonster extends CraftMob implements Enemy {
    public CraftMonster(CraftServer server, Location location) {
        super(server, location);
    }
}
