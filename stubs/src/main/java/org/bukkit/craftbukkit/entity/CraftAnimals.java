// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftAnimals (not the real server).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Animals;

public class CraftAnimals extends CraftMob implements Animals {
    public CraftAnimals(CraftServer server, Location location) {
        super(server, location);
    }
}
