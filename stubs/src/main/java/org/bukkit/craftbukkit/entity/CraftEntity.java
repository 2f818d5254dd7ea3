// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftEntity (not the real server).
package org.bukkit.craftbukkit.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Base of the stand-in entities. An entity other than a player ignores messages and has no
 * permission.
 */
public abstract class CraftEntity implements Entity {
    protected final CraftServer server;
    private final UUID uuid;
    private Location location;
    private boolean dead;
    private final Set<String> scoreboardTags = new LinkedHashSet<>();

    protected CraftEntity(CraftServer server, UUID uuid, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(location.getWorld());
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public BlockFace getFacing() {
        return switch (Math.floorMod(Math.round(location.getYaw() / 90), 4)) {
            case 0 -> BlockFace.SOUTH;
            case 1 -> BlockFace.WEST;
            case 2 -> BlockFace.NORTH;
            default -> BlockFace.EAST;
        };
    }

    /** For every living entity, a player's eyes: 1.62 blocks above the feet. */
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    /** Moves the entity (into the location's world if it differs; players are kept by the server). */
    @Override
    public boolean teleport(Location target) {
        World from = location.getWorld();
        location = target.clone();
        if (from != target.getWorld() && !dead && !(this instanceof Player)) {
            ((CraftWorld) from).removeEntity(this);
            ((CraftWorld) target.getWorld()).addEntity(this);
        }
        return true;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void remove() {
        dead = true;
        ((CraftWorld) location.getWorld()).removeEntity(this);
    }

    @Override
    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    @Override
    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public void sendMessage(Component message) {
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName().replaceFirst("^Craft", "");
    }

    @Override
    public boolean hasPermission(String name) {
        return isOp();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uuid=" + uuid + "}";
    }
}
