package eu.jaltano.component.cubedistributor.controller;

import eu.jaltano.component.cubedistributor.Cube;
import eu.jaltano.component.cubedistributor.CubeManager;
import eu.jaltano.component.cubedistributor.CubeType;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Removes cubes by where they are or by who holds them, of one type or, when the type is null,
 * of all types.
 */
public final class CubeController {

    private CubeController() {
    }

    /**
     * @return the number of cubes removed in the location's block
     */
    public static int deleteCubesAtBlock(Location location, CubeType cubeType) {
        // A one-block region: the minimum and maximum corners are the same block.
        return deleteCubesInRegion(location.getWorld(), location.getBlockX(), location.getBlockY(),
                location.getBlockZ(), location.getBlockX(), location.getBlockY(), location.getBlockZ(), cubeType);
    }

    /**
     * @return the number of cubes removed between the blocks, both included
     */
    public static int deleteCubesInRegion(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
            CubeType cubeType) {
        return delete(cube -> {
            // A held cube is matched where its holder stands, or at its stored location when the
            // holder is offline.
            Location location = cube.getLocation();
            // Both ends are included. Minima above maxima match nothing, so callers pass ordered
            // corners.
            return world.equals(location.getWorld())
                    && location.getBlockX() >= minX && location.getBlockX() <= maxX
                    && location.getBlockY() >= minY && location.getBlockY() <= maxY
                    && location.getBlockZ() >= minZ && location.getBlockZ() <= maxZ;
        }, cubeType);
    }

    /**
     * @return the number of cubes removed from the players' hands
     */
    public static int deleteHeldCubes(Set<UUID> holderUuids, CubeType cubeType) {
        return delete(cube -> holderUuids.contains(cube.getHolderUuid()), cubeType);
    }

    private static int delete(Predicate<Cube> where, CubeType cubeType) {
        // Filters a copy of the list, so the removals that follow do not disturb it. A null type
        // matches every type.
        List<Cube> removed = CubeManager.getInstance().getCubes().stream()
                .filter(cube -> cubeType == null || cube.getCubeType() == cubeType)
                .filter(where)
                .toList();
        removed.forEach(CubeManager.getInstance()::remove);
        return removed.size();
    }
}
