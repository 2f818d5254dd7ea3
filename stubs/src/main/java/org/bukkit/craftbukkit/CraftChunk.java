// Stand-in for Paper's org.bukkit.craftbukkit.CraftChunk (not the real server).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

/** A 16×16 column of a world: a view, nothing is stored per chunk. */
public final class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x;
    private final int z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : world.getEntities()) {
            Location at = entity.getLocation();
            if (at.getBlockX() >> 4 == x && at.getBlockZ() >> 4 == z) {
                list.add(entity);
            }
        }
        return list.toArray(new Entity[0]);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftChunk other && world == other.world && x == other.x && z == other.z;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * world.hashCode() + x) + z;
    }
}
