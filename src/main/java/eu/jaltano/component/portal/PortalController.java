package eu.jaltano.component.portal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/**
 * Every portal opened with the portal gun, with its owner and its block; opens and removes them.
 */
public final class PortalController {

    /**
     * Holds every open portal in placement order. Nothing limits how many one player owns or how
     * many share a block.
     */
    private static final List<Portal> PORTALS = new ArrayList<>();

    private PortalController() {
    }

    public static Portal placePortal(Player owner, Block block, BlockFace face) {
        // Creating the Portal spawns its display at once.
        Portal portal = new Portal(owner.getUniqueId(), block, face);
        PORTALS.add(portal);
        return portal;
    }

    public static int destroyAllPlayerPortals(UUID ownerUuid) {
        return destroy(portal -> portal.getOwnerUuid().equals(ownerUuid));
    }

    /**
     * @return the number of portals removed on the location's block
     */
    public static int destroyPortalsAtBlock(Location location) {
        // A cuboid one block wide on each axis.
        return destroyPortalsInCuboid(location.getWorld(), location.getBlockX(), location.getBlockY(),
                location.getBlockZ(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * @return the number of portals removed on the blocks between the bounds, both included
     */
    public static int destroyPortalsInCuboid(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        return destroy(portal -> {
            Location block = portal.getBlockLocation();
            // Bounds are inclusive. If a min is above its max, no portal matches.
            return world.equals(block.getWorld())
                    && block.getBlockX() >= minX && block.getBlockX() <= maxX
                    && block.getBlockY() >= minY && block.getBlockY() <= maxY
                    && block.getBlockZ() >= minZ && block.getBlockZ() <= maxZ;
        });
    }

    private static int destroy(Predicate<Portal> which) {
        // The matches are collected first, so the list is not changed while it is being streamed.
        // Displays are removed before the entries.
        List<Portal> removed = PORTALS.stream().filter(which).toList();
        removed.forEach(Portal::remove);
        // Portal has no equals, so removeAll matches these exact instances.
        PORTALS.removeAll(removed);
        return removed.size();
    }
}
