// Stand-in for Paper's org.bukkit.Chunk (not the real server).
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    Entity[] getEntities();
}
