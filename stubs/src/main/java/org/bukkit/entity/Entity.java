// Stand-in for Paper's org.bukkit.entity.Entity (not the real server).
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    /** A copy of the entity's location. */
    Location getLocation();

    /** Copies the entity's location into {@code loc} and returns it. */
    Location getLocation(Location loc);

    World getWorld();

    /** The horizontal face the entity looks towards. */
    BlockFace getFacing();

    UUID getUniqueId();

    boolean teleport(Location location);

    boolean isDead();

    void remove();

    Set<String> getScoreboardTags();

    boolean addScoreboardTag(String tag);
}
