// Stand-in for MapEngine's de.pianoman911.mapengine.api.clientside.IMapDisplay (not the real plug-in).
package de.pianoman911.mapengine.api.clientside;

import org.bukkit.entity.Player;

/** Maps in item frames that only the players it is spawned for see. */
public interface IMapDisplay {
    void spawn(Player player);

    void despawn(Player player);
}
